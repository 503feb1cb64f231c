package com.android.billingclient.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.ResultReceiver;

import com.android.billingclient.util.BillingHelper;
import com.android.vending.billing.IInAppBillingService;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for the Play Billing library's client, which is not served here. The caller binds the
 * store's in-app billing service through serviceConnection; calls then run off the main thread, and their answers
 * reach the listeners on the main thread.
 */
public class BillingClientImpl extends BillingClient {

    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int clientState;
    public final String libraryVersion = "2.0.3";
    public final BillingBroadcastManager broadcastManager;
    public final Context applicationContext;
    public final int childDirected;
    public final int underAgeOfConsent;
    /**
     * The caller sets this and binds it, unlike the library, whose startConnection binds the
     * store's service itself.
     */
    public BillingServiceConnection serviceConnection;
    /** What the store supports: subscriptions, subscription updates, extra buy params, API 9. */
    public boolean subscriptionsSupported, subscriptionUpdateSupported, iabV6Supported, iabV9Supported;
    public final boolean enablePendingPurchases;
    public IInAppBillingService service;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /** ProxyBillingActivity answers here with the store's code and purchases. */
    public final ResultReceiver resultReceiver = new ResultReceiver(mainHandler) {
        @Override
        protected void onReceiveResult(int code, Bundle data) {
            broadcastManager.receiver.listener.onPurchasesUpdated(new BillingResult(code, BillingHelper.getDebugMessageFromBundle(data, "BillingClient")), BillingHelper.purchasesOf(data));
        }
    };

    public BillingClientImpl(Context context, int childDirected, int underAgeOfConsent,
            boolean enablePendingPurchases, PurchasesUpdatedListener listener) {
        applicationContext = context;
        this.childDirected = childDirected;
        this.underAgeOfConsent = underAgeOfConsent;
        this.enablePendingPurchases = enablePendingPurchases;
        broadcastManager = new BillingBroadcastManager(context, listener);
    }

    public boolean isReady() {
        return clientState == 2 && service != null && serviceConnection != null;
    }

    /** Runs the call off the main thread; onTimeout, if any, runs when it takes too long. Null if it can't start. */
    public Future executeAsync(Callable callable, long timeoutMs, Runnable onTimeout) {
        try {
            Future future = executor.submit(callable);
            if (onTimeout != null) {
                mainHandler.postDelayed(() -> {
                    if (!future.isDone()) {
                        future.cancel(true);
                        onTimeout.run();
                    }
                }, timeoutMs);
            }
            return future;
        } catch (RuntimeException e) {
            BillingHelper.logWarn("BillingClient", "The call could not start: " + e);
            return null;
        }
    }

    /** The result for a call that could not start. */
    public BillingResult getConnectionResult() {
        return clientState == 0 || clientState == 3 ? BillingResults.SERVICE_DISCONNECTED : BillingResults.INTERNAL_ERROR;
    }

    /** Hands a result with no purchases to the purchases listener. */
    public void broadcastFailure(BillingResult result) {
        broadcastManager.receiver.listener.onPurchasesUpdated(result, null);
    }

    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** The connection to the store's service. */
    public final class BillingServiceConnection implements ServiceConnection {

        private final BillingClientStateListener listener;

        public BillingServiceConnection(BillingClientStateListener listener) {
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Only an in-process binder yields a service, because queryLocalInterface returns null
            // for a remote one. The library instead wraps any binder through the interface's
            // Stub.asInterface.
            service = (IInAppBillingService) binder.queryLocalInterface(IInAppBillingService.DESCRIPTOR);
            String packageName = applicationContext.getPackageName();
            BillingResult result;
            try {
                // These checks run on the main thread, where Android delivers this callback,
                // unlike the library, which runs them in the background.
                int code = service.isBillingSupported(3, packageName, "inapp");
                subscriptionsSupported = service.isBillingSupported(3, packageName, "subs") == 0;
                subscriptionUpdateSupported = service.isBillingSupported(5, packageName, "subs") == 0;
                iabV6Supported = service.isBillingSupported(6, packageName, "inapp") == 0;
                iabV9Supported = service.isBillingSupported(9, packageName, "inapp") == 0;
                clientState = code == 0 ? 2 : 0;
                result = code == 0 ? BillingResults.OK : BillingResults.BILLING_UNAVAILABLE;
            } catch (RemoteException ex) {
                clientState = 0;
                result = BillingResults.SERVICE_DISCONNECTED;
            }
            listener.onBillingSetupFinished(result);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
            clientState = 0;
            listener.onBillingServiceDisconnected();
        }
    }
}
