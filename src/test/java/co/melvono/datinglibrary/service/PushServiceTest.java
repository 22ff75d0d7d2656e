/*
 * Tests how the app's push handling routes incoming data to either a tray notification or a local
 * broadcast. The push helper builds the data map and phone.receivePush delivers it. The tests then
 * inspect the NotificationManager shadow under tag TAG and id 123, the app settings, and a
 * LocalBroadcastManager receiver. The first test also follows the notification's intent through
 * the splash screen to the Matches tab of the main screen.
 */
package co.melvono.datinglibrary.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.melvono.datinglibrary.BaseApp;
import co.melvono.datinglibrary.ui.activity.SplashActivity;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    @Rule public Phone phone = new Phone();

    /**
     * Builds a payload map: the type key, then the remaining arguments read as alternating keys
     * and values. For example, push("match", "body", "Hi") gives {type=match, body=Hi}. The extras
     * must come in pairs; an odd count reads past the end of the array and throws.
     */
    private static Map<String, String> push(String type, String... keysAndValues) {
        Map<String, String> message = new HashMap<>();
        // A null type leaves the key out entirely, which is how the second test sends a push with
        // no type.
        if (type != null) {
            message.put("type", type);
        }
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return message;
    }

    @Test
    public void aMessagePushWithTheAppClosedPostsANotificationThatOpensTheSplashAndThenItsTarget() {
        phone.signUp();
        // Restarting after sign-up means the push arrives with no activity open: the closed-app
        // case.
        phone.restartProcess();
        phone.receivePush(push("message", "title", "Priya", "body", "Hi there!", "deepLink", "showmatches"));

        NotificationManager manager = (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by tag TAG and id 123; a null here would mean nothing was
        // posted.
        Notification notification = shadowOf(manager).getNotification("TAG", 123);
        assertEquals("Priya", shadowOf(notification).getContentTitle().toString());
        assertEquals("Hi there!", shadowOf(notification).getContentText().toString());
        // The showmatches deep link is expected to set the matches bubble flag as well as posting
        // the notification.
        assertTrue(((BaseApp) phone.app).appSettings.isShowMatchesBubble());
        // The content intent is a PendingIntent. Its saved intent shows that a tap opens
        // SplashActivity first, not the target screen.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());

        // Starting the splash with that exact intent checks that the deep link is carried on, so
        // that MainActivity ends on the matches fragment.
        phone.start(SplashActivity.class, opens);
        MainActivity main = phone.waitForActivity(MainActivity.class);
        phone.waitUntil("the Matches tab", () -> main.mainFragment.currentFragment == main.mainFragment.matchesFragment);
    }

    @Test
    public void aMatchPushWhileTheMainScreenIsOpenGoesToTheScreenInsteadOfTheTrayAndOneWithoutATypeToTheTray() {
        phone.signUp();
        List<Intent> told = new ArrayList<>();
        // Collects every local broadcast on the message-service action, so the test can count
        // them.
        LocalBroadcastManager.getInstance(phone.app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent);
            }
        }, new IntentFilter("message-service"));

        phone.receivePush(push("match", "interestProfileIdentifier", "m01", "body", "You have a new match!"));

        NotificationManager manager = (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification under the usual tag and id: with the main screen open, the match went to
        // the screen instead.
        assertNull(shadowOf(manager).getNotification("TAG", 123));
        assertEquals(1, told.size());
        assertEquals("m01", told.get(0).getStringExtra("interestProfileIdentifier"));

        // A push with no type goes to the tray even though the main screen is still open. It sends
        // no broadcast, so the count stays at 1.
        phone.receivePush(push(null, "title", "Heartline", "body", "See what is new"));

        assertEquals("See what is new", shadowOf(shadowOf(manager).getNotification("TAG", 123)).getContentText().toString());
        assertEquals(1, told.size());
    }
}
