package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Crashlytics crash reporter: no reports are kept or sent; logs and keys are
 * dropped.
 */
public class Crashlytics extends Kit {

    public static void log(String message) {
    }

    public static void setString(String key, String value) {
    }

    public static void setUserIdentifier(String identifier) {
    }

    public static void setUserName(String name) {
    }
}
