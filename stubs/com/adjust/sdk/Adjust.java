package com.adjust.sdk;

import android.net.Uri;

/**
 * Stand-in for the Adjust attribution SDK. There is no Adjust service here: events and deep links
 * are taken and dropped, and no attribution ever arrives at the config's listener.
 */
public final class Adjust {

    private Adjust() {
    }

    public static void onCreate(AdjustConfig config) {
    }

    public static void trackEvent(AdjustEvent event) {
    }

    public static void appWillOpenUrl(Uri url) {
    }

    // members called by core (lifecycle.AppLifecycleCallbacks): session start and end; nothing to send here
    public static void onResume() {
    }

    public static void onPause() {
    }
}
