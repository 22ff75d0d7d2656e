/*
 * Reads a string from the FirebaseInstanceId singleton in the overridden a() callback and, only
 * when it is non-null and non-empty, passes it to Facebook's AppEventsLogger as the push
 * notification registration id.
 */
package co.melvono.datinglibrary.service;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class AppboyFirebaseInstanceIdService extends FirebaseInstanceIdService {
    @Override
    public void a() {
        String refreshedToken = FirebaseInstanceId.getInstance().c();
        if(refreshedToken != null && !refreshedToken.equals("")){
            AppEventsLogger.setPushNotificationsRegistrationId(refreshedToken);
        }
    }
}
