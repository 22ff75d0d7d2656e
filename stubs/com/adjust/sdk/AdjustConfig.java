/*
 * Keeps the start settings without checks, unlike Adjust's class, which validates the app token
 * and environment.
 */
package com.adjust.sdk;

import android.content.Context;

/**
 * Stand-in for Adjust's start settings: app token, environment ("sandbox" or "production") and
 * the attribution listener.
 */
public class AdjustConfig {

    private final Context context;
    private final String appToken;
    private final String environment;
    private OnAttributionChangedListener onAttributionChangedListener;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context.getApplicationContext();
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        this.onAttributionChangedListener = listener;
    }

    Context getContext() {
        return context;
    }

    OnAttributionChangedListener getOnAttributionChangedListener() {
        return onAttributionChangedListener;
    }

    @Override
    public String toString() {
        return appToken + " (" + environment + ")";
    }
}
