package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Map;

/** Stand-in for Firebase's pushed message: the delivered extras and, once built, the data map. */
public final class RemoteMessage {

    public final Bundle bundle;
    /**
     * Stays null here, unlike Firebase's getData, which builds the map from the extras.
     */
    public Map<String, String> data;

    public RemoteMessage(Bundle extras) {
        bundle = extras;
    }
}
