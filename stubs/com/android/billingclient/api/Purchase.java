package com.android.billingclient.api;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the Play Billing library's purchase: the store's JSON for it. */
public class Purchase {

    public final JSONObject parsedJson;

    /**
     * Takes no signature, unlike the library, whose purchase is built from the JSON and its
     * signature.
     */
    public Purchase(String json) throws JSONException {
        parsedJson = new JSONObject(json);
    }

    /** The purchases a query found, null when it failed. */
    public static class PurchasesResult {
        public final BillingResult billingResult;
        public final List<Purchase> purchasesList;

        public PurchasesResult(BillingResult result, List<Purchase> purchases) {
            billingResult = result;
            purchasesList = purchases;
        }
    }
}
