// Stand-in for Crashlytics Answers (not served by any registry here), under its shrunk name: after a
// failed send, a new try is allowed only once the retry state's delay has passed.
package com.crashlytics.android.a;

import java.util.concurrent.TimeUnit;

class x {
    private io.fabric.sdk.android.services.concurrency.a.e retryState;
    private boolean failed;
    private long lastFailure;

    x(io.fabric.sdk.android.services.concurrency.a.e retryState) {
        this.retryState = retryState;
    }

    /** Whether a try may be made at nanoTime now. */
    boolean a(long now) {
        return !failed || now - lastFailure >= TimeUnit.MILLISECONDS.toNanos(retryState.getRetryDelay());
    }

    /** A try succeeded: the next failure waits the shortest delay again. */
    void a() {
        failed = false;
        retryState = retryState.initialRetryState();
    }

    /** A try made at nanoTime now failed. */
    void b(long now) {
        failed = true;
        lastFailure = now;
        retryState = retryState.nextRetryState();
    }
}
