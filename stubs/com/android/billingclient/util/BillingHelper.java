package com.android.billingclient.util;

import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

/** Stand-in for the Play Billing library's helpers: logging, and reading the store's answers. */
public final class BillingHelper {

    public static void logVerbose(String tag, String message) {
        Log.v(tag, message);
    }

    public static void logWarn(String tag, String message) {
        Log.w(tag, message);
    }

    /** The response code in a store's answer: 0 when it names none, 6 (error) when it is unreadable. */
    public static int getResponseCodeFromBundle(Bundle bundle, String tag) {
        if (bundle == null) {
            logWarn(tag, "No answer from the store.");
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            return 0;
        }
        // A Long code counts as unreadable here (6), unlike the library, which also accepts a
        // Long.
        if (code instanceof Integer) {
            return (Integer) code;
        }
        logWarn(tag, "Unreadable response code: " + code);
        return 6;
    }

    /** The debug message in a store's answer, or "". */
    public static String getDebugMessageFromBundle(Bundle bundle, String tag) {
        String message = bundle == null ? null : bundle.getString("DEBUG_MESSAGE");
        return message == null ? "" : message;
    }

    public static BillingResult resultOf(Bundle bundle, String tag) {
        return new BillingResult(getResponseCodeFromBundle(bundle, tag), getDebugMessageFromBundle(bundle, tag));
    }

    /** The purchases in a store's answer, or null when it holds none. */
    public static List<Purchase> purchasesOf(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        // Signatures in the answer are not read, unlike the library, which pairs each purchase
        // with its signature.
        List<String> data = bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        if (data == null && bundle.getString("INAPP_PURCHASE_DATA") != null) {
            data = Collections.singletonList(bundle.getString("INAPP_PURCHASE_DATA"));
        }
        if (data == null) {
            return null;
        }
        List<Purchase> purchases = new ArrayList<>();
        try {
            for (String json : data) {
                purchases.add(new Purchase(json));
            }
        } catch (JSONException e) {
            logWarn("BillingHelper", "Unreadable purchase: " + e);
            return null;
        }
        return purchases;
    }
}
