// Stand-in for Crashlytics Answers (not served by any registry here), under its shrunk name: a backoff
// whose delay is spread at random by up to jitterPercent either way.
package com.crashlytics.android.a;

import io.fabric.sdk.android.services.concurrency.internal.Backoff;

import java.util.Random;

class w implements Backoff {
    private final Backoff backoff;
    private final double jitterPercent;
    private final Random random = new Random();

    w(Backoff backoff, double jitterPercent) {
        this.backoff = backoff;
        this.jitterPercent = jitterPercent;
    }

    @Override
    public long getDelayMillis(int retries) {
        double factor = 1.0D - jitterPercent + random.nextDouble() * 2 * jitterPercent;
        return (long) (backoff.getDelayMillis(retries) * factor);
    }
}
