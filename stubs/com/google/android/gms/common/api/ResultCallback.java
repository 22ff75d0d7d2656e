// Stand-in for Play Services' ResultCallback: told the result of a request.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
