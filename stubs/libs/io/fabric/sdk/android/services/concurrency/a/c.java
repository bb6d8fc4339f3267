// Stand-in for Fabric (not served by any registry here), under its shrunk name: a backoff of
// baseTimeMillis * power^retries.
package io.fabric.sdk.android.services.concurrency.a;

import io.fabric.sdk.android.services.concurrency.internal.Backoff;

public class c implements Backoff {
    private final long baseTimeMillis;
    private final int power;

    public c(long baseTimeMillis, int power) {
        this.baseTimeMillis = baseTimeMillis;
        this.power = power;
    }

    @Override
    public long getDelayMillis(int retries) {
        return (long) (baseTimeMillis * Math.pow(power, retries));
    }
}
