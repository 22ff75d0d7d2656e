package scratch;

import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import host.Phone;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    @Rule public Phone phone = new Phone();

    @Test
    public void explore() throws Exception {
        co.melvono.datinglibrary.ui.activity.login.LoginActivity login = phone.logInWithFacebook();
        System.out.println("SEG after login " + ComponentHolder.getComponent().getUserModel().getProfile().getSegmentVip() + " reqs=" + phone.server.getRequests("/get_profile").size());
        phone.onboard(login);
        System.out.println("SEG after onboard " + ComponentHolder.getComponent().getUserModel().getProfile().getSegmentVip());
        phone.verifyPhone(login);
        MainActivity main = phone.waitForActivity(MainActivity.class);
        System.out.println("SEG main " + ComponentHolder.getComponent().getUserModel().getProfile().getSegmentVip() + " upd=" + phone.server.getRequests("/update_profile").size());
        phone.settle(2000);
        System.out.println("SEG later " + ComponentHolder.getComponent().getUserModel().getProfile().getSegmentVip() + " upd=" + phone.server.getRequests("/update_profile").size());
    }
}
