package co.melvono.datinglibrary.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Phone;

/** The refreshed token goes to Facebook's app events, which the stand-in drops: what shows is that the refresh runs through. */
@RunWith(RobolectricTestRunner.class)
public class AppboyFirebaseInstanceIdServiceTest {

    @Rule public Phone phone = new Phone();

    @Test
    public void aPushTokenRefreshRunsTheAppsRefreshServiceToTheEnd() {
        Service service = phone.startService(new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(phone.app.getPackageName()));

        assertTrue(service instanceof AppboyFirebaseInstanceIdService);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
