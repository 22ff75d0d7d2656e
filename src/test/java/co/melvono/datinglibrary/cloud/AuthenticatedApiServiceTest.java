package co.melvono.datinglibrary.cloud;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import com.facebook.LocalAccount;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.melvono.datinglibrary.BaseApp;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.di.ComponentHolder;
import host.Phone;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AuthenticatedApiServiceTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void aServerWithAnotherSecretRefusesTheSignatureAndLoginReportsIt() {
        StandInServer other = new StandInServer("another secret");
        other.start(0);
        try {
            // commit writes synchronously, so the preference is in place before the database and
            // graph are rebuilt below.
            PreferenceManager.getDefaultSharedPreferences(phone.app).edit().putString("debugServer", other.getUrl()).commit();
            ((BaseApp) phone.app).initDatabase();
            UserModel userModel = ComponentHolder.getComponent().getUserModel();

            String answer = phone.result(userModel.loginToServer("device", LocalAccount.TOKEN, LocalAccount.FIRST_NAME,
                    LocalAccount.LAST_NAME, LocalAccount.GENDER, LocalAccount.ID, null, null, null));
            // The refusal surfaces as the result string rather than as an error.
            assertEquals("Bad signature", answer);
        } finally {
            // Stopped in finally so that a failed assertion does not leave the second server
            // running.
            other.stop();
        }
    }
}
