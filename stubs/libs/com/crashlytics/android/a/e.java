// Stand-in for Crashlytics Answers (not served by any registry here), under the shrunk name the SDK
// pieces in this package use: checks event attributes against the limits it is given; in fail-fast
// mode a bad attribute throws, otherwise it is dropped or trimmed.
package com.crashlytics.android.a;

import java.util.Map;

class e {
    private final int maxNumAttributes;
    private final int maxStringLength;
    private final boolean failFast;

    e(int maxNumAttributes, int maxStringLength, boolean failFast) {
        this.maxNumAttributes = maxNumAttributes;
        this.maxStringLength = maxStringLength;
        this.failFast = failFast;
    }

    String limitStringLength(String value) {
        if (value.length() <= maxStringLength) {
            return value;
        }
        if (failFast) {
            throw new IllegalArgumentException("String is longer than " + maxStringLength + " characters");
        }
        return value.substring(0, maxStringLength);
    }

    boolean isNull(Object object, String paramName) {
        if (object != null) {
            return false;
        }
        if (failFast) {
            throw new NullPointerException(paramName + " must not be null");
        }
        return true;
    }

    boolean isFullMap(Map<String, Object> attributes, String key) {
        if (attributes.size() < maxNumAttributes || attributes.containsKey(key)) {
            return false;
        }
        if (failFast) {
            throw new IllegalArgumentException("Limit of " + maxNumAttributes + " attributes reached");
        }
        return true;
    }
}
