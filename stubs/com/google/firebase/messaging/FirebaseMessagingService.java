package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Firebase Cloud Messaging's client service; the push service itself can't be had
 * here. A push arrives as FCM delivers it, as an intent that starts the service: a message intent
 * becomes a RemoteMessage for onMessageReceived, and a new-token intent hands its token to
 * onNewToken. Each is handled off the main thread, one at a time.
 */
public class FirebaseMessagingService extends Service {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        executor.execute(() -> {
            // Every message intent is delivered, with no dropping of repeated message ids as
            // Firebase does.
            if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                onMessageReceived(new RemoteMessage(extras == null ? new Bundle() : extras));
            } else if ("com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
                onNewToken(intent.getStringExtra("token"));
            }
            stopSelf(startId);
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    /** A pushed message. */
    public void onMessageReceived(RemoteMessage message) {}

    /** A new registration token. */
    public void onNewToken(String token) {}
}
