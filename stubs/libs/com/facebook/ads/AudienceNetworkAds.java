// Stand-in for Facebook Audience Network SDK (not served by any registry here): initialize records that the SDK was set up.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private static volatile boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
