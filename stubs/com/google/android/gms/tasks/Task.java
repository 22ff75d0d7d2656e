// Stand-in for Play Services' Task: the result of an asynchronous call. Here every Task is
// already complete when it is returned; listeners are called on the main thread.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {

    private final boolean successful;
    private final TResult result;
    private final Exception exception;

    private Task(boolean successful, TResult result, Exception exception) {
        this.successful = successful;
        this.result = result;
        this.exception = exception;
    }

    /** A completed, successful task holding the given result (for the other stand-ins). */
    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(true, result, null);
    }

    /** A completed, failed task (for the other stand-ins). */
    public static <TResult> Task<TResult> forException(Exception exception) {
        return new Task<>(false, null, exception);
    }

    /** isSuccessful */
    public boolean a() {
        return successful;
    }

    /** getResult: throws when the task failed, carrying its exception. */
    public TResult b() {
        if (!successful) {
            throw new IllegalStateException("Task failed", exception);
        }
        return result;
    }

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }

    /** As above; the activity scope does not change when the listener runs here. */
    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(listener);
    }
}
