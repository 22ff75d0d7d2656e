package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import co.melvono.datinglibrary.R;

/**
 * The phone's store app as a test sets it up: its billing service, bound for the app's billing intent
 * in place of the billing stand-in's store that has no account. It lists the products the test gives
 * (id and price in US dollars), holds the purchases the test says the account made, and opens its
 * purchase screen for a product it lists; the screen's answer comes from the test (answerPurchase).
 * It signs nothing with the app's licence key, which it does not have.
 */
public class PlayStore extends IInAppBillingService.Stub {

    private final Map<String, Double> listed = new LinkedHashMap<>();
    private final ArrayList<String> owned = new ArrayList<>();

    /** The store lists the product (a subscription or an in-app product) at this price. */
    public PlayStore list(String productId, double dollars) {
        listed.put(productId, dollars);
        return this;
    }

    /** The account holds a purchase of the product (its order and token), made at this time. */
    public PlayStore own(String productId, String orderId, long purchaseTime) {
        try {
            owned.add(new JSONObject().put("productId", productId).put("orderId", orderId)
                    .put("purchaseToken", "token-" + orderId).put("purchaseTime", purchaseTime).toString());
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        return this;
    }

    /** The phone has this store installed: binding the app's billing intent reaches it. */
    public PlayStore install(Application app) {
        Intent billing = new Intent(app.getString(R.string.in_app_billing_intent)).setPackage(app.getString(R.string.billing_package));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(billing,
                new ComponentName(app.getString(R.string.billing_package), "BillingService"), this);
        return this;
    }

    /** The store's purchase screen, which the activity opened, closes with this answer. */
    public void answerPurchase(Activity activity, int resultCode, Intent data) {
        ShadowActivity.IntentSenderRequest purchase = shadowOf(activity).getLastIntentSenderRequest();
        if (purchase == null) {
            throw new AssertionError("no purchase screen was opened");
        }
        shadowOf(activity).callOnActivityResult(purchase.requestCode, resultCode, data);
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String productId : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (listed.containsKey(productId)) {
                try {
                    details.add(new JSONObject().put("productId", productId).put("type", type).put("title", productId)
                            .put("price", String.format(Locale.US, "$%.2f", listed.get(productId)))
                            .put("price_amount_micros", Math.round(listed.get(productId) * 1000000))
                            .put("price_currency_code", "USD").toString());
                } catch (JSONException e) {
                    throw new AssertionError(e);
                }
            }
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle result = new Bundle();
        if (!listed.containsKey(sku)) {
            result.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
            return result;
        }
        Intent screen = new Intent("com.android.vending.billing.PURCHASE").putExtra("productId", sku);
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putParcelable("BUY_INTENT", PendingIntent.getActivity(org.robolectric.RuntimeEnvironment.getApplication(), 0,
                screen, PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_OK);
        ArrayList<String> productIds = new ArrayList<>();
        for (String purchase : owned) {
            try {
                productIds.add(new JSONObject(purchase).getString("productId"));
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        }
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", productIds);
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned));
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return result;
    }
}
