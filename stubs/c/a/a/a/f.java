package c.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.BillingClientImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Stand-in library call: the store's details of the listed products, handed to the listener. */
public class f implements Callable<Void> {

    private final BillingClientImpl client;
    private final String type;
    private final ArrayList<String> skus;
    private final w listener;

    public f(BillingClientImpl client, String type, ArrayList<String> skus, w listener) {
        this.client = client;
        this.type = type;
        this.skus = skus;
        this.listener = listener;
    }

    @Override
    public Void call() {
        BillingResult result;
        List<SkuDetails> details = null;
        try {
            Bundle query = new Bundle();
            query.putStringArrayList("ITEM_ID_LIST", skus);
            Bundle bundle = client.service.getSkuDetails(3, client.e.getPackageName(), type, query);
            result = c.a.a.b.a_2.resultOf(bundle, "BillingClient");
            if (result.a == 0) {
                details = new ArrayList<>();
                for (String json : bundle.getStringArrayList("DETAILS_LIST")) {
                    details.add(new SkuDetails(json));
                }
            }
        } catch (Exception e) {
            c.a.a.b.a_2.c("BillingClient", "Product details query failed: " + e);
            result = s.m;
        }
        BillingResult answer = result;
        List<SkuDetails> found = details;
        client.post(() -> listener.a(answer, found));
        return null;
    }
}
