package com.amplitude.api;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the Amplitude analytics client: no Amplitude service here, so events and user
 * data are taken and dropped.
 */
public class Amplitude {

    private static final Amplitude INSTANCE = new Amplitude();

    private Amplitude() {
    }

    public static Amplitude getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String apiKey) {
    }

    public void setUserId(String userId) {
    }

    public void setUserProperties(JSONObject properties) {
    }

    public void logEvent(String eventType, JSONObject eventProperties) {
    }
}
