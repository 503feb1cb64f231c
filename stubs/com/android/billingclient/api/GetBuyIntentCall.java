package com.android.billingclient.api;

import android.os.Bundle;

import java.util.concurrent.Callable;

/** Stand-in library call: the store's plain buy intent. */
public class GetBuyIntentCall implements Callable<Bundle> {

    private final BillingClientImpl client;
    private final String sku;
    private final String type;

    public GetBuyIntentCall(BillingClientImpl client, String sku, String type) {
        this.client = client;
        this.sku = sku;
        this.type = type;
    }

    @Override
    public Bundle call() throws Exception {
        return client.service.getBuyIntent(3, client.applicationContext.getPackageName(), sku, type, null);
    }
}
