/*
 * Provides logging entry points whose bodies do nothing, so a call costs only the evaluation of
 * its arguments.
 */
package com.garterel.cari.promo.diskon.executor;

public final class Logger {

    public static void log(String content) {
        // Uses the app-wide tag.
        logMessage("PromoApp", content);
    }

    public static void logWithTag(String tag, String content) {
        // Logging is disabled.
    }

    public static void logMessage(String tag, String content) {
        // Logging is disabled.
    }
}
