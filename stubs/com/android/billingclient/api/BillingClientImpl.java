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

import c.a.a.a.BillingResult;
import c.a.a.a.c_2;
import c.a.a.a.d_2;
import c.a.a.a.s;
import c.a.a.a.u;

import com.android.vending.billing.IInAppBillingService;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for the Play Billing library's client, which is not served here. The caller binds the
 * store's in-app billing service through i; calls then run off the main thread, and their answers
 * reach the listeners on the main thread.
 */
public class BillingClientImpl extends d_2 {

    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a;
    public final String b = "2.0.3";
    public final c_2 d;
    public final Context e;
    public final int f;
    public final int g;
    public b_2 i;
    /** What the store supports: subscriptions, subscription updates, extra buy params, API 9. */
    public boolean j, k, l, n;
    public final boolean p;
    public IInAppBillingService service;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /** ProxyBillingActivity answers here with the store's code and purchases. */
    public final ResultReceiver r_2 = new ResultReceiver(mainHandler) {
        @Override
        protected void onReceiveResult(int code, Bundle data) {
            d.b.a.a(new BillingResult(code, c.a.a.b.a_2.a(data, "BillingClient")), c.a.a.b.a_2.purchasesOf(data));
        }
    };

    public BillingClientImpl(Context context, int childDirected, int underAgeOfConsent,
            boolean enablePendingPurchases, u listener) {
        e = context;
        f = childDirected;
        g = underAgeOfConsent;
        p = enablePendingPurchases;
        d = new c_2(context, listener);
    }

    public boolean b() {
        return a == 2 && service != null && i != null;
    }

    /** Runs the call off the main thread; onTimeout, if any, runs when it takes too long. Null if it can't start. */
    public Future a(Callable callable, long timeoutMs, Runnable onTimeout) {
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
            c.a.a.b.a_2.c("BillingClient", "The call could not start: " + e);
            return null;
        }
    }

    /** The result for a call that could not start. */
    public BillingResult a() {
        return a == 0 || a == 3 ? s.m : s.i;
    }

    /** Hands a result with no purchases to the purchases listener. */
    public void a(BillingResult result) {
        d.b.a.a(result, null);
    }

    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** The connection to the store's service. */
    public final class b_2 implements ServiceConnection {

        private final c.a.a.a.b_2 listener;

        public b_2(c.a.a.a.b_2 listener, Object unused) {
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = (IInAppBillingService) binder.queryLocalInterface(IInAppBillingService.DESCRIPTOR);
            String packageName = e.getPackageName();
            BillingResult result;
            try {
                int code = service.isBillingSupported(3, packageName, "inapp");
                j = service.isBillingSupported(3, packageName, "subs") == 0;
                k = service.isBillingSupported(5, packageName, "subs") == 0;
                l = service.isBillingSupported(6, packageName, "inapp") == 0;
                n = service.isBillingSupported(9, packageName, "inapp") == 0;
                a = code == 0 ? 2 : 0;
                result = code == 0 ? s.l : s.c_4;
            } catch (RemoteException ex) {
                a = 0;
                result = s.m;
            }
            listener.b(result);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
            a = 0;
            listener.a();
        }
    }
}
