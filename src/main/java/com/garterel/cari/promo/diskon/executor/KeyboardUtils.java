/*
 * Hides the soft keyboard for the window that holds the given field.
 */
package com.garterel.cari.promo.diskon.executor;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class KeyboardUtils {

    public static void hideKeyboard(EditText editText, Context context) {
        // Any failure, such as a null context or field, is swallowed, so the caller never sees an
        // exception.
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } catch (Throwable ex) {
        }
    }

}
