/*
 * Converts an ISO-8601 date-time that carries an offset into epoch milliseconds, for example one
 * second past the epoch at offset +00:00 gives 1000.
 */
package com.garterel.cari.promo.diskon.executor;

import org.threeten.bp.OffsetDateTime;

public final class TimeUtils {

    public static long parseTimestamp(String isoTime) {
        long timestamp = 0L;
        // Null input, text without an offset, or text that fails to parse leaves timestamp at 0.
        try {
            timestamp = OffsetDateTime.parse(isoTime)
                    .toInstant()
                    .toEpochMilli();
        } catch (Throwable ex) {
            // Do Nothing.
        }

        // Negative results, meaning instants before the epoch, are clamped to 0 as well.
        return timestamp >= 0L
                ? timestamp
                : 0L;
    }

}
