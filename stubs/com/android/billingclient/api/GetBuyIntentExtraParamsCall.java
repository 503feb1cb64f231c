package com.android.billingclient.api;

import android.os.Bundle;

import java.util.concurrent.Callable;

/** Stand-in library call: the store's buy intent, with extra params. */
public class GetBuyIntentExtraParamsCall implements Callable<Bundle> {

    private final BillingClientImpl client;
    private final int apiVersion;
    private final String sku;
    private final String type;
    private final Bundle extraParams;

    public GetBuyIntentExtraParamsCall(BillingClientImpl client, int apiVersion, String sku, String type, Bundle extraParams) {
        this.client = client;
        this.apiVersion = apiVersion;
        this.sku = sku;
        this.type = type;
        this.extraParams = extraParams;
    }

    @Override
    public Bundle call() throws Exception {
        return client.service.getBuyIntentExtraParams(apiVersion, client.applicationContext.getPackageName(), sku, type, null, extraParams);
    }
}
