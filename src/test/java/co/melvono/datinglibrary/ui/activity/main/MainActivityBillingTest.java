/*
 * Tests VIP and billing on the main screen against a fake store (PlayStore) and the fake server.
 * The store field lists three products with prices; tests may list or own more, then install it
 * into the app before signing up, and one test installs no store. Each test opens the likes sheet
 * first and the VIP offer from there. Assertions read the offer's texts, the toast, the server's
 * /products and /purchase requests and the user's VIP flag.
 */
package co.melvono.datinglibrary.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import co.melvono.datinglibrary.R;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.ui.fragment.LikesFragment;
import co.melvono.datinglibrary.ui.fragment.getvip.GetVipFragment;
import host.Phone;
import host.PlayStore;

/** VIP and billing from the main screen: the store's products, the VIP offer, buying and restoring. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityBillingTest {

    @Rule
    public Phone phone = new Phone();

    /**
     * JUnit creates a new test object for each test method, so every test starts from these three
     * listings.
     */
    private final PlayStore store = new PlayStore().list("vip_1month", 9.99).list("vip_3months", 24.99).list("dils_10", 4.99);

    @Test
    public void theVipOfferShowsTheStorePricesOfTheProductsTheServerSells() {
        // vip_lifetime is listed in the store only; the assertions look only at the price of a
        // product the server also sells.
        store.list("vip_lifetime", 199.99).install(phone.app);
        MainActivity main = phone.signUp();

        GetVipFragment offer = openVipOffer(main, openLikes(main));

        // The server sells vip_1month, vip_3months and vip_6months; the store lists two of them.
        assertNotNull(Phone.find(offer.getView(), "$9.99/mo"));
        assertNotNull(Phone.find(offer.getView(), "Start 7 day free trial"));
        Profile user = ComponentHolder.getComponent().getUserModel().getProfile();
        assertEquals(user.getIdentifier(), phone.server.getLastRequest("/products").get("user").getAsString());
        assertEquals("US", user.getAppStoreCountry());
    }

    @Test
    public void aVipPurchaseTheLicenceKeyDoesNotVerifyDoesNotGoThrough() {
        store.install(phone.app);
        MainActivity main = phone.signUp();
        phone.leaveAndReturn(main); // the store is still there when the user comes back
        GetVipFragment offer = openVipOffer(main, openLikes(main));

        phone.tap(Phone.find(offer.getView(), "Start 7 day free trial"));
        // The result has response code 0 and purchase JSON for vip_1month, but its signature is
        // not verified by the app's licence key, so the app must reject it locally.
        store.answerPurchase(main, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"vip_1month\",\"orderId\":\"GPA.1\",\"purchaseToken\":\"t1\",\"purchaseTime\":1}")
                .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmVkIGJ5IGFub3RoZXIga2V5"));
        phone.idle();

        assertEquals("The purchase's signature does not match the licence key", ShadowToast.getTextOfLatestToast());
        // No /purchase request and no VIP flag show that the rejection happened before anything
        // reached the server.
        assertNull(phone.server.getLastRequest("/purchase"));
        assertFalse(ComponentHolder.getComponent().getUserModel().getProfile().isVip());
    }

    @Test
    public void restoringAPurchaseTheAccountOwnsReachesTheServerWhichCannotVerifyIt() {
        // Two owned purchases are seeded with purchase times 1000 and 2000; the later one,
        // vip_3months with order GPA.5678, is the one expected in the /purchase request.
        store.own("vip_1month", "GPA.1234", 1000L).own("vip_3months", "GPA.5678", 2000L).install(phone.app);
        MainActivity main = phone.signUp();
        LikesFragment likes = openLikes(main);
        // Restore is tapped only after the store's products are in.
        phone.waitForStoreProducts();

        phone.tap(likes.getView().findViewById(R.id.button_refresh));

        phone.waitUntil("the purchase error", () -> Phone.dialogShowing("Purchase error") != null);
        JsonObject sent = phone.server.getLastRequest("/purchase");
        assertEquals("GPA.5678", sent.get("orderId").getAsString());
        assertEquals("vip_3months", sent.get("productId").getAsString());
        assertEquals("token-GPA.5678", sent.get("receipt").getAsString());
        // The fake server cannot verify the receipt, so the user stays non-VIP and the likes count
        // still reads 10.
        assertFalse(ComponentHolder.getComponent().getUserModel().getProfile().isVip());
        assertEquals("10", text(likes.getView(), R.id.likes_count));
    }

    @Test
    public void restoringWithNothingOwnedSendsNothing() {
        store.install(phone.app);
        MainActivity main = phone.signUp();
        LikesFragment likes = openLikes(main);
        phone.waitForStoreProducts();

        phone.tap(likes.getView().findViewById(R.id.button_refresh));
        // The refresh button hides while restoring; after settling and two seconds of simulated
        // time it must be visible again, with no request and no error dialog.
        assertEquals(View.GONE, likes.getView().findViewById(R.id.button_refresh).getVisibility());
        phone.settle(500);
        phone.passTime(2000);

        assertEquals(View.VISIBLE, likes.getView().findViewById(R.id.button_refresh).getVisibility());
        assertNull(phone.server.getLastRequest("/purchase"));
        assertNull(Phone.dialogShowing("Purchase error"));
    }

    @Test
    public void withoutStoreProductsTheOfferDoesNotOpen() {
        MainActivity main = phone.signUp();
        LikesFragment likes = openLikes(main);
        // With no store installed, the test waits for the server's catalogue request and settles;
        // one tap on Get VIP must then not open the offer.
        phone.waitUntil("the server's catalogue", () -> phone.server.getLastRequest("/products") != null);
        phone.settle(300);

        phone.tap(likes.getView().findViewById(R.id.button_buy_vip));

        assertNull(main.getSupportFragmentManager().findFragmentByTag("GetVipFrag"));
    }

    private LikesFragment openLikes(MainActivity main) {
        phone.tap(main.findViewById(R.id.button_likes));
        return (LikesFragment) phone.waitForFragment(main, "LikesFrag");
    }

    /** Taps the likes sheet's "Get VIP" until the offer opens (it opens once the store's products are in). */
    private GetVipFragment openVipOffer(MainActivity main, LikesFragment likes) {
        // The tap sits inside the polled condition, so it repeats until the offer opens; a tap
        // before the products load does nothing.
        phone.waitUntil("the VIP offer", () -> {
            phone.tap(likes.getView().findViewById(R.id.button_buy_vip));
            return main.getSupportFragmentManager().findFragmentByTag("GetVipFrag") != null;
        });
        return (GetVipFragment) main.getSupportFragmentManager().findFragmentByTag("GetVipFrag");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
