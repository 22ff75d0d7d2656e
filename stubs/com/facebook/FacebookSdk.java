package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's entry point. There is no Facebook service here: initialising
 * keeps the application context and reloads the access token saved by an earlier sign-in of the
 * local account ({@link LocalAccount}).
 */
public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
        AccessToken.loadCurrentAccessToken(applicationContext);
    }

    static synchronized Context getApplicationContext() {
        return applicationContext;
    }
}
