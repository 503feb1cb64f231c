/*
 * Sends the acknowledgement to the bound service and posts the result through the client. Any
 * exception becomes SERVICE_DISCONNECTED.
 */
package com.android.billingclient.api;

import android.os.Bundle;

import com.android.billingclient.util.BillingHelper;

import java.util.concurrent.Callable;

/** Stand-in library call: acknowledges a purchase with the store and hands the answer to the listener. */
public class AcknowledgePurchaseCall implements Callable<Void> {

    private final BillingClientImpl client;
    private final AcknowledgePurchaseParams params;
    private final AcknowledgePurchaseResponseListener listener;

    public AcknowledgePurchaseCall(BillingClientImpl client, AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        BillingResult result;
        try {
            Bundle extras = new Bundle();
            extras.putString("developerPayload", params.developerPayload);
            Bundle bundle = client.service.acknowledgePurchase(9, client.applicationContext.getPackageName(), params.purchaseToken, extras);
            result = BillingHelper.resultOf(bundle, "BillingClient");
        } catch (Exception e) {
            BillingHelper.logWarn("BillingClient", "Acknowledging the purchase failed: " + e);
            result = BillingResults.SERVICE_DISCONNECTED;
        }
        BillingResult answer = result;
        client.post(() -> listener.onAcknowledgePurchaseResponse(answer));
        return null;
    }
}
