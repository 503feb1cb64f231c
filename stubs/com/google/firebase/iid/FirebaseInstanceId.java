package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import c.b.b.a.k.g;
import c.b.c.h.a_2;
import c.b.c.h.v0;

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

    public synchronized g<a_2> getInstanceId() {
        String token = store.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            store.edit().putString("token", token).commit();
        }
        return new g<>(new v0(token), null);
    }
}
