package com.taplytics.sdk;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the Taplytics experiments and analytics SDK: no Taplytics service here, so
 * starting does nothing and events are dropped.
 */
public final class Taplytics {

    private Taplytics() {
    }

    public static void startTaplytics(Context context, String apiKey) {
    }

    public static void logEvent(String eventName) {
    }

    public static void logEvent(String eventName, Number value, JSONObject metaData) {
    }
}
