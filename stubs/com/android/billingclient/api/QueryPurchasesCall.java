package com.android.billingclient.api;

import android.os.Bundle;

import com.android.billingclient.util.BillingHelper;

import java.util.concurrent.Callable;

/** Stand-in library call: the purchases that the store holds of one type. */
public class QueryPurchasesCall implements Callable<Purchase.PurchasesResult> {

    private final BillingClientImpl client;
    private final String type;

    public QueryPurchasesCall(BillingClientImpl client, String type) {
        this.client = client;
        this.type = type;
    }

    @Override
    public Purchase.PurchasesResult call() throws Exception {
        // One call only, whereas the library repeats it with each continuation token the store
        // returns.
        Bundle bundle = client.service.getPurchases(3, client.applicationContext.getPackageName(), type, null);
        BillingResult result = BillingHelper.resultOf(bundle, "BillingClient");
        return new Purchase.PurchasesResult(result, result.responseCode == 0 ? BillingHelper.purchasesOf(bundle) : null);
    }
}
