// Stand-in for Play Services' PendingResult: the result of a request, made when it is awaited or
// when a callback is set (the callback runs on the main thread).
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public final class PendingResult<R> {

    private final Callable<R> request;

    /** For the stand-ins that answer requests; {@code request} must not throw. */
    public PendingResult(Callable<R> request) {
        this.request = request;
    }

    private R result() {
        try {
            return request.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The request is answered here, within any time given. */
    public R await(long time, TimeUnit unit) {
        return result();
    }

    public void setResultCallback(final ResultCallback<R> callback) {
        final R result = result();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
