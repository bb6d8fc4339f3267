/*
 * Calls PopupWindow.setTouchable through reflection on a non-null window and prints, rather than
 * throws, any failure.
 */
package com.garterel.promo.diskon.util;

import android.widget.PopupWindow;

import java.lang.reflect.Method;

public class PopupHelper {
    // Calls PopupWindow#setTouchable through reflection
    public static void setTouchable(PopupWindow popupWindow, boolean touchable) {
        // A null window is ignored.
        if (popupWindow == null) {
            return;
        }
        try {
            final Method method = PopupWindow.class.getDeclaredMethod("setTouchable", Boolean.TYPE);
            method.setAccessible(true);
            method.invoke(popupWindow, new Object[]{Boolean.valueOf(touchable)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
