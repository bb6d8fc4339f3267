/*
 * Reads and writes typed values in the private SharedPreferences file "FlutterSharedPreferences".
 * The runtime type of the value or default decides which typed editor setter or getter is used.
 * Writes and removals end in EditorCommitter, which calls apply when it can and commit otherwise.
 */
package com.garterel.promo.diskon.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SharedPrefs {

  /**
   * String, Integer, Boolean, Float and Long are stored with matching types, and any other object
   * is stored as its toString(). A null data value matches none of the checks and throws
   * NullPointerException at toString().
   */
  public static void putPref(Context context, String key, Object data) {
    SharedPreferences sp = context.getSharedPreferences("FlutterSharedPreferences",
        Context.MODE_PRIVATE);

    SharedPreferences.Editor editor = sp.edit();

    if (data instanceof String) {
      editor.putString(key, (String) data);
    } else if (data instanceof Integer) {
      editor.putInt(key, (Integer) data);
    } else if (data instanceof Boolean) {
      editor.putBoolean(key, (Boolean) data);
    } else if (data instanceof Float) {
      editor.putFloat(key, (Float) data);
    } else if (data instanceof Long) {
      editor.putLong(key, (Long) data);
    } else {
      editor.putString(key, data.toString());
    }

    EditorCommitter.applyOrCommit(editor);
  }

  /**
   * The default's type picks the getter, so it must match how the key was stored, or
   * SharedPreferences throws ClassCastException. Defaults of other types, such as Double, return
   * null. The assert runs only when assertions are enabled.
   */
  public static Object getPref(Context context, String key, Object defaultObject) {
    assert defaultObject != null;

    SharedPreferences sp = context.getSharedPreferences("FlutterSharedPreferences",
        Context.MODE_PRIVATE);
    if (defaultObject instanceof String) {
      return sp.getString(key, (String) defaultObject);
    } else if (defaultObject instanceof Integer) {
      return sp.getInt(key, (Integer) defaultObject);
    } else if (defaultObject instanceof Boolean) {
      return sp.getBoolean(key, (Boolean) defaultObject);
    } else if (defaultObject instanceof Float) {
      return sp.getFloat(key, (Float) defaultObject);
    } else if (defaultObject instanceof Long) {
      return sp.getLong(key, (Long) defaultObject);
    } else {
      return null;
    }
  }

  public static void removePref(Context context, String key) {
    SharedPreferences sp = context.getSharedPreferences("FlutterSharedPreferences",
        Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.remove(key);
    EditorCommitter.applyOrCommit(editor);
  }

  private static class EditorCommitter {
    /**
     * The apply method is looked up by reflection once, when EditorCommitter is loaded, and is
     * null if it cannot be found.
     */
    private static final Method applyMethod = lookupApplyMethod();

    private static Method lookupApplyMethod() {
      try {
        return SharedPreferences.Editor.class.getMethod("apply");
      } catch (NoSuchMethodException e) {
        return null;
      }
    }

    /**
     * If apply is found and invokes without an exception, it returns at once. If the method is
     * null or the call throws one of the caught exceptions, commit runs instead.
     */
    static void applyOrCommit(SharedPreferences.Editor editor) {
      try {
        if (applyMethod != null) {
          applyMethod.invoke(editor);
          return;
        }
      } catch (IllegalArgumentException | InvocationTargetException | IllegalAccessException ignored) {}
        editor.commit();
    }
  }
}
