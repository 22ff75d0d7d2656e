package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.facebook.GraphRequest;

/**
 * Stand-in for Facebook's app events logger: there is no Facebook analytics service here, so
 * events and user data are taken and dropped, and nothing is sent anywhere.
 */
public class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void setPushNotificationsRegistrationId(String registrationId) {
    }

    public static void setUserID(String userId) {
    }

    /** The callback would get the service's answer; with no service it is never called. */
    public static void updateUserProperties(Bundle properties, GraphRequest.Callback callback) {
    }

    public void logEvent(String eventName, Bundle parameters) {
    }

    public void logPushNotificationOpen(Bundle payload, String action) {
    }
}
