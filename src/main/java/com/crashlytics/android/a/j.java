/*
 * Decides whether to pass a list of files to the store a, using a check on b against the current
 * System.nanoTime(), and reports the outcome back to b.
 */
package com.crashlytics.android.a;

import java.io.File;
import java.util.List;

class j implements io.fabric.sdk.android.services.c.f {
    private final aa a;
    private final x b;

    public static j a(aa store) {
        io.fabric.sdk.android.services.concurrency.a.c baseBackoff = new io.fabric.sdk.android.services.concurrency.a.c(1000L, 8);
        w backoff = new w(baseBackoff, 0.1D);
        io.fabric.sdk.android.services.concurrency.a.b retryLimit = new io.fabric.sdk.android.services.concurrency.a.b(5);
        io.fabric.sdk.android.services.concurrency.a.e policy = new io.fabric.sdk.android.services.concurrency.a.e(backoff, retryLimit);
        x retryPolicy = new x(policy);
        return new j(store, retryPolicy);
    }

    j(aa store, x retryPolicy) {
        this.a = store;
        this.b = retryPolicy;
    }

    @Override
    public boolean a(List<File> files) {
        // The same reading goes to both the check and the failure record; nanoTime values only
        // mean something as differences, never as wall-clock time.
        long now = System.nanoTime();
        if (this.b.a(now)) {
            // On a true result b.a() is called and true returned; on false the attempt time is
            // recorded through b.b(now).
            if (this.a.a(files)) {
                this.b.a();
                return true;
            } else {
                this.b.b(now);
                return false;
            }
        } else {
            // The files never reach the store here, yet the caller gets the same false as after a
            // failed send.
            return false;
        }
    }
}
