/*
 * Drives the note dialog on the Home screen through the Phone rule, which signs up a user, taps
 * views and records the requests the test server receives. The VIP case checks that an empty note
 * is refused, then reads the body of the real send and the day's notes left on the stored profile.
 * The non-VIP case checks that typing alone brings up the VIP offer and that no note is sent. Both
 * tests wait for the Home cards before tapping the note button, because the dialog's title names
 * the member on the top card.
 */
package co.melvono.datinglibrary.ui.fragment.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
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
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import co.melvono.datinglibrary.ui.fragment.getvip.GetVipFragment;
import host.Phone;
import host.PlayStore;

/** A note to the member on the top Home card. */
@RunWith(RobolectricTestRunner.class)
public class SendNoteDialogTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets a fresh Phone.
     */
    @Rule
    public Phone phone = new Phone();

    @Test
    public void aVipsNoteReachesTheMemberOnTheServerAndAnEmptyOneIsNot() {
        MainActivity main = phone.signUpAsVip();
        phone.waitForHomeCards(main);
        phone.tap(main.findViewById(R.id.button_note));
        SendNoteDialog note = (SendNoteDialog) phone.waitForFragment(main, "noteDialog");
        // The title holds the recipient's first name, which is compared later with the profile
        // that the request's "they" field points to on the server.
        String recipient = ((TextView) note.getView().findViewById(R.id.title)).getText().toString();

        // An empty note is refused with a toast before any request goes out.
        phone.tap(note.getView().findViewById(R.id.button_send));
        assertEquals("Please enter a valid note.", ShadowToast.getTextOfLatestToast());
        phone.settle(2100); // the send button takes one tap in two seconds
        ((EditText) note.getView().findViewById(R.id.note_edit_text)).setText("Hi! Coffee this weekend?");
        // This tap counts only because the settle above cleared the two-second window; a shorter
        // wait would leave the note unsent and the wait below unmet.
        phone.tap(note.getView().findViewById(R.id.button_send));

        phone.waitUntil("the note on the server", () -> phone.server.getLastRequest("/send_note") != null);
        JsonObject sent = phone.server.getLastRequest("/send_note");
        // Exactly one send_note request means the earlier tap on the empty note sent nothing.
        assertEquals(1, phone.server.getRequests("/send_note").size());
        assertEquals("Hi! Coffee this weekend?", sent.get("message").getAsString());
        assertEquals(recipient, phone.server.getProfile(sent.get("they").getAsString()).get("firstName").getAsString());
        Profile user = ComponentHolder.getComponent().getUserModel().getProfile();
        phone.waitUntil("the day's notes left", () -> user.getNotesDaily() == 2);
    }

    @Test
    public void aNonVipWhoStartsANoteGetsTheVipOfferAtItsNotesBenefit() {
        // The fake store is installed before sign-up, so the product query that the test waits on
        // below can find the VIP product.
        new PlayStore().list("vip_1month", 9.99).install(phone.app);
        MainActivity main = phone.signUp();
        Profile user = ComponentHolder.getComponent().getUserModel().getProfile();
        phone.waitForStoreProducts();
        phone.waitForHomeCards(main);
        phone.tap(main.findViewById(R.id.button_note));
        SendNoteDialog note = (SendNoteDialog) phone.waitForFragment(main, "noteDialog");

        ((EditText) note.getView().findViewById(R.id.note_edit_text)).setText("H");

        // Typing a single character is enough to open the offer for a non-VIP; send is never
        // tapped.
        GetVipFragment offer = (GetVipFragment) phone.waitForFragment(main, "GetVipFrag");
        // The offer opens on page index 3 of its pager, the notes benefit, not on its first page.
        assertEquals(3, ((android.support.v4.view.ViewPager) offer.getView().findViewById(R.id.get_dils_viewpager)).getCurrentItem());
        // No send_note request went out for the started note.
        assertTrue(phone.server.getRequests("/send_note").isEmpty());
    }
}
