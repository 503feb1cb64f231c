/*
 * Hosts the support screen and starts the Play purchase of the premium product when the upgrade
 * button is clicked. The click handler takes the shared BillingManager, its premium SkuDetails and
 * its billing client, then builds the buy request by hand: it fills fixed purchase parameters,
 * runs a series of capability checks, assembles the buy-intent call, waits for its result and
 * launches ProxyBillingActivity with the returned pending intent. Every failure is reported
 * through the client's broadcastFailure and ends the method without starting anything. The
 * remaining lifecycle overrides only defer to the superclass.
 */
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

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingResults;
import com.android.billingclient.api.GetBuyIntentCall;
import com.android.billingclient.api.GetBuyIntentExtraParamsCall;
import com.android.billingclient.api.GetBuyIntentToReplaceSkusCall;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.util.BillingHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SupportActivity extends Activity {
    public TextView messageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        messageView=findViewById(R.id.txt_message);
        // Lets long message text scroll inside its TextView.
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
        // The shared manager is given this activity before the flow starts; the SkuDetails come
        // from the manager's static premiumPurchase.
        manager.activity = this;
        SkuDetails skuDetails = BillingManager.premiumPurchase;
        // Purchase parameters: only the premium SKU, no extras
        BillingFlowParams flowParams = new BillingFlowParams();
        flowParams.skuDetails = skuDetails;
        flowParams.oldSku = null;
        flowParams.accountId = null;
        flowParams.vrPurchaseFlow = false;
        flowParams.replaceSkusProrationMode = 0;
        flowParams.developerId = null;
        // The cast exposes the implementation's readiness, capability flags, executor and
        // broadcastFailure, all of which the steps below rely on.
        BillingClientImpl billingClient = (BillingClientImpl) manager.billingClient;
        // When isReady() is false, the failure is reported through broadcastFailure(SERVICE_DISCONNECTED)
        // and nothing is launched.
        if (!billingClient.isReady()) {
            billingClient.broadcastFailure(BillingResults.SERVICE_DISCONNECTED);
            return;
        }
        // Product type and id are read from the SkuDetails JSON; both are null when skuDetails is
        // null, so the SKU check below also stops a missing premiumPurchase.
        String skuType = flowParams.skuDetails == null ? null : flowParams.skuDetails.parsedJson.optString("type");
        String sku = flowParams.skuDetails == null ? null : flowParams.skuDetails.parsedJson.optString("productId");
        boolean hasRewardToken = flowParams.skuDetails != null && flowParams.skuDetails.parsedJson.has("rewardToken");
        if (sku == null) {
            BillingHelper.logWarn("BillingClient", "Please fix the input params. SKU can't be null.");
            billingClient.broadcastFailure(BillingResults.NULL_SKU);
            return;
        }
        if (skuType == null) {
            BillingHelper.logWarn("BillingClient", "Please fix the input params. SkuType can't be null.");
            billingClient.broadcastFailure(BillingResults.NULL_SKU_TYPE);
            return;
        }
        // Checks run in a fixed order and the first one that fails decides which BillingResults
        // value is broadcast; a "subs" item on a client without subscription support reports
        // SUBSCRIPTIONS_NOT_SUPPORTED even if later checks would fail too.
        if (skuType.equals("subs") && !billingClient.subscriptionsSupported) {
            BillingHelper.logWarn("BillingClient", "Current client doesn't support subscriptions.");
            billingClient.broadcastFailure(BillingResults.SUBSCRIPTIONS_NOT_SUPPORTED);
            return;
        }
        // flowParams.oldSku is set to null above, so replacesSku is always false here.
        boolean replacesSku = flowParams.oldSku != null;
        if (replacesSku && !billingClient.subscriptionUpdateSupported) {
            BillingHelper.logWarn("BillingClient", "Current client doesn't support subscriptions update.");
            billingClient.broadcastFailure(BillingResults.SUBSCRIPTIONS_UPDATE_NOT_SUPPORTED);
            return;
        }
        // With the fixed values above (vr false, accountId and developerId null, proration 0) this
        // is false, so the check fails only for SkuDetails carrying a rewardToken on a client
        // without iabV6Supported.
        boolean hasExtraParams = flowParams.vrPurchaseFlow || flowParams.accountId != null || flowParams.developerId != null || flowParams.replaceSkusProrationMode != 0;
        if ((hasExtraParams && !billingClient.iabV6Supported) || (hasRewardToken && !billingClient.iabV6Supported)) {
            BillingHelper.logWarn("BillingClient", "Current client doesn't support extra params for buy intent.");
            billingClient.broadcastFailure(BillingResults.EXTRA_PARAMS_NOT_SUPPORTED);
            return;
        }
        BillingHelper.logVerbose("BillingClient", "Constructing buy intent for " + sku + ", item type: " + skuType);
        Callable callable;
        // Clients with iabV6Supported get an extras Bundle; each option is added only when set, so
        // here it holds the library version plus, when applicable, enablePendingPurchases, the
        // skuDetailsToken and reward data.
        if (billingClient.iabV6Supported) {
            boolean v9Supported = billingClient.iabV9Supported;
            boolean pendingPurchasesEnabled = billingClient.enablePendingPurchases;
            String libraryVersion = billingClient.libraryVersion;
            Bundle extraParams = new Bundle();
            extraParams.putString("playBillingLibraryVersion", libraryVersion);
            int prorationMode = flowParams.replaceSkusProrationMode;
            if (prorationMode != 0) {
                extraParams.putInt("prorationMode", prorationMode);
            }
            if (!TextUtils.isEmpty(flowParams.accountId)) {
                extraParams.putString("accountId", flowParams.accountId);
            }
            if (flowParams.vrPurchaseFlow) {
                extraParams.putBoolean("vr", true);
            }
            if (!TextUtils.isEmpty(flowParams.oldSku)) {
                extraParams.putStringArrayList("skusToReplace",
                        new ArrayList<>(Arrays.asList(new String[]{flowParams.oldSku})));
            }
            if (!TextUtils.isEmpty(flowParams.developerId)) {
                extraParams.putString("developerId", flowParams.developerId);
            }
            // Pending purchases are flagged only when the client both supports version 9 and has
            // them enabled.
            if (v9Supported && pendingPurchasesEnabled) {
                extraParams.putBoolean("enablePendingPurchases", true);
            }
            // skuDetails cannot be null here, since a null one leaves sku null and returns at the
            // SKU check; an empty token is left out.
            if (!flowParams.skuDetails.parsedJson.optString("skuDetailsToken").isEmpty()) {
                extraParams.putString("skuDetailsToken", flowParams.skuDetails.parsedJson.optString("skuDetailsToken"));
            }
            if (hasRewardToken) {
                extraParams.putString("rewardToken", flowParams.skuDetails.parsedJson.optString("rewardToken"));
                // Child-directed and under-age-of-consent values are sent only alongside a reward
                // token, and only when non-zero.
                int childDirected = billingClient.childDirected;
                if (childDirected != 0) {
                    extraParams.putInt("childDirected", childDirected);
                }
                int underAgeOfConsent = billingClient.underAgeOfConsent;
                if (underAgeOfConsent != 0) {
                    extraParams.putInt("underAgeOfConsent", underAgeOfConsent);
                }
            }
            // With vrPurchaseFlow false, this is 9 when iabV9Supported is set and 6 otherwise.
            int apiVersion = billingClient.iabV9Supported ? 9 : flowParams.vrPurchaseFlow ? 7 : 6;
            callable = new GetBuyIntentExtraParamsCall(billingClient, apiVersion, sku, skuType, extraParams);
        } else {
            // Since replacesSku is false, GetBuyIntentCall is always chosen.
            callable = replacesSku ? new GetBuyIntentToReplaceSkusCall(billingClient, flowParams, sku) : new GetBuyIntentCall(billingClient, sku, skuType);
        }
        // Passes 5000 ms to executeAsync, then waits on the future for at most 5000 ms, blocking
        // the calling thread meanwhile.
        Future future = billingClient.executeAsync(callable, 5000L, null);
        try {
            Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
            // Response code 0 means success; any other code is wrapped, with the bundle's debug
            // message, into a BillingResult and broadcast.
            int responseCode = BillingHelper.getResponseCodeFromBundle(buyIntentBundle, "BillingClient");
            String debugMessage = BillingHelper.getDebugMessageFromBundle(buyIntentBundle, "BillingClient");
            if (responseCode != 0) {
                BillingHelper.logWarn("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                BillingResult.Builder resultBuilder = BillingResult.newBuilder();
                resultBuilder.responseCode = responseCode;
                resultBuilder.debugMessage = debugMessage;
                BillingResult result = resultBuilder.build();
                billingClient.broadcastFailure(result);
                return;
            }
            // ProxyBillingActivity is started from this activity with the client's result receiver
            // and the BUY_INTENT pending intent from the response bundle.
            Intent intent = new Intent(this, ProxyBillingActivity.class);
            intent.putExtra("result_receiver", billingClient.resultReceiver);
            intent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
            startActivity(intent);
        } catch (TimeoutException | CancellationException exception) {
            BillingHelper.logWarn("BillingClient",
                    "Time out while launching billing flow: ; for sku: " + sku + "; try to reconnect");
            billingClient.broadcastFailure(BillingResults.SERVICE_TIMEOUT);
        } catch (Exception exception) {
            BillingHelper.logWarn("BillingClient",
                    "Exception while launching billing flow: ; for sku: " + sku + "; try to reconnect");
            billingClient.broadcastFailure(BillingResults.SERVICE_DISCONNECTED);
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
    // Home behaves like Back and consumes the event; other items go to the superclass.
    if (id == android.R.id.home) {
        onBackPressed();
        return true;

    }
    return super.onOptionsItemSelected(item);
}

}
