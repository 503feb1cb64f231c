package app.billing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;
import android.widget.Toast;

import c.a.a.a.BillingResult;
import c.a.a.a.SkuDetails;
import c.a.a.a.g;
import c.a.a.a.j;
import c.a.a.a.k;
import c.a.a.a.o;
import c.a.a.a.p;
import c.a.a.a.s;
import c.a.a.a.t;
import c.a.a.a.u;

import com.android.billingclient.api.BillingClientImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

public class BillingManager implements u, p, c.a.a.a.b_2 {
	
	public static boolean premiumUnlocked = false;
	public static SkuDetails premiumPurchase = null;
	public static BillingManager instance;
	
	public final Context context;
	public c.a.a.a.d_2 billingClient;
	public Activity activity;
	public PurchaseCallback listener;

	
	public BillingManager(Context context) {
		this.context = context;
		Context appContext = this.context;
		if (appContext == null) {
			throw new IllegalArgumentException("Please provide a valid Context.");
		}
		billingClient = new BillingClientImpl(appContext, 0, 0, true, this);
		// Connect to the billing service; if binding starts, the setup result arrives later through b()
		BillingClientImpl client = (BillingClientImpl) billingClient;
		BillingResult setupResult;
		if (client.b()) {
			c.a.a.b.a_2.b("BillingClient", "Service connection is valid. No need to re-initialize.");
			setupResult = s.l;
		} else {
			int clientState = client.a;
			if (clientState == 1) {
				c.a.a.b.a_2.c("BillingClient", "Client is already in the process of connecting to billing service.");
				setupResult = s.d;
			} else if (clientState == 3) {
				c.a.a.b.a_2.c("BillingClient",
						"Client was already closed and can't be reused. Please create another instance.");
				setupResult = s.m;
			} else {
				client.a = 1;
				c.a.a.a.c_2 broadcastManager = client.d;
				c.a.a.a.c_2.b_2 receiver = broadcastManager.b;
				Context receiverContext = broadcastManager.a;
				IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
				if (!receiver.b) {
					receiverContext.registerReceiver(broadcastManager.b, filter);
					receiver.b = true;
				}
				c.a.a.b.a_2.b("BillingClient", "Starting in-app billing setup.");
				client.i = client.new b_2(this, null);
				Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
				intent.setPackage("com.android.vending");
				List<ResolveInfo> services = client.e.getPackageManager().queryIntentServices(intent, 0);
				if (services != null && !services.isEmpty()) {
					ResolveInfo info = services.get(0);
					ServiceInfo serviceInfo = info.serviceInfo;
					if (serviceInfo != null) {
						String packageName = serviceInfo.packageName;
						String className = info.serviceInfo.name;
						String message;
						if ("com.android.vending".equals(packageName) && className != null) {
							ComponentName component = new ComponentName(packageName, className);
							Intent bindIntent = new Intent(intent);
							bindIntent.setComponent(component);
							bindIntent.putExtra("playBillingLibraryVersion", client.b);
							if (client.e.bindService(bindIntent, client.i, 1)) {
								c.a.a.b.a_2.b("BillingClient", "Service was bonded successfully.");
								return;
							}
							message = "Connection to Billing service is blocked.";
						} else {
							message = "The device doesn't have valid Play Store.";
						}
						c.a.a.b.a_2.c("BillingClient", message);
					}
				}
				client.a = 0;
				c.a.a.b.a_2.b("BillingClient", "Billing service unavailable on device.");
				setupResult = s.c_4;
			}
		}
		b(setupResult);
	}
	
	public void consumePurchase(t purchase) {
		JSONObject purchaseJson = purchase.c_4;
		String purchaseToken = purchaseJson.optString("token",
				purchaseJson.optString("purchaseToken"));

		c.a.a.a.a_2 acknowledgeParams = new c.a.a.a.a_2(null);
		acknowledgeParams.a = null;
		acknowledgeParams.b = purchaseToken;

		BillingClientImpl client = (BillingClientImpl) billingClient;
		BillingResult consumeResult;
		if (!client.b()) {
			consumeResult = s.m;
		} else if (TextUtils.isEmpty(acknowledgeParams.b)) {
			c.a.a.b.a_2.c("BillingClient", "Please provide a valid purchase token.");
			consumeResult = s.h;
		} else if (!client.n) {
			consumeResult = s.b;
		} else {
			if (client.a(new j(client, acknowledgeParams, this), 30000L, new k(client, this)) != null) {
				return;
			}
			consumeResult = client.a();
		}
		
		a(consumeResult);
	}
	
	public void b(BillingResult billingResult) {
		if (billingResult.a == 0) {
			BillingClientImpl client = (BillingClientImpl) billingClient;
			t.a_2 purchasesResult;
			if (!client.b()) {
				purchasesResult = new t.a_2(s.m, null);
			} else if (TextUtils.isEmpty("inapp")) {
				c.a.a.b.a_2.c("BillingClient", "Please provide a valid SKU type.");
				purchasesResult = new t.a_2(s.f, null);
			} else {
				Future future = client.a(new o(client, "inapp"), 5000L, null);
				try {
					purchasesResult = (t.a_2) future.get(5000L, TimeUnit.MILLISECONDS);
				} catch (TimeoutException | CancellationException e) {
					purchasesResult = new t.a_2(s.n, null);
				} catch (Exception e) {
					purchasesResult = new t.a_2(s.i, null);
				}
			}
			if (purchasesResult.a != null) {
				for (t purchase : purchasesResult.a) {
					listener.handlePurchase(purchase);
				}
			}

			List<String> skuListMonthly = new ArrayList<>();
			skuListMonthly.add("hazemonitor_pro");
			ArrayList<String> skuList = new ArrayList<>(skuListMonthly);
			PurchaseQueryListener skuListener = new PurchaseQueryListener(this);
			BillingClientImpl impl = (BillingClientImpl) billingClient;
			BillingResult skuResult;
			if (!impl.b()) {
				skuResult = s.m;
			} else if (TextUtils.isEmpty("inapp")) {
				c.a.a.b.a_2.c("BillingClient", "Please fix the input params. SKU type can't be empty.");
				skuResult = s.f;
			} else {
				if (impl.a(new c.a.a.a.f(impl, "inapp", skuList, skuListener), 30000L,
						new g(impl, skuListener)) != null) {
					return;
				}
				skuResult = impl.a();
			}
			skuListener.a(skuResult, null);
		}
	}

	public void a() { }

	public void a(BillingResult billingResult, List<t> purchases) {
		if (billingResult.a == 0 && purchases != null) {
			for (t purchase : purchases) {
				listener.handlePurchase(purchase);
			}
		}
	}
	
	public void a(BillingResult billingResult) {
		if (billingResult == null || billingResult.a != 0) {
			return;
		}
		Toast.makeText(this.context, "Thank you for upgrading to premium!", Toast.LENGTH_LONG).show();
		premiumUnlocked = true;
		// At start no screen is open to close: SupportActivity sets activity on its upgrade click.
		if (activity != null) {
			activity.onBackPressed();
		}
	}
}
