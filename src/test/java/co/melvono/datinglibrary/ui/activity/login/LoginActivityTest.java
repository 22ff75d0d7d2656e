/*
 * Robolectric tests of LoginActivity's signup funnel: Facebook login, the onboarding wizard, phone
 * verification, the location permission and finally MainActivity. Most tests call Phone helpers in
 * a fixed order (logInWithFacebook, then onboard, then verifyPhone), each advancing the same
 * LoginActivity through its fragments. They then inspect the fake server's last /login or
 * /update_profile request, or the locally stored Profile. Other tests cover a failed server login,
 * the terms text links, and the wizard's photo requirement and back button.
 */
package co.melvono.datinglibrary.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.LocalAccount;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import co.melvono.datinglibrary.R;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.ui.activity.SplashActivity;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import co.melvono.datinglibrary.ui.fragment.AllowLocationFragment;
import co.melvono.datinglibrary.ui.fragment.NoLocationFragment;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule public Phone phone = new Phone();

    /**
     * Going through the splash rather than starting LoginActivity directly means login is reached
     * by the app's own routing.
     */
    private LoginActivity openLogin() {
        phone.start(SplashActivity.class);
        return phone.waitForActivity(LoginActivity.class);
    }

    @Test
    public void loggingInWithFacebookRegistersTheAccountAndOpensTheOnboardingWizard() {
        LoginActivity login = phone.logInWithFacebook();

        // The request must carry the fake account's id and token at top level, and its last name
        // and gender inside the nested profile object.
        JsonObject sent = phone.server.getLastRequest("/login");
        assertEquals(LocalAccount.ID, sent.get("facebookId").getAsString());
        assertEquals(LocalAccount.TOKEN, sent.get("fbOauth").getAsString());
        assertEquals(LocalAccount.LAST_NAME, sent.getAsJsonObject("profile").get("lastName").getAsString());
        assertEquals(LocalAccount.GENDER, sent.getAsJsonObject("profile").get("gender").getAsString());
        assertEquals("Welcome " + LocalAccount.FIRST_NAME + "!", ((TextView) login.findViewById(R.id.oboarding_welcome_user)).getText().toString());
    }

    @Test
    public void aFailedServerLoginLeavesTheUserOnTheLoginScreenWithTheError() {
        LoginActivity login = openLogin();
        // Maintenance is switched on only after the login screen is open, so only the login
        // request itself fails.
        phone.server.setMaintenance(true);

        phone.tap(login.findViewById(R.id.login_button));
        phone.waitUntil("the error", () -> ShadowToast.getTextOfLatestToast() != null);

        // The progress indicator back to INVISIBLE and no onboarding fragment show that the screen
        // returned to its idle state after the error toast.
        assertEquals(View.INVISIBLE, login.findViewById(R.id.progress_heart).getVisibility());
        assertNull(login.getSupportFragmentManager().findFragmentByTag("OnboardingFrag"));
    }

    @Test
    public void theTermsAndPrivacyLinksOpenTheirPages() {
        LoginActivity login = openLogin();
        TextView terms = login.findViewById(R.id.terms_text);
        Spanned text = (Spanned) terms.getText();
        // The test takes the first span as Terms and the second as Privacy, and checks the Privacy
        // text only by its prefix.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);

        assertEquals("Terms of Service", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertTrue(text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString().startsWith("Privacy Policy"));
        // Calling onClick on the span directly skips hit-testing the text; idle lets the fragment
        // transaction commit before the web view is looked up.
        links[1].onClick(terms);
        phone.idle();
        WebView page = phone.waitForFragment(login, "WebViewFrag").getView().findViewById(R.id.web_view);
        assertEquals("https://www.heartline.example/privacy-policy/", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void theWizardSavesThePhotoAndEachPickAndMovesOnToPhoneVerification() {
        LoginActivity login = phone.logInWithFacebook();
        phone.onboard(login);
        phone.waitForFragment(login, "PhoneVerificationFrag");

        Profile profile = ComponentHolder.getComponent().getUserModel().getProfile();
        // Exactly one uploaded image and each wizard pick must be stored in the Profile; these
        // values must match what onboard picks.
        assertEquals(1, profile.getImageIdentifiers().size());
        assertEquals("Hindu", profile.getReligion());
        assertEquals("Bengali", profile.getCommunity());
        assertEquals("High School", profile.getEducation());
        assertEquals("Accounting / Finance", profile.getOccupation());
        // The cast selects the int overload of assertEquals, so 53 is compared as a number.
        assertEquals(53, (int) profile.getHeight());
    }

    @Test
    public void theWizardNeedsAPhotoAndAPickerGoesBackAPageOnBack() {
        LoginActivity login = phone.logInWithFacebook();
        Fragment onboarding = phone.waitForFragment(login, "OnboardingFrag");
        ViewPager pager = onboarding.getView().findViewById(R.id.onboarding_pager);

        // With no photo added, the start button must refuse with a toast and leave the pager on
        // page 0.
        phone.tap(onboarding.getView().findViewById(R.id.start_button));
        assertEquals("Please add a picture to continue", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pager.getCurrentItem());

        // Page 2's fragment is found by the tag FragmentPagerAdapter gives its pages,
        // "android:switcher:" plus the pager id and the position; idle first so that page exists.
        pager.setCurrentItem(2);
        phone.idle();
        phone.tap(onboarding.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":2").getView().findViewById(R.id.button_back));
        // Back on page 2 moves to page 1, one page back rather than to the start.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void theVerifiedPhoneNumberIsSentWithTheRegistration() {
        phone.signUp();

        JsonObject sent = phone.server.getLastRequest("/login");
        // The verified number and the phone-secret token travel in the same /login request that
        // carries the Facebook id.
        assertEquals(Phone.PHONE_NUMBER, sent.get("phoneNumber").getAsString());
        assertEquals("phone-secret", sent.get("digitsSecretToken").getAsString());
        assertEquals(LocalAccount.ID, sent.get("facebookId").getAsString());
    }

    @Test
    public void aMinuteWithoutVerificationOffersToSkipItAndSignupGoesOn() {
        LoginActivity login = phone.logInWithFacebook();
        phone.onboard(login);
        phone.tap(phone.waitForFragment(login, "PhoneVerificationFrag").getView().findViewById(R.id.verify_mobile_button));

        // Sixty seconds of simulated time pass with verification started but unfinished, which
        // brings up the skip prompt.
        phone.passTime(60000);
        // The timeout also asks for a new LoginActivity; the prompt waits under it.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("Having trouble verifying phone number?", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // button1 is the positive button of a platform AlertDialog; choosing it skips
        // verification, so the final /login has no phoneNumber field at all.
        phone.tap(prompt.findViewById(android.R.id.button1));

        phone.waitForActivity(MainActivity.class);
        assertNull(phone.server.getLastRequest("/login").get("phoneNumber"));
    }

    private LoginActivity signUpToTheAllowLocationScreen() {
        // Denying both location permissions up front makes signup stop at AllowLocationFragment
        // instead of passing straight through.
        shadowOf(phone.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LoginActivity login = phone.logInWithFacebook();
        phone.onboard(login);
        phone.verifyPhone(login);
        phone.waitUntil("the allow-location screen", () -> login.getSupportFragmentManager().findFragmentById(R.id.login_container) instanceof AllowLocationFragment);
        return login;
    }

    @Test
    public void allowingLocationAtSignupEntersTheApp() {
        LoginActivity login = signUpToTheAllowLocationScreen();

        // Granting lets signup finish; the latitude sent must be within 0.001 of 40.7128.
        phone.answerPermissions(login, true);

        phone.waitForActivity(MainActivity.class);
        assertEquals(40.7128, phone.server.getLastRequest("/update_profile").getAsJsonObject("toUpdate").get("latitude").getAsDouble(), 0.001);
    }

    @Test
    public void denyingLocationAtSignupShowsTheNoLocationScreen() {
        LoginActivity login = signUpToTheAllowLocationScreen();

        phone.answerPermissions(login, false);

        phone.waitUntil("the no-location screen", () -> login.getSupportFragmentManager().findFragmentById(R.id.login_container) instanceof NoLocationFragment);
    }

    @Test
    public void finishingSignupSendsTheProfileToTheServerAndOpensTheHomeCards() {
        LoginActivity login = phone.logInWithFacebook();
        phone.onboard(login);
        phone.verifyPhone(login);
        // The intent LoginActivity asked for is returned here; the test later starts MainActivity
        // from it to reach the home cards.
        Intent next = phone.waitForStartedActivity(MainActivity.class);

        JsonObject update = phone.server.getLastRequest("/update_profile").getAsJsonObject("toUpdate");
        assertEquals("Hindu", update.get("religion").getAsString());
        assertEquals("Bengali", update.get("community").getAsString());
        assertEquals("High School", update.get("education").getAsString());
        assertEquals("Accounting / Finance", update.get("occupation").getAsString());
        assertEquals(53, update.get("height").getAsInt());
        assertEquals(40.7128, update.get("latitude").getAsDouble(), 0.001);
        assertTrue(login.isFinishing());
        MainActivity main = phone.start(MainActivity.class, next);
        // Any child in the stack layout means at least one card was loaded.
        phone.waitUntil("the home cards", () -> ((ViewGroup) main.findViewById(R.id.stack_layout)).getChildCount() > 0);
    }
}
