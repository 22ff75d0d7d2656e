/*
 * Checks the recovery e-mail dialog that a "confirmemail" deep link opens on the main screen. The
 * test waits for the dialog by its title and finds the input field as the last child of the
 * dialog's container. It enters an address the app rejects, then a valid one. A rejected address
 * must leave the server profile without a recovery e-mail. A valid one must reach the server and
 * show a confirmation that closes with the dialog after a short time.
 */
package co.melvono.datinglibrary.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import co.melvono.datinglibrary.R;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.ui.activity.SplashActivity;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import host.Phone;

/** The recovery e-mail, asked for by the "confirmemail" link a notification opens. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmEmailDialogTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void aValidRecoveryEmailReachesTheServerAndAnInvalidOneIsRefused() {
        phone.signUp();
        // The deep link travels as an extra on the splash intent, which opens the dialog once the
        // main screen has loaded.
        phone.start(SplashActivity.class, new Intent(phone.app, SplashActivity.class).putExtra("deepLink", "confirmemail"));
        phone.waitForActivity(MainActivity.class);
        // The instanceof check is needed because the latest dialog may have no TextView with this
        // id while other dialogs are still coming up.
        phone.waitUntil("the e-mail dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.title) instanceof TextView
                && "Confirm your email".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout container = dialog.findViewById(R.id.dialog_container);
        // The input is found by position, so a change to the order of the dialog's children breaks
        // this lookup.
        EditText email = (EditText) container.getChildAt(container.getChildCount() - 1);
        // Taken as a baseline so that the wait below finishes on the update caused by the valid
        // address alone.
        int updates = phone.server.getRequests("/update_profile").size();

        // An address with nothing after the "@" must be rejected on the phone, with a toast.
        email.setText("alex.morgan@");
        phone.tap(dialog.findViewById(R.id.button_right));
        assertEquals("Sorry, but that doesn't look like a valid email!", ShadowToast.getTextOfLatestToast());
        // The server profile, looked up by the signed-up user's identifier, must still have no
        // recovery e-mail.
        assertFalse(phone.server.getProfile(ComponentHolder.getComponent().getUserModel().getProfile().getIdentifier()).has("recoveryEmail"));

        email.setText("alex.recovery@example.org");
        phone.tap(dialog.findViewById(R.id.button_right));
        phone.waitUntil("the update sent", () -> phone.server.getRequests("/update_profile").size() > updates);
        assertEquals("alex.recovery@example.org", phone.server.getProfile(
                ComponentHolder.getComponent().getUserModel().getProfile().getIdentifier()).get("recoveryEmail").getAsString());
        // The confirmation dialog is found by its text and kept so its state can be read after
        // time has passed.
        Dialog confirmed = Phone.dialogShowing("Your email is confirmed");
        // After 2.5 s of simulated time, both the confirmation and the e-mail dialog are expected
        // to be closed.
        phone.passTime(2500);
        assertFalse(confirmed.isShowing());
        assertFalse(dialog.isShowing());
    }
}
