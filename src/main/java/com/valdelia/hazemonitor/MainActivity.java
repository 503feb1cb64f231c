/*
 * Main screen of the app. onCreate sets up the notification channel and default preferences,
 * starts CacheInitTask, listens for local push broadcasts, asks Firebase for the instance id, and
 * then draws the stored reading. updateDisplay only reads preferences that the push handling
 * writes (lastPsi, lastPm25, lastCheckedTime), so anything that changes them must call it again to
 * refresh the screen. As the PurchaseCallback, the activity accepts only the hazemonitor_pro
 * product in state 0, and unlocks premium directly only when the purchase is already acknowledged.
 * Coming back from settings sends the notification level again through UpdateLevelTask and
 * redraws.
 */
package com.valdelia.hazemonitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import app.billing.BillingManager;
import app.billing.DismissListener;
import app.billing.InstanceIdListener;
import app.billing.PurchaseCallback;
import app.billing.SupportClickListener;
import app.push.PushReceiver;
import app.registration.CacheInitTask;
import app.registration.UpdateLevelTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.Purchase;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONObject;

/**
 * Shows the last stored reading, refreshes it on each push, and starts billing, registration and
 * the notification channel.
 */
public class MainActivity extends Activity implements PurchaseCallback {

    public static final String TAG = "MainActivity";
    public static final int REQUEST_SETTINGS = 1;

    /**
     * Kept in a field so that onDestroy unregisters the same instance that onCreate registered.
     */
    public PushReceiver pushReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        HazeWatcherService.createNotificationChannel(this);
        // With readAgain false, the XML defaults are written only the first time, so the user's
        // choices survive later starts. This must run before updateDisplay, which needs a stored
        // measurement type.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        new CacheInitTask(this, this).execute();
        pushReceiver = new PushReceiver(this);
        // The action string, with its own spelling, must match the sender's exactly or no
        // broadcast arrives. MainActivityTest shows that a broadcast carrying update_widget does
        // not refresh this screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, new IntentFilter("com.valdelia.hazemonitor.RECIEVE_PUSH"));
        FirebaseInstanceId.getInstance(this).getInstanceId().addOnCompleteListener(new InstanceIdListener(this, getApplicationContext()));
        updateDisplay();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
        super.onDestroy();
    }

    /** Shows the stored reading of the chosen measurement type, as the widget reads it. */
    public void updateDisplay() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String method = prefs.getString(getString(R.string.key_pref_measurement_type), "?");
        // The method is compared with the first entry of measurementValues. Any other value,
        // including the "?" fallback, shows lastPm25. For example, "PM2.5" shows lastPm25 "12" in
        // MainActivityTest.
        boolean psi = method.equals(getResources().getStringArray(R.array.measurementValues)[0]);
        ((TextView) findViewById(R.id.txtHeader)).setText(method);
        ((TextView) findViewById(R.id.txtPsiValue)).setText(prefs.getString(psi ? "lastPsi" : "lastPm25", "--"));
        ((TextView) findViewById(R.id.txtTime)).setText(prefs.getString("lastCheckedTime", ""));
    }

    @Override
    public void handlePurchase(Purchase purchase) {
        JSONObject json = purchase.parsedJson;
        // optString gives "" when productId is missing, so such purchases are dropped. optInt
        // gives 0 when purchaseState is missing, so a purchase without that field passes this
        // check.
        if (!"hazemonitor_pro".equals(json.optString("productId")) || json.optInt("purchaseState") != 0) {
            return;
        }
        // An acknowledged purchase unlocks at once with no store call. Otherwise the unlock is
        // left to the acknowledgement's outcome. BillingTest shows that a purchase without a token
        // stays locked and never reaches the store.
        if (json.optBoolean("acknowledged")) {
            BillingManager.premiumUnlocked = true;
        } else {
            BillingManager.instance.acknowledgePurchase(purchase);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivityForResult(new Intent(this, SettingsActivity.class), REQUEST_SETTINGS);
            return true;
        }
        if (item.getItemId() == R.id.action_support) {
            // The positive button starts SupportActivity, for result with request code 2 in
            // MainActivityTest, and does not start a purchase itself.
            new AlertDialog.Builder(this)
                    .setMessage("Upgrade to Premium to support the app.")
                    .setPositiveButton("Upgrade", new SupportClickListener(this))
                    .setNegativeButton("Close", new DismissListener(this))
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, including a cancel, resends the level, because only the request code is
        // checked.
        if (requestCode == REQUEST_SETTINGS) {
            new UpdateLevelTask(this).execute(this);
            updateDisplay();
        }
    }
}
