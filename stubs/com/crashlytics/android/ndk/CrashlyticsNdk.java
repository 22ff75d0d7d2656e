package com.crashlytics.android.ndk;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Crashlytics kit for native crashes; it reports nothing.
 */
public class CrashlyticsNdk extends Kit {
}
