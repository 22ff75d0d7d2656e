package co.melvono.datinglibrary.ui.activity.login;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Phone;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Rule public Phone phone = new Phone();

    @Test
    public void probe() {
        try { java.lang.reflect.Field f = server.StandInServer.class.getDeclaredField("verbose"); f.setAccessible(true); f.set(phone.server, true); } catch (Exception e) { throw new AssertionError(e); }
        LoginActivity login = phone.logInWithFacebook();
        phone.onboard(login);
        System.out.println("PROBE upd0 " + phone.server.getLastRequest("/update_profile"));
        co.melvono.datinglibrary.data.greendao.Profile p = co.melvono.datinglibrary.di.ComponentHolder.getComponent().getUserModel().getProfile();
        System.out.println("PROBE toUpdate " + p.getToUpdate() + " " + System.identityHashCode(p) + " religion " + p.getReligion());
        System.out.println("PROBE login's " + System.identityHashCode(login.userModel.getProfile()) + " " + login.userModel.getProfile().getToUpdate());
        phone.verifyPhone(login);
        phone.waitForActivity(co.melvono.datinglibrary.ui.activity.main.MainActivity.class);
        System.out.println("PROBE upd1 " + phone.server.getLastRequest("/update_profile"));
        phone.settle(2000);
        System.out.println("PROBE upd2 " + phone.server.getLastRequest("/update_profile"));
    }
}
