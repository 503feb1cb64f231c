package app.billing;

import c.a.a.a.t;

public interface PurchaseCallback {
	void handlePurchase(t purchase);
}
