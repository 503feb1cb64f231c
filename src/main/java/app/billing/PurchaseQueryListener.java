/*
 * When a SKU details query succeeds, stores the entry whose productId is "hazemonitor_pro" in
 * BillingManager.premiumPurchase. Failures and null lists leave the previous value in place. If
 * several entries match, the last one wins. The BillingManager argument is not kept.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public class PurchaseQueryListener implements SkuDetailsResponseListener {

	public PurchaseQueryListener(BillingManager billing) { }

	public void onSkuDetailsResponse(BillingResult billingResult,
			List<SkuDetails> skuDetails) {
		if (billingResult.responseCode == 0 && skuDetails != null) {
			for (SkuDetails details : skuDetails) {
				if ("hazemonitor_pro".equals(details.parsedJson.optString("productId")))
					BillingManager.premiumPurchase = details;
			}
		}
	}
}
