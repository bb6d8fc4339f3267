// Stand-in for the AppsFlyer SDK (not served by any registry here): nothing is sent. Once tracking has
// started, the registered conversion listener gets the install's data on the main looper: an organic
// install, or the media source and campaign a run or test names with the system properties
// af.media_source, af.campaign and af.campaign_id; is_first_launch is "true" only the first time.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private String devKey;
    private String gcmSenderId;
    private String uninstallToken;
    private Context trackedContext;
    private AppsFlyerConversionListener conversionListener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void enableUninstallTracking(String senderId) {
        gcmSenderId = senderId;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener) {
        devKey = key;
        if (listener != null) {
            conversionListener = listener;
        }
        return this;
    }

    public void startTracking(Application application, String key) {
        devKey = key;
        trackedContext = application.getApplicationContext();
        deliverConversionData();
    }

    /**
     * Does nothing in this stub, whereas the AppsFlyer SDK reports a session to its servers with
     * this call.
     */
    public void reportTrackSession(Context context) {
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        conversionListener = listener;
        deliverConversionData();
    }

    /**
     * Only stores the token in this stub, whereas the SDK sends it to its servers for uninstall
     * tracking.
     */
    public void updateServerUninstallToken(Context context, String token) {
        uninstallToken = token;
    }

    private void deliverConversionData() {
        final AppsFlyerConversionListener listener = conversionListener;
        final Context context = trackedContext;
        if (listener == null || context == null) {
            return;
        }
        final Map<String, String> data = conversionData(context);
        new Handler(Looper.getMainLooper()).post(() -> listener.onInstallConversionDataLoaded(data));
    }

    private static Map<String, String> conversionData(Context context) {
        Map<String, String> data = new HashMap<>();
        String mediaSource = System.getProperty("af.media_source");
        if (mediaSource == null || mediaSource.isEmpty()) {
            data.put("af_status", "Organic");
        } else {
            data.put("af_status", "Non-organic");
            data.put("media_source", mediaSource);
            putIfSet(data, "campaign", System.getProperty("af.campaign"));
            putIfSet(data, "campaign_id", System.getProperty("af.campaign_id"));
        }
        SharedPreferences prefs = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        boolean firstLaunch = !prefs.getBoolean("conversionDataSent", false);
        prefs.edit().putBoolean("conversionDataSent", true).apply();
        data.put("is_first_launch", String.valueOf(firstLaunch));
        try {
            long installed = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            data.put("install_time", format.format(new Date(installed)));
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return data;
    }

    private static void putIfSet(Map<String, String> data, String key, String value) {
        if (value != null && !value.isEmpty()) {
            data.put(key, value);
        }
    }
}
