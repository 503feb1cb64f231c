/*
 * Lazily creates the shared BillingManager on a background thread, building it from the activity's
 * application context and attaching the given PurchaseCallback, then returns that instance as the
 * task result.
 */
package app.registration;

import android.app.Activity;
import android.os.AsyncTask;

import app.billing.BillingManager;
import app.billing.PurchaseCallback;

public class CacheInitTask extends AsyncTask <Void, Void, BillingManager> {

    public Activity activity;
    public PurchaseCallback listener;

    public CacheInitTask(Activity activity, PurchaseCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public BillingManager doInBackground(Void... params) {

        // The listener is attached only when the instance is first built, so a later task with a
        // different callback leaves the existing listener in place.
        if (BillingManager.instance == null) {
            BillingManager.instance = new BillingManager(activity.getApplicationContext());
            BillingManager.instance.listener = listener;
        }

        return BillingManager.instance;
    }
}
