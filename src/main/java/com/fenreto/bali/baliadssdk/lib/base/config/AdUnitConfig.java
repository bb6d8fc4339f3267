/*
 * Turns one raw ad-unit response entry into an immutable, normalized configuration. create
 * converts second-based values to milliseconds, and the private constructor trims strings,
 * uppercases the type and replaces out-of-range numbers with bounds or defaults. A blank type, a
 * null entry or any other failure makes create return null, so callers must null-check its result.
 */
package com.fenreto.bali.baliadssdk.lib.base.config;

import android.text.TextUtils;

import com.fenreto.bali.baliadssdk.lib.base.network.response.AdUnitServiceExpression;

import java.util.Locale;

public final class AdUnitConfig {
    public static AdUnitConfig create(AdUnitServiceExpression serviceExpression) {
        try {
            String type = serviceExpression.AdPlacementType;
            String id = serviceExpression.AdPlacementId;
            String name = serviceExpression.AdPlacementName;
            float cpc = serviceExpression.AdPlacementCPC;
            float chance = serviceExpression.AdPlacementChance;
            // Whole seconds become milliseconds in long arithmetic, so 15 becomes 15000; zero or
            // negative results are replaced by defaults in the constructor.
            long timeoutMillis = serviceExpression.AdRequestTimeoutInSeconds * 1000L;
            int count = serviceExpression.AdRequestCount;
            long expireMillis = serviceExpression.AdExpireInSeconds * 1000L;
            long disappearMillis;
            // Disappear time is a float, so fractions survive: 0.25 seconds becomes 250
            // milliseconds, truncated toward zero.
            disappearMillis = (long) (serviceExpression.AdDisappearInSeconds * 1000.0);
            return new AdUnitConfig(type, id, name, cpc, chance, timeoutMillis, count, expireMillis, disappearMillis);
        } catch (Throwable tr) {
            return null;
        }
    }

    private final String type;
    private final String id;
    private final String name;
    private final float cpc;
    private final float chance;
    private final long timeoutMillis;
    private final int requestCount;
    private final long expireMillis;
    private final long disappearMillis;

    private AdUnitConfig(String type, String id, String name, float cpc, float chance, long timeoutMillis, int requestCount, long expireMillis, long disappearMillis) {
        // The type is trimmed and uppercased in a fixed locale, so " admob " becomes "ADMOB"
        // whatever the device language; NativeAdBase.create switches on this uppercase form.
        String value = type == null ? null : type.trim().toUpperCase(Locale.US);
        this.type = TextUtils.isEmpty(value) ? null : value;
        if (this.type == null) throw new IllegalArgumentException("type is empty!");

        this.id = id == null ? "" : id.trim();
        this.name = name == null ? "" : name.trim();
        this.cpc = cpc < 0 ? 0 : cpc;
        // Chance is clamped to 0..1, so 1.5 becomes 1 and -0.2 becomes 0.
        this.chance = chance < 0 ? 0 : (chance > 1 ? 1 : chance);
        // A non-positive timeout falls back to 10000 ms, request count is raised to at least 1,
        // and a non-positive expiry becomes 3600000 ms.
        this.timeoutMillis = timeoutMillis <= 0 ? 10000L : timeoutMillis;
        this.requestCount = requestCount < 1 ? 1 : requestCount;
        this.expireMillis = expireMillis <= 0 ? 3600000L : expireMillis;
        this.disappearMillis = disappearMillis < 0 ? 0 : disappearMillis;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getChance() {
        return chance;
    }

    public long getTimeout() {
        return timeoutMillis;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public long getExpireTime() {
        return expireMillis;
    }
}
