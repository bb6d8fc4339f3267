/*
 * Thin wrappers over android.util.Log. The untagged methods log under the fixed tag FlashGo, and
 * the two tagged ones log under the caller's tag. exception passes the Throwable on, so its stack
 * trace is printed with the message.
 */
package com.garterel.promo.diskon.util;

import android.util.Log;

import com.garterel.promo.diskon.constants.AppConstants;

/**
 * Every method logs only when enabled or AppConstants.loggingEnabled is true. enabled is private and
 * never assigned, so loggingEnabled alone decides.
 */
public class FlashLog {
    private static boolean enabled;

    public static void info(String message)
    {
        if (enabled || AppConstants.loggingEnabled) {
            Log.i("FlashGo", message);
        }
    }

    public static void debug(String message)
    {
        if (enabled || AppConstants.loggingEnabled) {
            Log.d("FlashGo", message);
        }
    }

    public static void error(String message)
    {
        if (enabled || AppConstants.loggingEnabled) {
            Log.e("FlashGo", message);
        }
    }

    public static void exception(String message, Throwable t)
    {
        if (enabled || AppConstants.loggingEnabled) {
            Log.e("FlashGo", message, t);
        }
    }

    /**
     * Lets a caller log under its own tag instead of FlashGo.
     */
    public static void infoWithTag(String tag, String message) {
        if (enabled || AppConstants.loggingEnabled) {
            Log.i(tag, message);
        }
    }

    public static void debugWithTag(String tag, String message) {
        if (enabled || AppConstants.loggingEnabled) {
            Log.i(tag, message);
        }
    }
}
