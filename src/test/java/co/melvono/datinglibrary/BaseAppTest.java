/*
 * Robolectric tests of the app's start-up. One test launches the splash screen, checks the quote's
 * font, and waits until the app has asked the test server for its status. The other opens the
 * splash screen with a tracking link and checks that the attribution flags are set and that the
 * attribution event reaches the server or the local events file. The Phone rule supplies the app,
 * the test server and the waiting helpers.
 */
package co.melvono.datinglibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.melvono.datinglibrary.ui.activity.SplashActivity;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
public class BaseAppTest {

    @Rule public Phone phone = new Phone();

    @Test
    public void theBootedProcessRunsTheLauncherInTheAppsFontAgainstTheServer() {
        SplashActivity splash = phone.start(SplashActivity.class);

        TextView quote = splash.findViewById(R.id.splash_quote);
        assertEquals("fonts/SF-UI-Text-Regular.ttf", shadowOf(quote.getTypeface()).getFontDescription().getFamilyName());
        // The status request can arrive after start returns, so the test polls until the server
        // has recorded one.
        phone.waitUntil("the server asked for its status", () -> phone.server.getLastRequest("/server_status") != null);
    }

    @Test
    public void aTrackerLinkAttributesTheUserAndMarksAMatchmakerClick() throws Exception {
        // as in a new process
        BaseApp.attributionReceived = false;
        // These static flags live as long as the shared test JVM. They are cleared first so that a
        // true left by an earlier test cannot pass the checks below.
        BaseApp.hasClickLabel = false;
        BaseApp.matchmakerClick = false;
        phone.signUp();

        // The link's campaign is sent as Spring and its label begins with matchmaker. The event
        // checked below must carry the campaign in lower case.
        phone.start(SplashActivity.class, new Intent(phone.app, SplashActivity.class)
                .setData(Uri.parse("https://open.heartline.example/?adjust_tracker=abc123&adjust_campaign=Spring&adjust_label=matchmaker_u7")));
        phone.waitUntil("the attribution", () -> BaseApp.attributionReceived);

        assertTrue(BaseApp.hasClickLabel);
        assertTrue(BaseApp.matchmakerClick);
        // the event waits in the app's events file until the main screen's timer sends it on
        File stream = new File(phone.app.getFilesDir(), "running_events_stream");
        // Either place counts, because whether the timer has flushed the file before this check is
        // a matter of timing.
        phone.waitUntil("the attribution event", () -> phone.server.getRequests("/track_event").toString().contains("\"campaign\":\"spring\"")
                || stream.exists() && new String(Files.readAllBytes(stream.toPath()), StandardCharsets.UTF_8).contains("\"campaign\":\"spring\""));
    }
}
