/*
 * Converts dp to whole pixels using the screen density; e.g. 4 dp at density 2.625 gives 10.5,
 * which rounds to 11.
 */
package com.garterel.promo.diskon.util;

import android.content.Context;
import android.util.TypedValue;

public class DimensionUtil {
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
