/*
 * Receives each purchase BillingManager learns of, from the startup query and from purchase
 * updates.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

public interface PurchaseCallback {
	void handlePurchase(Purchase purchase);
}
