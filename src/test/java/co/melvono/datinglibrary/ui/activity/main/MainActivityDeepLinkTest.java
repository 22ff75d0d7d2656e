/*
 * Tests how MainActivity reacts to links and push intents delivered while it is already open.
 * open() sends each intent to the running activity, and the tests check which tab becomes current,
 * which fragment or dialog appears, or which activity is started. Signup starts activities of its
 * own, so forgetScreensSignupOpened drains them first; after that, each getNextStartedActivity
 * result belongs to the link just opened. Simulated time passes after some links before their
 * effects are checked.
 */
package co.melvono.datinglibrary.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.melvono.datinglibrary.R;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.ui.activity.InstagramActivity;
import co.melvono.datinglibrary.ui.activity.LinkedInSdkActivity;
import co.melvono.datinglibrary.ui.fragment.getvip.GetVipFragment;
import host.Phone;
import host.PlayStore;
import host.SupportScreens;

/** Links and push targets opened on the main screen, rating the app (74), joining the beta (75). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityDeepLinkTest {

    @Rule
    public Phone phone = new Phone();

    /**
     * Set by each test's signup and read by open(), so it must be assigned before any link is
     * opened.
     */
    private MainActivity main;

    @Test
    public void eachLinkKeywordOpensItsScreenAndAnUnknownOneLeavesTheScreen() {
        PlayStore store = new PlayStore().list("vip_1month", 9.99).install(phone.app);
        main = phone.signUp();
        phone.waitForStoreProducts();
        forgetScreensSignupOpened();

        // The keyword arrives three ways here: in the deepLink extra with a scheme prefix, in the
        // type extra, and as a data URI path in different case. An unknown keyword keeps the home
        // tab and starts nothing.
        open(new Intent().putExtra("deepLink", "app://showmatches"));
        assertSame(main.mainFragment.matchesFragment, main.mainFragment.currentFragment);
        open(new Intent().putExtra("type", "showaccount"));
        assertSame(main.mainFragment.accountFragment, main.mainFragment.currentFragment);
        open(new Intent().setData(Uri.parse("https://example.invalid/ShowHome")));
        assertSame(main.mainFragment.homeFragment, main.mainFragment.currentFragment);
        open(new Intent().putExtra("deepLink", "somethingelse"));
        assertSame(main.mainFragment.homeFragment, main.mainFragment.currentFragment);
        assertNull(shadowOf(phone.app).getNextStartedActivity());

        open(new Intent().putExtra("deepLink", "showdils"));
        GetVipFragment offer = (GetVipFragment) phone.waitForFragment(main, "GetVipFrag");
        // showdils opens the offer on its first page, index 0; dismissing it clears the way for
        // the next link.
        assertEquals(0, ((ViewPager) offer.getView().findViewById(R.id.get_dils_viewpager)).getCurrentItem());
        offer.dismiss();
        open(new Intent().putExtra("deepLink", "showblog"));
        phone.waitForFragment(main, "BlogFrag");
        open(new Intent().putExtra("deepLink", "connectinstagram"));
        // Three seconds of simulated time pass before the started activity or dialog is checked.
        phone.passTime(3000);
        assertEquals(InstagramActivity.class.getName(), shadowOf(phone.app).getNextStartedActivity().getComponent().getClassName());
        open(new Intent().putExtra("deepLink", "connectlinkedin"));
        phone.passTime(3000);
        assertEquals(LinkedInSdkActivity.class.getName(), shadowOf(phone.app).getNextStartedActivity().getComponent().getClassName());
        open(new Intent().putExtra("deepLink", "confirmemail"));
        phone.passTime(3000);
        assertNotNull(Phone.dialogShowing("Confirm your email"));
        open(new Intent().putExtra("deepLink", "getvip"));
        phone.passTime(5000);
        // getvip ends in an intent-sender request from the activity; only its request code is
        // compared.
        assertEquals(0x7B11, shadowOf(main).getLastIntentSenderRequest().requestCode);
    }

    @Test
    public void highStarsSendTheUserToTheStoreListingAndLowStarsToSupport() {
        main = phone.signUp();
        // shown() reports whether the support screens were opened, and drives both the wait and
        // the assertions below.
        SupportScreens support = new SupportScreens().install();
        forgetScreensSignupOpened();
        open(new Intent().putExtra("deepLink", "showrateus"));
        phone.passTime(3000);
        // Four stars must lead to the review dialog, whose RATE opens the store listing; two stars
        // lead to the feedback dialog, whose WRITE REVIEW opens support and starts no activity.
        phone.tap(Phone.dialogShowing(phone.app.getString(R.string.rate_us_title)).findViewById(R.id.star4));
        phone.passTime(500);
        phone.tapText(Phone.dialogShowing(phone.app.getString(R.string.rate_us_review_title)).getWindow().getDecorView(), "RATE");

        Intent store = shadowOf(phone.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + phone.app.getPackageName(), store.getDataString());
        assertFalse(support.shown());

        open(new Intent().putExtra("deepLink", "showrateus"));
        phone.passTime(3000);
        phone.tap(Phone.dialogShowing(phone.app.getString(R.string.rate_us_title)).findViewById(R.id.star2));
        phone.passTime(500);
        phone.tapText(Phone.dialogShowing(phone.app.getString(R.string.rate_us_feedback_title)).getWindow().getDecorView(), "WRITE REVIEW");

        phone.waitUntil("the support screens", support::shown);
        assertNull(shadowOf(phone.app).getNextStartedActivity());
    }

    @Test
    public void theBetaLinkOffersEarlyAccessInTheBrowser() {
        main = phone.signUp();
        open(new Intent().putExtra("deepLink", "betaemail"));
        phone.passTime(3000);
        phone.tapText(Phone.dialogShowing("Want early access?").getWindow().getDecorView(), "GET BETA");

        Intent browser = shadowOf(phone.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(phone.app.getString(R.string.beta_access_link), browser.getDataString());
    }

    /** The link reaches the open main screen as a new intent (a link or a push tapped while the app is in front). */
    private void open(Intent link) {
        // setClass makes each link explicit for MainActivity, whatever target it had before.
        phone.deliver(main, link.setClass(phone.app, MainActivity.class));
    }

    private void forgetScreensSignupOpened() {
        // Each call removes one queued intent, so the loop ends once the queue is empty.
        while (shadowOf(phone.app).getNextStartedActivity() != null) {
            // the gallery, the phone sign-in
        }
    }
}
