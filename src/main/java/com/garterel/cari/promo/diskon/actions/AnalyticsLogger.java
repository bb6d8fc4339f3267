/*
 * Sends a named analytics event to Firebase Analytics with an optional parameter bundle, after
 * trimming the name. Events whose name is null, empty or blank are dropped, and any error thrown
 * while logging is swallowed, so callers never see a failure.
 */
package com.garterel.cari.promo.diskon.actions;

import android.os.Bundle;
import android.text.TextUtils;

import com.garterel.cari.promo.diskon.executor.ThreadPool;
import com.garterel.promo.diskon.app.MainApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsLogger {

    public static void logEvent(String eventName, Bundle extras) {
        ThreadPool.ensureThread();
        try {
            String event = eventName;
            if (event != null) {
                event = event.trim();
            }
            if (TextUtils.isEmpty(event)) {
                return;
            }
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(MainApplication.getInstance());
            // The caller's extras are copied into a new bundle, so a null extras still logs the
            // event with no parameters.
            Bundle newBundle = new Bundle();
            if (extras != null) {
                newBundle.putAll(extras);
            }
            firebaseAnalytics.logEvent(event, newBundle);
        } catch (Throwable t) {
        }
    }
}
