package com.android.billingclient.api;

import android.os.Bundle;

import java.util.Collections;
import java.util.concurrent.Callable;

/** Stand-in library call: the store's buy intent for a subscription that replaces another. */
public class GetBuyIntentToReplaceSkusCall implements Callable<Bundle> {

    private final BillingClientImpl client;
    private final BillingFlowParams params;
    private final String sku;

    public GetBuyIntentToReplaceSkusCall(BillingClientImpl client, BillingFlowParams params, String sku) {
        this.client = client;
        this.params = params;
        this.sku = sku;
    }

    @Override
    public Bundle call() throws Exception {
        return client.service.getBuyIntentToReplaceSkus(5, client.applicationContext.getPackageName(),
                Collections.singletonList(params.oldSku), sku, "subs", null);
    }
}
