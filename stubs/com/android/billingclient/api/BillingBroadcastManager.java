package com.android.billingclient.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.util.BillingHelper;

/** Stand-in for the Play Billing library's broadcast manager: the store's PURCHASES_UPDATED go to the purchases listener. */
public class BillingBroadcastManager {

    public final Context context;
    public final BillingBroadcastReceiver receiver;

    public BillingBroadcastManager(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        receiver = new BillingBroadcastReceiver(listener);
    }

    public static class BillingBroadcastReceiver extends BroadcastReceiver {
        public final PurchasesUpdatedListener listener;
        /**
         * Never set here, because this stub never registers the receiver, unlike the library's
         * manager, which registers it for the store's purchases-updated broadcast.
         */
        public boolean registered;

        public BillingBroadcastReceiver(PurchasesUpdatedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            listener.onPurchasesUpdated(BillingHelper.resultOf(intent.getExtras(), "BillingBroadcastManager"),
                    BillingHelper.purchasesOf(intent.getExtras()));
        }
    }
}
