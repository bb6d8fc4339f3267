// Stand-in for Fabric (not served by any registry here), under its shrunk name: the retry count so far
// with its backoff; the count stops growing at the retry policy's limit, so the wait stops growing too.
package io.fabric.sdk.android.services.concurrency.a;

import io.fabric.sdk.android.services.concurrency.internal.Backoff;

public class e {
    private final int retryCount;
    private final Backoff backoff;
    private final b retryPolicy;

    public e(Backoff backoff, b retryPolicy) {
        this(0, backoff, retryPolicy);
    }

    private e(int retryCount, Backoff backoff, b retryPolicy) {
        this.retryCount = retryCount;
        this.backoff = backoff;
        this.retryPolicy = retryPolicy;
    }

    public long getRetryDelay() {
        return backoff.getDelayMillis(retryCount);
    }

    public e nextRetryState() {
        // Fabric's RetryState always counts up here, without this cap.
        return retryPolicy.shouldRetry(retryCount) ? new e(retryCount + 1, backoff, retryPolicy) : this;
    }

    public e initialRetryState() {
        return new e(0, backoff, retryPolicy);
    }
}
