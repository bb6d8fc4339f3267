// Stand-in for Fabric (not served by any registry here), under the shrunk name the Crashlytics SDK
// pieces in com.crashlytics.android.a use: h() tells whether Fabric runs in debug mode.
package io.fabric.sdk.android;

public class c {
    /** Fabric.with never turns debug mode on, so events are trimmed, not rejected. */
    public static boolean h() {
        return false;
    }
}
