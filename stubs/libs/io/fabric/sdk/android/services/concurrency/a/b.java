// Stand-in for Fabric (not served by any registry here), under its shrunk name: allows up to maxRetries retries.
package io.fabric.sdk.android.services.concurrency.a;

public class b {
    private final int maxRetries;

    public b(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public boolean shouldRetry(int retries) {
        return retries < maxRetries;
    }
}
