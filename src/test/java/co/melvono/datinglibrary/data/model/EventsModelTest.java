/*
 * Checks that tracked events are written to the running_events_stream file and later read back and
 * uploaded. The test tracks two events and reads the file into a JSON array, as the main screen's
 * timer does. It then expects the file to be removed and the server to receive the event names in
 * tracking order.
 */
package co.melvono.datinglibrary.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.melvono.datinglibrary.util2.BaseComponent;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
public class EventsModelTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void trackedEventsAreBufferedInAFileThenFlushedToTheServer() throws FileNotFoundException {
        phone.logIn();
        BaseComponent graph = new BaseComponent() {};
        graph.session.trackSimpleEvent("home_like", "source", "card");
        graph.session.trackSimpleEvent("home_dislike", "source", "button");

        // As MainActivity's 30 s timer does it.
        File stream = new File(phone.app.getFilesDir(), "running_events_stream");
        JSONArray events = graph.events.getRunningEventStream(stream, new InputStreamReader(phone.app.openFileInput("running_events_stream")));
        // Reading the stream consumes it: the file is deleted, so the same events are not read
        // again.
        assertFalse(stream.exists());
        assertTrue(phone.result(graph.events.bulkDecisionUpload(events)));

        // Order matters here: the like was tracked before the dislike.
        assertEquals(Arrays.asList("home_like", "home_dislike"), phone.server.getTrackedEventNames());
    }
}
