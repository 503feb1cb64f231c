package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the store's in-app billing service; a billing service is not rebuilt here. It
 * answers unpaid: it holds no products and no purchases until a test's own call adds them
 * (addProduct, buy). It is installed on the device only by a test.
 */
public class StandInStore extends Binder implements IInAppBillingService {

    private final Context context;
    private final Map<String, JSONObject> products = new LinkedHashMap<>();
    private final Map<String, JSONObject> purchases = new LinkedHashMap<>();

    public StandInStore(Context context) {
        this.context = context;
        attachInterface(this, DESCRIPTOR);
    }

    /** Test's call: the store offers this product. */
    public synchronized void addProduct(String sku, String type, String price) throws JSONException {
        products.put(sku, new JSONObject().put("productId", sku).put("type", type).put("price", price));
    }

    /** Test's call: the store's purchase screen completes a purchase; the intent is its answer. */
    public synchronized Intent buy(String sku) throws JSONException {
        String token = UUID.randomUUID().toString();
        JSONObject purchase = new JSONObject().put("productId", sku).put("purchaseToken", token)
                .put("type", products.get(sku).getString("type")).put("purchaseState", 0)
                .put("purchaseTime", System.currentTimeMillis()).put("acknowledged", false);
        purchases.put(token, purchase);
        // The answer holds no INAPP_DATA_SIGNATURE, unlike the Play Store's purchase result, which
        // signs the data.
        return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", purchase.toString());
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && apiVersion <= 9 && ("inapp".equals(type) || "subs".equals(type)) ? 0 : 3;
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skus.getStringArrayList("ITEM_ID_LIST")) {
            JSONObject product = products.get(sku);
            if (product != null && type.equals(product.optString("type"))) {
                details.add(product.toString());
            }
        }
        Bundle answer = answer(0);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
        return buyIntent(sku, type);
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String sku,
            String type, String payload) {
        return buyIntent(sku, type);
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
            String payload, Bundle extraParams) {
        return buyIntent(sku, type);
    }

    /** The store's purchase screen for an offered product; 4 (item unavailable) for any other. */
    private synchronized Bundle buyIntent(String sku, String type) {
        JSONObject product = products.get(sku);
        if (product == null || !type.equals(product.optString("type"))) {
            return answer(4);
        }
        Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
                .putExtra("productId", sku);
        Bundle answer = answer(0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> held = new ArrayList<>();
        for (JSONObject purchase : purchases.values()) {
            if (type.equals(purchase.optString("type"))) {
                held.add(purchase.toString());
            }
        }
        Bundle answer = answer(0);
        // Unlike the Play Store's service, the answer carries no signature list, item list or
        // continuation token.
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", held);
        return answer;
    }

    /** 8 (item not owned) for a token that the store does not hold. */
    @Override
    public synchronized Bundle acknowledgePurchase(int apiVersion, String packageName, String purchaseToken,
            Bundle extraParams) {
        JSONObject purchase = purchases.get(purchaseToken);
        if (purchase == null) {
            return answer(8);
        }
        try {
            purchase.put("acknowledged", true);
        } catch (JSONException e) {
            return answer(6);
        }
        return answer(0);
    }

    private static Bundle answer(int code) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", code);
        return answer;
    }
}
