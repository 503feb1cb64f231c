/*
 * Drives in-app billing for one premium product. The constructor binds to the Play Store billing
 * service, and a successful setup through onBillingSetupFinished first hands every owned in-app
 * purchase to the PurchaseCallback, then asks for SKU details that PurchaseQueryListener stores in
 * premiumPurchase. Later purchases arrive in onPurchasesUpdated and go to the same callback.
 * acknowledgePurchase reports through onAcknowledgePurchaseResponse, which sets premiumUnlocked.
 * The listener must be assigned before setup or a purchase update succeeds, since both call it
 * without a null check; activity is optional.
 */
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

import com.android.billingclient.api.AcknowledgePurchaseCall;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.AcknowledgePurchaseTimeout;
import com.android.billingclient.api.BillingBroadcastManager;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingResults;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesCall;
import com.android.billingclient.api.QuerySkuDetailsCall;
import com.android.billingclient.api.QuerySkuDetailsTimeout;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.util.BillingHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

public class BillingManager implements PurchasesUpdatedListener, AcknowledgePurchaseResponseListener, BillingClientStateListener {
	
	/**
	 * Set to true only by a successful acknowledgement, and shared process-wide through the static
	 * field.
	 */
	public static boolean premiumUnlocked = false;
	/**
	 * Last SKU details for the premium product, written by PurchaseQueryListener; stays null until
	 * a SKU query succeeds.
	 */
	public static SkuDetails premiumPurchase = null;
	public static BillingManager instance;
	
	public final Context context;
	public BillingClient billingClient;
	public Activity activity;
	public PurchaseCallback listener;

	
	public BillingManager(Context context) {
		this.context = context;
		if (context == null) {
			throw new IllegalArgumentException("Please provide a valid Context.");
		}
		// The manager is passed as the purchases-updated listener, so purchase broadcasts come
		// back to onPurchasesUpdated.
		billingClient = new BillingClientImpl(context, 0, 0, true, this);
		// Connect to the billing service; if binding starts, the setup result arrives later through onBillingSetupFinished()
		BillingClientImpl client = (BillingClientImpl) billingClient;
		BillingResult setupResult;
		if (client.isReady()) {
			BillingHelper.logVerbose("BillingClient", "Service connection is valid. No need to re-initialize.");
			setupResult = BillingResults.OK;
		} else {
			int clientState = client.clientState;
			// State 1 means a connection is already under way and state 3 means the client was
			// closed; any other state starts a fresh bind below.
			if (clientState == 1) {
				BillingHelper.logWarn("BillingClient", "Client is already in the process of connecting to billing service.");
				setupResult = BillingResults.CLIENT_CONNECTING;
			} else if (clientState == 3) {
				BillingHelper.logWarn("BillingClient",
						"Client was already closed and can't be reused. Please create another instance.");
				setupResult = BillingResults.SERVICE_DISCONNECTED;
			} else {
				// Marks the client as connecting before registering and binding, so a state read
				// while the bind is pending takes the state-1 branch.
				client.clientState = 1;
				BillingBroadcastManager broadcastManager = client.broadcastManager;
				BillingBroadcastManager.BillingBroadcastReceiver receiver = broadcastManager.receiver;
				Context receiverContext = broadcastManager.context;
				IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
				// The registered flag keeps the purchases-updated receiver from being registered
				// twice on the same context.
				if (!receiver.registered) {
					receiverContext.registerReceiver(broadcastManager.receiver, filter);
					receiver.registered = true;
				}
				BillingHelper.logVerbose("BillingClient", "Starting in-app billing setup.");
				client.serviceConnection = client.new BillingServiceConnection(this);
				Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
				intent.setPackage("com.android.vending");
				List<ResolveInfo> services = client.applicationContext.getPackageManager().queryIntentServices(intent, 0);
				if (services != null && !services.isEmpty()) {
					// Only the first resolved service is tried, and it is accepted only if it
					// belongs to com.android.vending and has a class name.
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
							bindIntent.putExtra("playBillingLibraryVersion", client.libraryVersion);
							if (client.applicationContext.bindService(bindIntent, client.serviceConnection, Context.BIND_AUTO_CREATE)) {
								BillingHelper.logVerbose("BillingClient", "Service was bonded successfully.");
								// The bind has started, so the setup result will come later
								// through the BillingServiceConnection created above and nothing
								// is reported here.
								return;
							}
							message = "Connection to Billing service is blocked.";
						} else {
							message = "The device doesn't have valid Play Store.";
						}
						BillingHelper.logWarn("BillingClient", message);
					}
				}
				// Any failure to resolve or bind resets the state to 0, so a later attempt takes
				// the fresh-bind branch again, and reports BILLING_UNAVAILABLE.
				client.clientState = 0;
				BillingHelper.logVerbose("BillingClient", "Billing service unavailable on device.");
				setupResult = BillingResults.BILLING_UNAVAILABLE;
			}
		}
		// Reached only when no bind started, so the result is delivered synchronously through the
		// same method the service connection would call.
		onBillingSetupFinished(setupResult);
	}
	
	public void acknowledgePurchase(Purchase purchase) {
		JSONObject purchaseJson = purchase.parsedJson;
		// Reads "token" and falls back to "purchaseToken". If neither exists, optString yields an
		// empty string, which the empty-token check below turns into INVALID_PURCHASE_TOKEN.
		String purchaseToken = purchaseJson.optString("token",
				purchaseJson.optString("purchaseToken"));

		AcknowledgePurchaseParams acknowledgeParams = new AcknowledgePurchaseParams();
		acknowledgeParams.developerPayload = null;
		acknowledgeParams.purchaseToken = purchaseToken;

		BillingClientImpl client = (BillingClientImpl) billingClient;
		BillingResult acknowledgeResult;
		// The checks run in order: connection, then token, then API v9 support. The first failure
		// goes straight to onAcknowledgePurchaseResponse, which ignores any non-zero code.
		if (!client.isReady()) {
			acknowledgeResult = BillingResults.SERVICE_DISCONNECTED;
		} else if (TextUtils.isEmpty(acknowledgeParams.purchaseToken)) {
			BillingHelper.logWarn("BillingClient", "Please provide a valid purchase token.");
			acknowledgeResult = BillingResults.INVALID_PURCHASE_TOKEN;
		} else if (!client.iabV9Supported) {
			acknowledgeResult = BillingResults.API_VERSION_NOT_V9;
		} else {
			// A non-null future means the call was queued with a 30000 ms timeout, and the answer
			// arrives later through this listener from either the call or the timeout handler.
			// Otherwise the client's connection result is reported right away.
			if (client.executeAsync(new AcknowledgePurchaseCall(client, acknowledgeParams, this), 30000L, new AcknowledgePurchaseTimeout(client, this)) != null) {
				return;
			}
			acknowledgeResult = client.getConnectionResult();
		}
		
		onAcknowledgePurchaseResponse(acknowledgeResult);
	}
	
	public void onBillingSetupFinished(BillingResult billingResult) {
		// Any response code other than 0 skips both queries, leaving purchases and premiumPurchase
		// untouched.
		if (billingResult.responseCode == 0) {
			BillingClientImpl client = (BillingClientImpl) billingClient;
			Purchase.PurchasesResult purchasesResult;
			if (!client.isReady()) {
				purchasesResult = new Purchase.PurchasesResult(BillingResults.SERVICE_DISCONNECTED, null);
			} else if (TextUtils.isEmpty("inapp")) {
				BillingHelper.logWarn("BillingClient", "Please provide a valid SKU type.");
				purchasesResult = new Purchase.PurchasesResult(BillingResults.EMPTY_SKU_TYPE, null);
			} else {
				// Blocks the calling thread for up to 5000 ms while it waits for the
				// owned-purchase query.
				Future future = client.executeAsync(new QueryPurchasesCall(client, "inapp"), 5000L, null);
				try {
					purchasesResult = (Purchase.PurchasesResult) future.get(5000L, TimeUnit.MILLISECONDS);
				} catch (TimeoutException | CancellationException e) {
					purchasesResult = new Purchase.PurchasesResult(BillingResults.SERVICE_TIMEOUT, null);
				} catch (Exception e) {
					purchasesResult = new Purchase.PurchasesResult(BillingResults.INTERNAL_ERROR, null);
				}
			}
			// Purchases that are already owned go to the callback the same way as new ones.
			if (purchasesResult.purchasesList != null) {
				for (Purchase purchase : purchasesResult.purchasesList) {
					listener.handlePurchase(purchase);
				}
			}

			List<String> skuListMonthly = new ArrayList<>();
			skuListMonthly.add("hazemonitor_pro");
			// Only the premium product ID is queried, so premiumPurchase can only ever hold that
			// SKU.
			ArrayList<String> skuList = new ArrayList<>(skuListMonthly);
			PurchaseQueryListener skuListener = new PurchaseQueryListener(this);
			BillingResult skuResult;
			if (!client.isReady()) {
				skuResult = BillingResults.SERVICE_DISCONNECTED;
			} else if (TextUtils.isEmpty("inapp")) {
				BillingHelper.logWarn("BillingClient", "Please fix the input params. SKU type can't be empty.");
				skuResult = BillingResults.EMPTY_SKU_TYPE;
			} else {
				// Same pattern as acknowledgement: a queued call answers skuListener later, either
				// from the call within 30000 ms or from the timeout handler.
				if (client.executeAsync(new QuerySkuDetailsCall(client, "inapp", skuList, skuListener), 30000L,
						new QuerySkuDetailsTimeout(client, skuListener)) != null) {
					return;
				}
				skuResult = client.getConnectionResult();
			}
			// Failures reach the listener with a null list, which it ignores.
			skuListener.onSkuDetailsResponse(skuResult, null);
		}
	}

	public void onBillingServiceDisconnected() { }

	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
		// Errors and null lists are dropped; each delivered purchase goes to the callback.
		if (billingResult.responseCode == 0 && purchases != null) {
			for (Purchase purchase : purchases) {
				listener.handlePurchase(purchase);
			}
		}
	}
	
	public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
		// Failed or missing results end here without a toast, and premiumUnlocked keeps its value.
		if (billingResult == null || billingResult.responseCode != 0) {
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
