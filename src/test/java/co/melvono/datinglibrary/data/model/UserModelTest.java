/*
 * Tests UserModel under Robolectric against the test server run by the Phone rule. Each test
 * starts from phone.logIn(), which returns the live UserModel. Calling initDatabase rebuilds the
 * dependency graph the way a new start would, and the tests then check what the database kept and
 * what the server returns. Some tests read the last request the server recorded, to see exactly
 * what the model sent.
 */
package co.melvono.datinglibrary.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.melvono.datinglibrary.BaseApp;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.util2.ProfileListener;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
public class UserModelTest {

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own Phone rule
     * around it.
     */
    @Rule
    public Phone phone = new Phone();

    @Test
    public void logInStoresTheServerProfileForTheNextStart() {
        String identifier = phone.logIn().getProfile().getIdentifier();
        assertNotNull(identifier);

        // The next start builds the graph again over the same database and installation id.
        ((BaseApp) phone.app).initDatabase();
        // After initDatabase the component holder serves a new graph. The profile read from this
        // UserModel therefore comes from what the login stored.
        UserModel next = ComponentHolder.getComponent().getUserModel();
        Profile stored = next.getProfile();
        assertEquals(identifier, stored.getIdentifier());
        // The daily count of 10 and the first name come from the server's reply to the login.
        // Finding them here shows the whole profile was stored, not only the identifier.
        assertEquals(Integer.valueOf(10), stored.getDilsDaily());
        assertEquals("Alex", stored.getFirstName());
        // Without a new Facebook login the server still knows the user by that installation id.
        assertEquals(identifier, phone.result(next.loadProfileFromServer()).getIdentifier());
    }

    @Test
    public void updateSendsOnlyTheQueuedFieldsAndKeepsTheReply() {
        UserModel userModel = phone.logIn();
        Profile profile = userModel.getProfile();
        // These setters are expected to queue their fields in the profile's toUpdate set, which
        // updateProfileToServer sends.
        profile.setHeight(70);
        profile.setReligion("Sikh");
        // A one-element array, because the anonymous listener can only write to an effectively
        // final local that the waitUntil lambda can also read.
        Profile[] merged = new Profile[1];
        userModel.updateProfileToServer(new ProfileListener() {
            @Override
            public void onProfile(Profile profile) {
                merged[0] = profile;
            }
        });
        // The merged profile comes back through the listener, so the test polls for it instead of
        // asserting straight after the call.
        phone.waitUntil("the updated profile", () -> merged[0] != null);

        // The login queued the e-mail from Facebook; nothing else was changed.
        JsonObject sent = phone.server.getLastRequest("/update_profile").getAsJsonObject("toUpdate");
        // Exactly three keys: height and religion from above, plus the e-mail the login queued.
        // Any further key would mean untouched fields were sent.
        assertEquals(new HashSet<>(Arrays.asList("email", "height", "religion")), sent.keySet());
        // Once the reply is in, the queue must be empty, or the next update would send these
        // fields again.
        assertTrue(profile.getToUpdate().isEmpty());
        assertEquals(Integer.valueOf(70), merged[0].getHeight());
        // A fresh load shows that the server itself holds the new religion, not only the merged
        // reply.
        assertEquals("Sikh", phone.result(userModel.loadProfileFromServer()).getReligion());
    }

    @Test
    public void deleteAccountEmptiesTheDatabaseAndTheServerForgetsTheAccount() {
        UserModel userModel = phone.logIn();
        String identifier = userModel.getProfile().getIdentifier();

        assertTrue(phone.result(userModel.deleteAccount("Met someone", "Thanks")));
        // Both greenDAO tables are read through the session, so the check covers the stored rows
        // and not only in-memory state.
        assertTrue(userModel.dataStore.mDaoSession.getProfileDao().loadAll().isEmpty());
        assertTrue(userModel.dataStore.mDaoSession.getUserEntityDao().loadAll().isEmpty());

        // The same Facebook account starts afresh.
        ((BaseApp) phone.app).initDatabase();
        // A different identifier after the rebuild and a new login shows the server did not hand
        // back the deleted account.
        assertNotEquals(identifier, phone.logIn().getProfile().getIdentifier());
    }
}
