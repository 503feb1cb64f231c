package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the Play Billing library's product details: the store's JSON for one product. */
public class SkuDetails {

    public final JSONObject parsedJson;

    public SkuDetails(String json) throws JSONException {
        parsedJson = new JSONObject(json);
    }
}
