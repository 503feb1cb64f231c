package b.m.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx's local broadcast manager: delivers intents, on the main thread, to the
 * receivers registered with it whose filter matches. Nothing leaves the app.
 */
public final class a_2 {

    private static a_2 instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Pair<BroadcastReceiver, IntentFilter>> receivers = new ArrayList<>();

    private a_2(Context context) {
        this.context = context;
    }

    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void a(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.add(Pair.create(receiver, filter));
    }

    public synchronized void a(BroadcastReceiver receiver) {
        receivers.removeIf(entry -> entry.first == receiver);
    }

    public synchronized void a(Intent intent) {
        for (Pair<BroadcastReceiver, IntentFilter> entry : receivers) {
            if (entry.second.match(context.getContentResolver(), intent, false, "LocalBroadcast") >= 0) {
                BroadcastReceiver receiver = entry.first;
                mainHandler.post(() -> receiver.onReceive(context, intent));
            }
        }
    }
}
