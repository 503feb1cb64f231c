package c.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.BillingClientImpl;

import java.util.concurrent.Callable;

/** Stand-in library call: the store's plain buy intent. */
public class n implements Callable<Bundle> {

    private final BillingClientImpl client;
    private final String sku;
    private final String type;

    public n(BillingClientImpl client, String sku, String type) {
        this.client = client;
        this.sku = sku;
        this.type = type;
    }

    @Override
    public Bundle call() throws Exception {
        return client.service.getBuyIntent(3, client.e.getPackageName(), sku, type, null);
    }
}
