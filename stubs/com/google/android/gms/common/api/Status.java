// Stand-in for Play Services' Status: whether a request went through.
package com.google.android.gms.common.api;

public final class Status {

    private final boolean success;

    /** For the stand-ins that answer requests. */
    public Status(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
