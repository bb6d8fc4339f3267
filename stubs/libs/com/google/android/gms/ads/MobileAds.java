// Stand-in for Google Mobile Ads SDK (play-services-ads, not served by any registry here): initialize records the app id.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static volatile String applicationId;

    public static void initialize(Context context, String applicationCode) {
        // Only the id is kept; unlike the SDK, nothing starts and no adapters load.
        applicationId = applicationCode;
    }
}
