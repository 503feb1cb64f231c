/*
 * Running it always reports SERVICE_TIMEOUT.
 */
package com.android.billingclient.api;

/** Stand-in library time-out: an acknowledgement that took too long. */
public class AcknowledgePurchaseTimeout implements Runnable {

    private final AcknowledgePurchaseResponseListener listener;

    public AcknowledgePurchaseTimeout(BillingClientImpl client, AcknowledgePurchaseResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onAcknowledgePurchaseResponse(BillingResults.SERVICE_TIMEOUT);
    }
}
