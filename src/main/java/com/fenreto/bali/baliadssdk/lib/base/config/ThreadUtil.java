/*
 * Forwards to MainThreadHelper and passes AdManager.isDebugMode() as the rethrow flag, so failed
 * UI-thread checks and background-task errors crash only in debug mode and are dropped otherwise.
 */
package com.fenreto.bali.baliadssdk.lib.base.config;

import com.fenreto.bali.baliadssdk.lib.base.core.AdManager;
import com.fenreto.bali.baliadssdk.lib.base.util.MainThreadHelper;

public final class ThreadUtil {
    public static boolean isMainThread() {
        return MainThreadHelper.isMainThread();
    }

    public static void checkUiThread() {
        MainThreadHelper.confirmUiThread(AdManager.isDebugMode());
    }

    public static void runOnUiThread(boolean forced, Runnable job) {
        MainThreadHelper.runOnUiThread(forced, job);
    }

    public static void postDelayed(long delayed, Runnable job) {
        MainThreadHelper.postDelayed(delayed, job);
    }

    public static void runInBackground(String id, Runnable job) {
        MainThreadHelper.runInBackground(AdManager.isDebugMode(), id, job);
    }
}
