package com.android.billingclient.api;

/** Stand-in for the Play Billing library's connection listener: setup finished, or connection lost. */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);

    void onBillingServiceDisconnected();
}
