package c.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.BillingClientImpl;

import java.util.concurrent.Callable;

/** Stand-in library call: acknowledges a purchase with the store and hands the answer to the listener. */
public class j implements Callable<Void> {

    private final BillingClientImpl client;
    private final a_2 params;
    private final p listener;

    public j(BillingClientImpl client, a_2 params, p listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        BillingResult result;
        try {
            Bundle extras = new Bundle();
            extras.putString("developerPayload", params.a);
            Bundle bundle = client.service.acknowledgePurchase(9, client.e.getPackageName(), params.b, extras);
            result = c.a.a.b.a_2.resultOf(bundle, "BillingClient");
        } catch (Exception e) {
            c.a.a.b.a_2.c("BillingClient", "Acknowledging the purchase failed: " + e);
            result = s.m;
        }
        BillingResult answer = result;
        client.post(() -> listener.a(answer));
        return null;
    }
}
