// Stand-in for Play Services' GooglePlayServicesRepairableException (Play Services needs repair).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
