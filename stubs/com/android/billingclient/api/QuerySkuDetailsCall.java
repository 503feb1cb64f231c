package com.android.billingclient.api;

import android.os.Bundle;

import com.android.billingclient.util.BillingHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Stand-in library call: the store's details of the listed products, handed to the listener. */
public class QuerySkuDetailsCall implements Callable<Void> {

    private final BillingClientImpl client;
    private final String type;
    private final ArrayList<String> skus;
    private final SkuDetailsResponseListener listener;

    public QuerySkuDetailsCall(BillingClientImpl client, String type, ArrayList<String> skus, SkuDetailsResponseListener listener) {
        this.client = client;
        this.type = type;
        this.skus = skus;
        this.listener = listener;
    }

    @Override
    public Void call() {
        BillingResult result;
        List<SkuDetails> details = null;
        try {
            Bundle query = new Bundle();
            query.putStringArrayList("ITEM_ID_LIST", skus);
            // All SKUs go in one call, unlike the library, which sends them in batches of twenty.
            Bundle bundle = client.service.getSkuDetails(3, client.applicationContext.getPackageName(), type, query);
            result = BillingHelper.resultOf(bundle, "BillingClient");
            if (result.responseCode == 0) {
                details = new ArrayList<>();
                for (String json : bundle.getStringArrayList("DETAILS_LIST")) {
                    details.add(new SkuDetails(json));
                }
            }
        } catch (Exception e) {
            BillingHelper.logWarn("BillingClient", "Product details query failed: " + e);
            result = BillingResults.SERVICE_DISCONNECTED;
        }
        BillingResult answer = result;
        List<SkuDetails> found = details;
        client.post(() -> listener.onSkuDetailsResponse(answer, found));
        return null;
    }
}
