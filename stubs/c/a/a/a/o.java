package c.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.BillingClientImpl;

import java.util.concurrent.Callable;

/** Stand-in library call: the purchases that the store holds of one type. */
public class o implements Callable<t.a_2> {

    private final BillingClientImpl client;
    private final String type;

    public o(BillingClientImpl client, String type) {
        this.client = client;
        this.type = type;
    }

    @Override
    public t.a_2 call() throws Exception {
        Bundle bundle = client.service.getPurchases(3, client.e.getPackageName(), type, null);
        BillingResult result = c.a.a.b.a_2.resultOf(bundle, "BillingClient");
        return new t.a_2(result, result.a == 0 ? c.a.a.b.a_2.purchasesOf(bundle) : null);
    }
}
