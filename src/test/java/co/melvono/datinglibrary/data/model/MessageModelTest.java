/*
 * Checks the snap flow. After matching with m02, the test writes a small JPEG to the cache,
 * uploads it through sendSnap and fetches it back from its media URL. It then sends the snap to
 * the match as a message, after which a sync lists m02 as a chat.
 */
package co.melvono.datinglibrary.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.melvono.datinglibrary.data.greendao.MatchEntity;
import co.melvono.datinglibrary.data.greendao.MessageEntity;
import co.melvono.datinglibrary.util2.BaseComponent;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
public class MessageModelTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void aSnapIsUploadedThenSentToTheMatch() throws IOException {
        BaseComponent graph = MatchModelTest.logInAndMatch(phone, "m02");
        phone.result(graph.match.syncMatches(true, "all", 0, 25, 0));
        MatchEntity match = graph.match.getMatch("m02");
        File snap = new File(phone.app.getCacheDir(), "snap.jpg");
        try (OutputStream out = new FileOutputStream(snap)) {
            // A blank 120×160 bitmap compressed at quality 90 gives a real JPEG file to upload.
            Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MessageModel messageModel = graph.potentialMatch.messageModel;

        // sendSnap uploads the file and returns an image message. Nothing reaches the match until
        // sendMessage below.
        MessageEntity message = phone.result(messageModel.sendSnap(snap.getPath(), match));
        assertEquals("image", message.getType());
        // The media URL must be served by the test server as a JPEG, which shows the upload kept
        // the image.
        HttpURLConnection served = (HttpURLConnection) new URL(message.fetchMediaUrl()).openConnection();
        assertEquals(200, served.getResponseCode());
        assertEquals("image/jpeg", served.getContentType());

        assertTrue(phone.result(messageModel.sendMessage(message, "m02")));
        phone.result(graph.match.syncMatches(true, "all", 0, 25, 0));
        // The sent image turns m02 from a new match into the first chat.
        assertEquals("m02", graph.match.getChats(0).get(0).getIdentifier());
    }
}
