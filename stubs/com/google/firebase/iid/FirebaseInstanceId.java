package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in for Firebase's instance-id service, which can't be had here: it makes one token per
 * install, kept in the app's own preferences, and completes the task with it.
 */
public class FirebaseInstanceId {

    private final SharedPreferences store;

    private FirebaseInstanceId(Context context) {
        store = context.getSharedPreferences("instance_id", Context.MODE_PRIVATE);
    }

    public static FirebaseInstanceId getInstance(Context context) {
        return new FirebaseInstanceId(context);
    }

    public synchronized Task<InstanceIdResult> getInstanceId() {
        String token = store.getString("token", null);
        if (token == null) {
            // The token is a local UUID in an already completed task, unlike Firebase, whose token
            // comes from its servers.
            token = UUID.randomUUID().toString();
            store.edit().putString("token", token).commit();
        }
        String installToken = token;
        InstanceIdResult result = () -> installToken;
        return Tasks.forResult(result);
    }
}
