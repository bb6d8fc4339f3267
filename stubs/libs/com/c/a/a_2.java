// Stand-in for an unnamed SDK that MainApplication starts (not served by any registry here): the start
// only records the application context.
package com.c.a;

import android.content.Context;

public class a_2 {
    private static Context context;

    public static void a(Context context) {
        a_2.context = context.getApplicationContext();
    }
}
