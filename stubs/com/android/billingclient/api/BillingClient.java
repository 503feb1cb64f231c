package com.android.billingclient.api;

/** Stand-in for the Play Billing library's client type. */
public abstract class BillingClient {}
