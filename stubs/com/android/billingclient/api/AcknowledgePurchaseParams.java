/*
 * Read by AcknowledgePurchaseCall when it builds the request.
 */
package com.android.billingclient.api;

/** Stand-in for the Play Billing library's acknowledge parameters: payload and purchase token. */
public class AcknowledgePurchaseParams {
    public String developerPayload;
    public String purchaseToken;
}
