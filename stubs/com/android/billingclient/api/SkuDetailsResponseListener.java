package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the Play Billing library's product details listener. */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details);
}
