// Stand-in for Fabric (not served by any registry here): how long to wait after a number of failed tries.
package io.fabric.sdk.android.services.concurrency.internal;

public interface Backoff {
    long getDelayMillis(int retries);
}
