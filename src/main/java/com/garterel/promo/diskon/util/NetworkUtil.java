/*
 * Eager singleton that reports the connection type as a lower-case word; it needs
 * MainApplication.getInstance() to return the running application before the first call.
 */
package com.garterel.promo.diskon.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garterel.promo.diskon.app.MainApplication;

import java.util.Locale;

public class NetworkUtil {
    private static final NetworkUtil INSTANCE = new NetworkUtil();

    public static NetworkUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The active network's type in lower case ("wifi", "mobile"...), "none" when offline, or
     * "unknown" when the type has no name.
     */
    public String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) MainApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing active network both fall through to "none".
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        String type = info.getTypeName();
        // Locale.US keeps lowering stable, e.g. "WIFI" becomes "wifi" even under a Turkish locale.
        return type == null ? "unknown" : type.toLowerCase(Locale.US);
    }
}
