package com.android.billingclient.api;

/** Stand-in for the Play Billing library's buy parameters. */
public class BillingFlowParams {
    /**
     * These are public fields with no builder or getters, unlike the library's params.
     */
    public SkuDetails skuDetails;
    public String oldSku;
    public String accountId;
    public boolean vrPurchaseFlow;
    public int replaceSkusProrationMode;
    public String developerId;
}
