package co.melvono.datinglibrary.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.melvono.datinglibrary.R;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import host.Phone;
import host.PlayStore;

/** The out-of-likes prompt on the Home cards. */
@RunWith(RobolectricTestRunner.class)
public class NoLikesFragmentTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void withTodaysLikesUsedUpALikeOpensTheOutOfLikesPromptAndItsVipOffer() {
        new PlayStore().list("vip_1month", 9.99).install(phone.app);
        MainActivity main = phone.signUp();
        Profile user = ComponentHolder.getComponent().getUserModel().getProfile();
        JsonObject noCredits = new JsonObject();
        noCredits.addProperty("dilsDaily", 0);
        phone.server.setFields(user.getIdentifier(), noCredits);

        phone.waitForHomeCards(main);
        // A like goes out when the user leaves the app; the server, with no likes left, drops it and says so.
        like(main);
        phone.leaveAndReturn(main);
        phone.waitUntil("the server's count of likes left", () -> user.getDils() == 0);
        like(main);

        NoLikesFragment prompt = (NoLikesFragment) phone.waitForFragment(main, "NoDilsFrag");
        phone.waitForStoreProducts();
        phone.tap(prompt.getView().findViewById(R.id.likes_button));
        assertNotNull(phone.waitForFragment(main, "GetVipFrag"));
    }

    /** Taps Like on the top card, and "Interested" when the app first explains what a like is. */
    private void like(MainActivity main) {
        phone.tap(main.findViewById(R.id.button_like));
        Dialog explanation = Phone.dialogShowing("INTERESTED");
        if (explanation != null) {
            phone.tapText(explanation.getWindow().getDecorView(), "INTERESTED");
        }
    }
}
