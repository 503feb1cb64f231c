package c.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.BillingClientImpl;

import java.util.Collections;
import java.util.concurrent.Callable;

/** Stand-in library call: the store's buy intent for a subscription that replaces another. */
public class m implements Callable<Bundle> {

    private final BillingClientImpl client;
    private final q params;
    private final String sku;

    public m(BillingClientImpl client, q params, String sku) {
        this.client = client;
        this.params = params;
        this.sku = sku;
    }

    @Override
    public Bundle call() throws Exception {
        return client.service.getBuyIntentToReplaceSkus(5, client.e.getPackageName(),
                Collections.singletonList(params.b), sku, "subs", null);
    }
}
