package com.android.billingclient.api;

/** Stand-in library time-out: a product details query that took too long. */
public class QuerySkuDetailsTimeout implements Runnable {

    private final SkuDetailsResponseListener listener;

    public QuerySkuDetailsTimeout(BillingClientImpl client, SkuDetailsResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onSkuDetailsResponse(BillingResults.SERVICE_TIMEOUT, null);
    }
}
