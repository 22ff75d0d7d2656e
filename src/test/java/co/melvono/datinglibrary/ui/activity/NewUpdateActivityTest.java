package co.melvono.datinglibrary.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.melvono.datinglibrary.R;
import co.melvono.datinglibrary.ui.activity.login.LoginActivity;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
public class NewUpdateActivityTest {

    @Rule public Phone phone = new Phone();

    private NewUpdateActivity logInWithAnUpdateOnTheServer(boolean required) {
        phone.server.setClientVersion("2", required);
        phone.start(SplashActivity.class);
        LoginActivity login = phone.waitForActivity(LoginActivity.class);
        phone.tap(login.findViewById(R.id.login_button));
        NewUpdateActivity update = phone.waitForActivity(NewUpdateActivity.class);
        // Both tests rely on login being abandoned rather than kept under the update screen.
        assertTrue(login.isFinishing());
        assertNull(login.getSupportFragmentManager().findFragmentByTag("OnboardingFrag"));
        return update;
    }

    @Test
    public void aRequiredUpdateStopsLoginAtTheUpdateScreenWhichOpensTheStore() {
        NewUpdateActivity update = logInWithAnUpdateOnTheServer(true);

        assertEquals("A new version is here", ((TextView) update.findViewById(R.id.new_update_title)).getText().toString());
        // A required update must not be skippable, so the back control is INVISIBLE rather than
        // tappable.
        assertEquals(View.INVISIBLE, update.findViewById(R.id.new_update_back).getVisibility());
        phone.tap(update.findViewById(R.id.new_update_display_store));
        assertEquals("market://details?id=" + phone.app.getPackageName(), phone.waitForStartedActivity().getDataString());
    }

    @Test
    public void skippingAnOptionalUpdateGoesOnWithTheLogin() {
        NewUpdateActivity update = logInWithAnUpdateOnTheServer(false);

        phone.tap(update.findViewById(R.id.new_update_back));
        phone.waitForActivity(SplashActivity.class);
        LoginActivity login = phone.waitForActivity(LoginActivity.class);

        phone.waitForFragment(login, "OnboardingFrag");
    }
}
