package com.adjust.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Adjust attribution SDK. There is no Adjust service here: events are taken and
 * dropped. A deep link that opens the app with Adjust's tracker parameters (adjust_tracker, and
 * adjust_campaign, adjust_adgroup, adjust_creative, adjust_label when set) attributes the user to
 * that tracker, as Adjust does on such a click: when the attribution changes, the config's listener
 * is told on the main thread. The attribution is kept in the app's data, as Adjust keeps it.
 */
public final class Adjust {

    private static OnAttributionChangedListener listener;
    private static SharedPreferences store;

    private Adjust() {
    }

    public static synchronized void onCreate(AdjustConfig config) {
        listener = config.getOnAttributionChangedListener();
        store = config.getContext().getSharedPreferences("adjust_attribution", Context.MODE_PRIVATE);
    }

    public static void trackEvent(AdjustEvent event) {
    }

    public static void appWillOpenUrl(Uri url) {
        if (url == null || url.isOpaque() || url.getQueryParameter("adjust_tracker") == null) {
            return;
        }
        final AdjustAttribution attribution = new AdjustAttribution();
        attribution.trackerToken = url.getQueryParameter("adjust_tracker");
        attribution.campaign = url.getQueryParameter("adjust_campaign");
        attribution.adgroup = url.getQueryParameter("adjust_adgroup");
        attribution.creative = url.getQueryParameter("adjust_creative");
        attribution.clickLabel = url.getQueryParameter("adjust_label");
        final OnAttributionChangedListener told;
        synchronized (Adjust.class) {
            String key = attribution.trackerToken + "|" + attribution.campaign + "|" + attribution.adgroup + "|"
                    + attribution.creative + "|" + attribution.clickLabel;
            if (listener == null || key.equals(store.getString("attribution", null))) {
                return;
            }
            store.edit().putString("attribution", key).apply();
            told = listener;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                told.onAttributionChanged(attribution);
            }
        });
    }

    // members called by core (lifecycle.AppLifecycleCallbacks): session start and end; nothing to send here
    public static void onResume() {
    }

    public static void onPause() {
    }
}
