package com.android.vending.billing;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Stand-in for the store's in-app billing service interface, with the calls the billing library
 * stand-in makes. It is reached in process only, through IBinder.queryLocalInterface.
 */
public interface IInAppBillingService extends IInterface {

    /**
     * There is no Stub class with asInterface here, unlike the store's interface, so only an
     * in-process binder gives a service.
     */
    String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload)
            throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String sku,
            String type, String payload) throws RemoteException;

    Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String payload,
            Bundle extraParams) throws RemoteException;

    Bundle acknowledgePurchase(int apiVersion, String packageName, String purchaseToken, Bundle extraParams)
            throws RemoteException;
}
