/*
 * Base for chainable attribute setters: each a(key, value) passes the pair to c_3 and returns this
 * cast to T, and b() exposes c_3's map.
 */
package com.crashlytics.android.a;

import java.util.Map;

public abstract class d<T extends d> {
    final e b = new e(20, 100, io.fabric.sdk.android.c.h());
    final c c_3 = new c(this.b);

    Map<String, Object> b() {
        return this.c_3.b;
    }

    public T a(String key, String value) {
        this.c_3.a(key, value);
        return (T) this;
    }

    public T a(String key, Number value) {
        this.c_3.a(key, value);
        return (T) this;
    }
}
