// Stand-in for Google Play services Tasks (not served by any registry here): an already finished
// task; listeners are told on the main looper.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public class Task<TResult> {
    private TResult result;
    private Exception exception;

    /** Runs work now; the task succeeds with its result or fails with what it throws. */
    public Task(Callable<TResult> work) {

        try {
            result = work.call();
        } catch (Exception e) {
            exception = e;
        }
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public TResult getResult() {
        if (exception != null) {
            // For a failed task, Play services throw RuntimeExecutionException here; this stub
            // throws IllegalStateException.
            throw new IllegalStateException(exception);
        }
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
