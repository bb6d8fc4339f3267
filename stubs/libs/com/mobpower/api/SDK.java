// Stand-in for MobPower SDK (not served by any registry here): global switches; init keeps the app id and key.
package com.mobpower.api;

import android.content.Context;

public class SDK {
    public static boolean SPEED_INIT = false;
    public static boolean ALLOW_DOWNLOAD = true;

    private static volatile String appId;
    private static volatile String apiKey;

    public static void init(Context context, String id, String key) {
        appId = id;
        apiKey = key;
    }
}
