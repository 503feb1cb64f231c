package com.android.billingclient.api;

/** Stand-in for the Play Billing library's fixed results. */
public final class BillingResults {
    public static final BillingResult API_VERSION_NOT_V9 = new BillingResult(-2, "Acknowledging purchases is not supported.");
    public static final BillingResult BILLING_UNAVAILABLE = new BillingResult(3, "Billing service unavailable on device.");
    public static final BillingResult CLIENT_CONNECTING = new BillingResult(5, "The client is already connecting.");
    public static final BillingResult EMPTY_SKU_TYPE = new BillingResult(5, "The SKU type is empty.");
    public static final BillingResult EXTRA_PARAMS_NOT_SUPPORTED = new BillingResult(-2, "Extra buy params are not supported.");
    public static final BillingResult INVALID_PURCHASE_TOKEN = new BillingResult(5, "The purchase token is empty.");
    public static final BillingResult INTERNAL_ERROR = new BillingResult(6, "The call failed.");
    public static final BillingResult NULL_SKU = new BillingResult(5, "The SKU is null.");
    public static final BillingResult NULL_SKU_TYPE = new BillingResult(5, "The SKU type is null.");
    public static final BillingResult OK = new BillingResult(0, "");
    public static final BillingResult SERVICE_DISCONNECTED = new BillingResult(-1, "The billing service is not connected.");
    public static final BillingResult SERVICE_TIMEOUT = new BillingResult(-3, "The billing service timed out.");
    public static final BillingResult SUBSCRIPTIONS_NOT_SUPPORTED = new BillingResult(-2, "Subscriptions are not supported.");
    public static final BillingResult SUBSCRIPTIONS_UPDATE_NOT_SUPPORTED = new BillingResult(-2, "Subscription updates are not supported.");
}
