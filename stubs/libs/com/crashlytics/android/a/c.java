// Stand-in for Crashlytics Answers (not served by any registry here), under its shrunk name: an
// event's attributes, each key and value checked by the validator before it is kept.
package com.crashlytics.android.a;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class c {
    private final e validator;
    final Map<String, Object> b = new ConcurrentHashMap<>();

    c(e validator) {
        this.validator = validator;
    }

    void a(String key, String value) {
        if (!validator.isNull(key, "key") && !validator.isNull(value, "value")) {
            put(validator.limitStringLength(key), validator.limitStringLength(value));
        }
    }

    void a(String key, Number value) {
        if (!validator.isNull(key, "key") && !validator.isNull(value, "value")) {
            put(validator.limitStringLength(key), value);
        }
    }

    private void put(String key, Object value) {
        if (!validator.isFullMap(b, key)) {
            b.put(key, value);
        }
    }
}
