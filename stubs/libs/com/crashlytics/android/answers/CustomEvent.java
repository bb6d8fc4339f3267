// Stand-in for Crashlytics Answers (not served by any registry here): a named event built on the
// SDK's own event builder (com.crashlytics.android.a.d), which validates and keeps the attributes.
package com.crashlytics.android.answers;

import com.crashlytics.android.a.d;

public class CustomEvent extends d<CustomEvent> {
    private final String eventName;

    public CustomEvent(String eventName) {
        if (eventName == null) {
            throw new NullPointerException("eventName must not be null");
        }
        this.eventName = eventName;
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        return a(key, value);
    }

    public CustomEvent putCustomAttribute(String key, Number value) {
        return a(key, value);
    }
}
