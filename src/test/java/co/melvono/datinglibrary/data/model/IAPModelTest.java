/*
 * Exercises the in-app purchase model against the test server and a billing processor whose store
 * lists no products. The dils catalogue of three packs comes from the server, yet none of it is
 * available from the store. A purchase that cannot be verified leaves the profile's VIP flag and
 * daily dils as they were.
 */
package co.melvono.datinglibrary.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.melvono.datinglibrary.R;
import co.melvono.datinglibrary.cloud.response.ProductsResponse;
import co.melvono.datinglibrary.data.greendao.Profile;
import host.Phone;
import rx.Notification;

@RunWith(RobolectricTestRunner.class)
public class IAPModelTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void theServerCatalogueLoadsAndAPurchaseItCannotVerifyChangesNothing() {
        Profile profile = phone.logIn().getProfile();
        IAPModel iapModel = new IAPModel();
        // Every callback is empty; the processor is only needed as an argument to loadProducts.
        BillingProcessor store = new BillingProcessor(phone.app, phone.app.getString(R.string.billing_processor_key),
                new BillingProcessor.IBillingHandler() {
                    @Override public void onProductPurchased(String productId, TransactionDetails details) {}
                    @Override public void q() {}
                    @Override public void onBillingError(int errorCode, Throwable error) {}
                    @Override public void r() {}
                });

        assertTrue(phone.result(iapModel.loadProducts(profile.getIdentifier(), store)));
        List<String> dils = new ArrayList<>();
        for (ProductsResponse.SuccessResponse.Dils pack : iapModel.getDilsProducts()) dils.add(pack.getIdentifier());
        // The server's catalogue holds three dils packs, including dils_10.
        assertEquals(3, dils.size());
        assertTrue(dils.contains("dils_10"));
        // The store here lists none of them.
        assertTrue(iapModel.getAvailableProducts().isEmpty());

        Notification<Boolean> purchase = phone.outcome(iapModel.purchase("token", "order-1", "vip_1month"));
        // Passes whether the purchase ends in an error or in false. Only a true value fails the
        // test.
        assertFalse(purchase.hasValue() && purchase.getValue());
        assertFalse(profile.isVip());
        // 10 is the daily dils count the logged-in profile starts with, so nothing was granted.
        assertEquals(Integer.valueOf(10), profile.getDilsDaily());
    }
}
