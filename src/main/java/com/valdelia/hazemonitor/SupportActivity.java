package com.valdelia.hazemonitor;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import app.billing.BillingManager;

import c.a.a.a.l;
import c.a.a.a.m;
import c.a.a.a.n;
import c.a.a.a.q;
import c.a.a.a.r;
import c.a.a.a.s;
import c.a.a.a.v;
import c.a.a.b.a_2;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.ProxyBillingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Screen with a scrollable message and the premium upgrade button, which starts the purchase flow
 * directly on the billing client.
 */
public class SupportActivity extends Activity {
    public TextView messageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        messageView=findViewById(R.id.txt_message);
        messageView.setMovementMethod(new ScrollingMovementMethod());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts Google Play purchase dialog
     */
    public void onUpgradeAppButtonClicked(View view) {
        BillingManager manager = BillingManager.instance;
        manager.activity = this;
        // If premiumPurchase is null, sku and skuType below are null and the flow stops at the SKU
        // check.
        v skuDetails = BillingManager.premiumPurchase;
        // Purchase parameters: only the premium SKU, no extras
        q flowParams = new q();
        flowParams.a = skuDetails;
        flowParams.b = null;
        flowParams.c = null;
        flowParams.d = false;
        flowParams.e = 0;
        flowParams.f = null;
        BillingClientImpl billingClient = (BillingClientImpl) manager.billingClient;
        // When b() is false, the failure is reported through a(s.m) and nothing is launched.
        if (!billingClient.b()) {
            billingClient.a(s.m);
            return;
        }
        // These values are null only when no purchase details are set.
        String skuType = flowParams.a == null ? null : flowParams.a.b.optString("type");
        String sku = flowParams.a == null ? null : flowParams.a.b.optString("productId");
        boolean hasRewardToken = flowParams.a != null && flowParams.a.b.has("rewardToken");
        if (sku == null) {
            a_2.c("BillingClient", "Please fix the input params. SKU can't be null.");
            billingClient.a(s.j);
            return;
        }
        if (skuType == null) {
            a_2.c("BillingClient", "Please fix the input params. SkuType can't be null.");
            billingClient.a(s.k);
            return;
        }
        if (skuType.equals("subs") && !billingClient.j) {
            a_2.c("BillingClient", "Current client doesn't support subscriptions.");
            billingClient.a(s.o);
            return;
        }
        // flowParams.b is set to null above, so replacesSku is always false here.
        boolean replacesSku = flowParams.b != null;
        if (replacesSku && !billingClient.k) {
            a_2.c("BillingClient", "Current client doesn't support subscriptions update.");
            billingClient.a(s.p);
            return;
        }
        // All four fields are cleared above, so this is false and only a reward token can reach
        // the check below.
        boolean hasExtraParams = flowParams.d || flowParams.c != null || flowParams.f != null || flowParams.e != 0;
        if ((hasExtraParams && !billingClient.l) || (hasRewardToken && !billingClient.l)) {
            a_2.c("BillingClient", "Current client doesn't support extra params for buy intent.");
            billingClient.a(s.g);
            return;
        }
        a_2.b("BillingClient", "Constructing buy intent for " + sku + ", item type: " + skuType);
        Callable callable;
        // This branch sends a bundle of extras; the other passes only the SKU and type.
        if (billingClient.l) {
            boolean v9Supported = billingClient.n;
            boolean pendingPurchasesEnabled = billingClient.p;
            String libraryVersion = billingClient.b;
            Bundle extraParams = new Bundle();
            extraParams.putString("playBillingLibraryVersion", libraryVersion);
            int prorationMode = flowParams.e;
            if (prorationMode != 0) {
                extraParams.putInt("prorationMode", prorationMode);
            }
            if (!TextUtils.isEmpty(flowParams.c)) {
                extraParams.putString("accountId", flowParams.c);
            }
            if (flowParams.d) {
                extraParams.putBoolean("vr", true);
            }
            if (!TextUtils.isEmpty(flowParams.b)) {
                extraParams.putStringArrayList("skusToReplace",
                        new ArrayList<>(Arrays.asList(new String[]{flowParams.b})));
            }
            if (!TextUtils.isEmpty(flowParams.f)) {
                extraParams.putString("developerId", flowParams.f);
            }
            if (v9Supported && pendingPurchasesEnabled) {
                extraParams.putBoolean("enablePendingPurchases", true);
            }
            // The token is added only when it is non-empty.
            if (!flowParams.a.b.optString("skuDetailsToken").isEmpty()) {
                extraParams.putString("skuDetailsToken", flowParams.a.b.optString("skuDetailsToken"));
            }
            if (hasRewardToken) {
                extraParams.putString("rewardToken", flowParams.a.b.optString("rewardToken"));
                int childDirected = billingClient.f;
                if (childDirected != 0) {
                    extraParams.putInt("childDirected", childDirected);
                }
                int underAgeOfConsent = billingClient.g;
                if (underAgeOfConsent != 0) {
                    extraParams.putInt("underAgeOfConsent", underAgeOfConsent);
                }
            }
            // With d false, this is 9 when n is set and 6 otherwise.
            int apiVersion = billingClient.n ? 9 : flowParams.d ? 7 : 6;
            callable = new l(billingClient, apiVersion, sku, skuType, extraParams);
        } else {
            // Since replacesSku is false, n is always chosen.
            callable = replacesSku ? new m(billingClient, flowParams, sku) : new n(billingClient, sku, skuType);
        }
        // This click handler runs on the main thread and waits up to 5000 ms for the buy intent
        // bundle.
        Future future = billingClient.a(callable, 5000L, null);
        try {
            Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
            int responseCode = a_2.b(buyIntentBundle, "BillingClient");
            String debugMessage = a_2.a(buyIntentBundle, "BillingClient");
            // A non-zero code goes to BillingManager with no purchase list, and no activity is
            // started.
            if (responseCode != 0) {
                a_2.c("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                r.b_2 resultBuilder = r.a();
                resultBuilder.a = responseCode;
                resultBuilder.b = debugMessage;
                r result = resultBuilder.a();
                ((BillingManager) billingClient.d.b.a).a(result, null);
                return;
            }
            // ProxyBillingActivity receives the client's result receiver and the BUY_INTENT
            // pending intent from the bundle.
            Intent intent = new Intent(this, ProxyBillingActivity.class);
            intent.putExtra("result_receiver", billingClient.r_2);
            intent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
            startActivity(intent);
        } catch (TimeoutException | CancellationException exception) {
            a_2.c("BillingClient",
                    "Time out while launching billing flow: ; for sku: " + sku + "; try to reconnect");
            billingClient.a(s.n);
        } catch (Exception exception) {
            a_2.c("BillingClient",
                    "Exception while launching billing flow: ; for sku: " + sku + "; try to reconnect");
            billingClient.a(s.m);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

@Override
public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
        onBackPressed();
        return true;

    }
    return super.onOptionsItemSelected(item);
}

}
