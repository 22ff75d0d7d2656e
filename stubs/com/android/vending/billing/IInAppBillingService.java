package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Stand-in for the Play Store's in-app billing service interface (version 3 of its AIDL):
 * getPurchases (what the account owns), getSkuDetails (the store's listing of products) and
 * getBuyIntent (starting a purchase), each answering a Bundle with a "RESPONSE_CODE".
 *
 * This host has no store app. A store is a {@link Stub}; a test may bind its own for the billing
 * intent (Robolectric's ShadowApplication.setComponentNameAndServiceForBindServiceForIntent). A
 * connection that brings no binder (what the host gives when nothing is bound) is answered by
 * the stand-in's own store, which holds no account: it owns nothing (RESPONSE_CODE 0 with empty
 * lists, as the store answers for no purchases), lists no product and sells nothing
 * (ITEM_UNAVAILABLE).
 */
public interface IInAppBillingService extends IInterface {

    int RESULT_OK = 0;
    int RESULT_ITEM_UNAVAILABLE = 4;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {

        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The store behind a binder; for no binder, the stand-in's store without an account. */
        public static IInAppBillingService asInterface(IBinder binder) {
            if (binder == null) {
                return new NoAccountStore();
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IInAppBillingService ? (IInAppBillingService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static final class NoAccountStore extends Stub {

            @Override
            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
                Bundle result = new Bundle();
                result.putInt("RESPONSE_CODE", RESULT_OK);
                result.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
                return result;
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
                Bundle result = new Bundle();
                result.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
                return result;
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                Bundle result = new Bundle();
                result.putInt("RESPONSE_CODE", RESULT_OK);
                result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
                result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
                result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
                return result;
            }
        }
    }
}
