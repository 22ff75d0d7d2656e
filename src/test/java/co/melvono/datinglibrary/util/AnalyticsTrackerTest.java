/*
 * Checks that tracked events reach the server in timed batches and that the help center opens from
 * Edit Profile. The first test swaps RxJava's computation scheduler for a TestScheduler only while
 * the main screen is left and re-entered, so the periodic upload started on return runs on the
 * test's clock. The hook is reset in finally so that later work gets the usual scheduler again.
 * The second test installs fake support screens before the FAQ button is tapped, so opening the
 * help center can be observed.
 */
package co.melvono.datinglibrary.util;

import static org.junit.Assert.assertFalse;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.melvono.datinglibrary.R;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import host.Phone;
import host.SupportScreens;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** Analytics events reaching the server and the help center. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void eventsTrackedOnTheMainScreenReachTheServerEveryThirtySeconds() {
        MainActivity main = phone.signUp();
        // The phone's timers for the main screen's periodic work run on a clock the test moves.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        try {
            phone.leaveAndReturn(main);
        } finally {
            RxJavaHooks.setOnComputationScheduler(null);
        }
        phone.waitForHomeCards(main);

        phone.tap(main.findViewById(R.id.button_likes));
        // One second on the clock brings the first upload, which carries the menu_likes tap.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        phone.waitUntil("the first upload", () -> phone.server.getTrackedEventNames().contains("menu_likes"));
        phone.tap(phone.waitForFragment(main, "LikesFrag").getView().findViewById(R.id.web_view_container));
        // The clock now reads 1 + 29 = 30 s and likes_blog must still be missing; the advance to
        // 31 s must bring it, thirty seconds after the first upload.
        clock.advanceTimeBy(29, TimeUnit.SECONDS);
        phone.settle(300);
        assertFalse(phone.server.getTrackedEventNames().contains("likes_blog"));
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        phone.waitUntil("the next upload", () -> phone.server.getTrackedEventNames().contains("likes_blog"));
        // The running events file no longer exists after the upload.
        assertFalse(new File(main.getFilesDir(), "running_events_stream").exists());
    }

    @Test
    public void theHelpCenterOpensFromEditProfile() {
        MainActivity main = phone.signUp();
        SupportScreens support = new SupportScreens().install();
        phone.tap(main.findViewById(R.id.button_account_container));
        phone.waitUntil("the account tab", () -> main.findViewById(R.id.button_edit) != null);
        phone.tap(main.findViewById(R.id.button_edit));

        phone.tap(phone.waitForFragment(main, "EditProfileFrag").getView().findViewById(R.id.button_faqs));

        phone.waitUntil("the support screens", support::shown);
    }
}
