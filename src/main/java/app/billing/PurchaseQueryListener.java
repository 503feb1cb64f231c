package app.billing;

import c.a.a.a.BillingResult;
import c.a.a.a.SkuDetails;
import c.a.a.a.w;

import java.util.List;

public class PurchaseQueryListener implements w {

	public PurchaseQueryListener(BillingManager billing) { }

	public void a(BillingResult billingResult,
			List<SkuDetails> skuDetails) {
		if (billingResult.a == 0 && skuDetails != null) {
			for (SkuDetails details : skuDetails) {
				if ("hazemonitor_pro".equals(details.b.optString("productId")))
					BillingManager.premiumPurchase = details;
			}
		}
	}
}
