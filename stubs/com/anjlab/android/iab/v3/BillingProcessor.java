package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the in-app billing library's processor (its obfuscated name, c_2, is not used:
 * callers name it BillingProcessor). It binds the store's billing service
 * ({@link IInAppBillingService}) and works through it: d(id) / c(id) read a subscription's / an
 * in-app product's listing, a(activity, id) starts a purchase, handleActivityResult takes the
 * purchase screen's result and accepts a purchase only when its signature verifies against the
 * licence key, c() unbinds. The handler hears r() once the service is connected (after q() when
 * the account owns purchases) and onBillingError when a purchase does not go through.
 *
 * Without a store of its own, the host gives the stand-in's store that has no account (see
 * IInAppBillingService): nothing is listed, owned or sold, so a purchase ends in onBillingError.
 */
public class BillingProcessor {

    public interface IBillingHandler {

        void onProductPurchased(String productId, TransactionDetails details);

        /** The account's purchases were read from the store. */
        void q();

        void onBillingError(int errorCode, Throwable error);

        /** The store's billing service is connected. */
        void r();
    }

    public static final int PURCHASE_REQUEST_CODE = 0x7B11;

    private static final String BILLING_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String STORE_PACKAGE = "com.android.vending";
    private static final int API_VERSION = 3;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ERROR = 6;

    private final Context context;
    private final String licenseKey;
    private final IBillingHandler handler;
    private final Map<String, String> productTypes = new HashMap<>();
    private IInAppBillingService service;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = IInAppBillingService.Stub.asInterface(binder);
            if (service != null) {
                if (ownsPurchases("inapp") || ownsPurchases("subs")) {
                    handler.q();
                }
                handler.r();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.context = context;
        this.licenseKey = licenseKey;
        this.handler = handler;
        bound = context.bindService(new Intent(BILLING_ACTION).setPackage(STORE_PACKAGE), connection,
                Context.BIND_AUTO_CREATE);
    }

    /** The listing of an in-app product, or null when the store does not list it. */
    public SkuDetails c(String productId) {
        return details(productId, "inapp");
    }

    /** The listing of a subscription, or null when the store does not list it. */
    public SkuDetails d(String productId) {
        return details(productId, "subs");
    }

    /** Starts the store's purchase screen for the product; false when the purchase cannot start. */
    public boolean a(Activity activity, String productId) {
        if (service == null) {
            handler.onBillingError(RESULT_BILLING_UNAVAILABLE, null);
            return false;
        }
        String type = productTypes.containsKey(productId) ? productTypes.get(productId) : "inapp";
        try {
            Bundle result = service.getBuyIntent(API_VERSION, context.getPackageName(), productId, type, "");
            int code = result.getInt("RESPONSE_CODE");
            if (code != IInAppBillingService.RESULT_OK) {
                handler.onBillingError(code, null);
                return false;
            }
            PendingIntent buyIntent = result.getParcelable("BUY_INTENT");
            activity.startIntentSenderForResult(buyIntent.getIntentSender(), PURCHASE_REQUEST_CODE, new Intent(), 0, 0, 0);
            return true;
        } catch (RemoteException | IntentSender.SendIntentException e) {
            handler.onBillingError(RESULT_ERROR, e);
            return false;
        }
    }

    /** Takes the result of the purchase screen; false for any other request code. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PURCHASE_REQUEST_CODE) {
            return false;
        }
        int code = data == null ? RESULT_ERROR : data.getIntExtra("RESPONSE_CODE", IInAppBillingService.RESULT_OK);
        if (resultCode != Activity.RESULT_OK || code != IInAppBillingService.RESULT_OK) {
            handler.onBillingError(code == IInAppBillingService.RESULT_OK ? RESULT_USER_CANCELED : code, null);
            return true;
        }
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        if (!verify(purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
            handler.onBillingError(RESULT_ERROR, new SecurityException("The purchase's signature does not match the licence key"));
            return true;
        }
        try {
            handler.onProductPurchased(new JSONObject(purchaseData).getString("productId"), new TransactionDetails(purchaseData));
        } catch (JSONException e) {
            handler.onBillingError(RESULT_ERROR, e);
        }
        return true;
    }

    /** Releases the store's billing service. */
    public void c() {
        if (bound) {
            context.unbindService(connection);
            bound = false;
        }
        service = null;
    }

    private SkuDetails details(String productId, String type) {
        if (service == null) {
            return null;
        }
        Bundle products = new Bundle();
        products.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(Collections.singletonList(productId)));
        try {
            Bundle result = service.getSkuDetails(API_VERSION, context.getPackageName(), type, products);
            ArrayList<String> detailsList = result.getStringArrayList("DETAILS_LIST");
            if (result.getInt("RESPONSE_CODE") != IInAppBillingService.RESULT_OK || detailsList == null) {
                return null;
            }
            for (String json : detailsList) {
                SkuDetails details = new SkuDetails(new JSONObject(json));
                if (details.productId.equals(productId)) {
                    productTypes.put(productId, type);
                    return details;
                }
            }
        } catch (RemoteException | JSONException e) {
            return null;
        }
        return null;
    }

    private boolean ownsPurchases(String type) {
        try {
            Bundle result = service.getPurchases(API_VERSION, context.getPackageName(), type, null);
            ArrayList<String> owned = result.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            return result.getInt("RESPONSE_CODE") == IInAppBillingService.RESULT_OK && owned != null && !owned.isEmpty();
        } catch (RemoteException e) {
            return false;
        }
    }

    /** The store signs purchase data (SHA1withRSA) with the key whose public half is the licence key. */
    private boolean verify(String purchaseData, String signature) {
        if (purchaseData == null || signature == null || licenseKey == null) {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(licenseKey, Base64.DEFAULT))));
            verifier.update(purchaseData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }
}
