/*
 * Drives the billing flow against StandInStore, bound where the Play store's billing service would
 * be. With no store bound the client never becomes ready. With one bound, a purchase made through
 * SupportActivity and ProxyBillingActivity, or one already owned at start, is acknowledged exactly
 * once and unlocks premium. handlePurchase keeps premium locked for a purchase without a token,
 * and unlocks an already acknowledged one without calling the store.
 */
package com.valdelia.hazemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.billing.BillingManager;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.vending.billing.StandInStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class BillingTest extends AppTest {

    /** The stand-in store, counting the acknowledgements it is asked for. */
    static class CountingStore extends StandInStore {
        int acknowledgements;

        CountingStore(Application app) {
            super(app);
        }

        @Override
        public Bundle acknowledgePurchase(int apiVersion, String packageName, String token, Bundle extras) {
            // The count rises before the call is delegated, so it counts every request that
            // reaches the store, whatever the store answers.
            acknowledgements++;
            return super.acknowledgePurchase(apiVersion, packageName, token, extras);
        }
    }

    /**
     * Must run before startMain, because the client binds when the app starts. The resolve info
     * lets the package manager find a service for the BIND intent in com.android.vending. The
     * component mapping then makes bindService connect to this store.
     */
    private CountingStore installStore(boolean withProduct) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CountingStore store = new CountingStore(app);
        if (withProduct) {
            // Without the product the store has nothing to sell. The empty-token test needs only a
            // ready client.
            store.addProduct("hazemonitor_pro", "inapp", "$1.99");
        }
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), info);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), store);
        return store;
    }

    private static BillingClientImpl client() {
        // Valid only after startMain, because freshInstall sets BillingManager.instance to null.
        return (BillingClientImpl) BillingManager.instance.billingClient;
    }

    private static SupportActivity clickUpgrade() {
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        View message = support.findViewById(R.id.txt_message);
        ((ViewGroup) message.getParent()).getChildAt(1).performClick();
        return support;
    }

    @Test
    public void withoutStoreBillingIsUnavailableAndUpgradeLaunchesNothing() throws Exception {
        // No installStore here, so binding finds no billing service.
        startMain();
        idle();

        assertFalse(client().isReady());
        assertTrue(ShadowLog.getLogsForTag("BillingClient").stream()
                .anyMatch(log -> log.msg.equals("Billing service unavailable on device.")));
        // No started activity means the upgrade click launched no purchase flow.
        assertNull(shadowOf(clickUpgrade()).getNextStartedActivity());
        assertFalse(BillingManager.premiumUnlocked);
    }

    @Test
    public void purchaseThroughStoreIsAcknowledgedAndUnlocksPremium() throws Exception {
        CountingStore store = installStore(true);
        startMain();
        // Waits for BillingManager.premiumPurchase to be set before checking readiness and
        // clicking upgrade.
        await(() -> BillingManager.premiumPurchase != null);
        assertTrue(client().isReady());

        SupportActivity support = clickUpgrade();
        Intent proxyIntent = shadowOf(support).getNextStartedActivity();
        assertEquals(ProxyBillingActivity.class.getName(), proxyIntent.getComponent().getClassName());
        PendingIntent buyIntent = proxyIntent.getParcelableExtra("BUY_INTENT");
        assertEquals("com.android.vending.billing.PURCHASE", shadowOf(buyIntent).getSavedIntent().getAction());

        ProxyBillingActivity proxy = Robolectric.buildActivity(ProxyBillingActivity.class, proxyIntent).setup().get();
        // ProxyBillingActivity sent the buy intent with request code 100. Its result is fed back
        // by reflection because onActivityResult is protected, and the intent from store.buy
        // carries the purchase.
        assertEquals(100, shadowOf(proxy).getLastIntentSenderRequest().requestCode);
        ReflectionHelpers.callInstanceMethod(proxy, "onActivityResult", ClassParameter.from(int.class, 100),
                ClassParameter.from(int.class, Activity.RESULT_OK),
                ClassParameter.from(Intent.class, store.buy("hazemonitor_pro")));

        await(() -> BillingManager.premiumUnlocked);
        assertEquals(1, store.acknowledgements);
        assertEquals("Thank you for upgrading to premium!", ShadowToast.getTextOfLatestToast());
        assertTrue(support.isFinishing());
    }

    @Test
    public void purchaseHeldAtStartIsAcknowledged() throws Exception {
        CountingStore store = installStore(true);
        // Buying before startMain makes the purchase already owned when the app starts, so it must
        // be found and acknowledged without any click.
        store.buy("hazemonitor_pro");

        startMain();

        await(() -> BillingManager.premiumUnlocked);
        assertEquals(1, store.acknowledgements);
        assertEquals("Thank you for upgrading to premium!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyTokenIsRefusedAndAcknowledgedPurchaseNeedsNoStore() throws Exception {
        CountingStore store = installStore(false);
        MainActivity main = startMain();
        await(() -> client().isReady());

        // This JSON has no purchaseToken and is not acknowledged, so handlePurchase asks for an
        // acknowledgement. The store is never called and premium stays locked.
        main.handlePurchase(new Purchase("{\"productId\":\"hazemonitor_pro\",\"purchaseState\":0}"));
        idle();
        assertEquals(0, store.acknowledgements);
        assertFalse(BillingManager.premiumUnlocked);

        // With acknowledged true, premium is unlocked straight away and the count stays 0.
        main.handlePurchase(new Purchase("{\"productId\":\"hazemonitor_pro\",\"purchaseState\":0,\"acknowledged\":true}"));
        assertEquals(0, store.acknowledgements);
        assertTrue(BillingManager.premiumUnlocked);
    }
}
