/*
 * Receives the result from AcknowledgePurchaseCall or AcknowledgePurchaseTimeout.
 */
package com.android.billingclient.api;

/** Stand-in for the Play Billing library's acknowledge listener. */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult result);
}
