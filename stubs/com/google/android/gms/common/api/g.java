// Stand-in for Play Services' ResultCallback (its obfuscated name): told the result of a request.
package com.google.android.gms.common.api;

public interface g<R> {
    /** onResult */
    void a(R result);
}
