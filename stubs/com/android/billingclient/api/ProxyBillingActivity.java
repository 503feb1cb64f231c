package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.android.billingclient.util.BillingHelper;

/**
 * Stand-in for the Play Billing library's activity: starts the store's buy intent for a result,
 * and sends that result's code and purchases to the client's receiver.
 */
public class ProxyBillingActivity extends Activity {

    private ResultReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = getIntent().getParcelableExtra("result_receiver");
        if (savedInstanceState == null) {
            PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
            try {
                startIntentSenderForResult(buyIntent.getIntentSender(), 100, new Intent(), 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                receiver.send(6, null);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            Bundle extras = data == null ? null : data.getExtras();
            receiver.send(BillingHelper.getResponseCodeFromBundle(extras, "ProxyBillingActivity"), extras);
            finish();
        }
    }
}
