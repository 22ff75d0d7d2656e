// Stand-in for Play Services' GooglePlayServicesNotAvailableException (Play Services missing).
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
}
