/*
 * Caches display metrics and memory figures in static fields for use across the app. init copies
 * density values and screen size from the application's resources. isLowRamDevice reads those
 * sizes, so init must run before it. getMemoryLimit and isLowRamDevice each compute their value
 * once under the class lock and then reuse the cached result.
 */
package com.garterel.promo.diskon.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.garterel.promo.diskon.app.MainApplication;
import com.garterel.promo.diskon.constants.AppConstants;

public class DeviceUtil  {

    public static int densityDpi;
    public static float density;
    public static float scaledDensity;
    public static int screenWidth;
    public static int screenHeight;

    public static void init() {
        Resources resources = MainApplication.getInstance()
                .getResources();

        DisplayMetrics display = resources.getDisplayMetrics();
        densityDpi = display.densityDpi;
        density = display.density;
        scaledDensity = display.scaledDensity;
        // Sizes are stored in portrait order, so screenWidth is the shorter side: a 1920x1080
        // landscape display is stored as 1080 wide and 1920 high.
        if (display.widthPixels <= display.heightPixels) {
            screenWidth = display.widthPixels;
            screenHeight = display.heightPixels;
        }
        else {
            screenWidth = display.heightPixels;
            screenHeight = display.widthPixels;
        }
    }


    private static int memoryLimit;

    // 40% of the app's memory class in bytes, 40 MB if it can't be read
    public synchronized static int getMemoryLimit() {
        // Cached after the first positive value. Example: a memory class of 256 MB gives a limit
        // of about 102.4 MB.
        if (memoryLimit > 0) {
            return memoryLimit;
        }
        try {
            memoryLimit = (int) (
                    ((ActivityManager) MainApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE))
                            .getMemoryClass()
                            * 1024
                            * 1024
                            * 0.4f);
        } catch (Throwable t) {
            //nop
        }
        if (memoryLimit <= 0) {
            memoryLimit = 40 * 1024 * 1024;
        }
        return memoryLimit;
    }

    private static Boolean lowRamDevice;

    // small screens count as low-RAM devices
    public synchronized static boolean isLowRamDevice() {
        if (lowRamDevice == null) {
            boolean lowRam = false;

            try {
                // A 1080x1920 screen passes this check and falls through to the system flag on
                // KitKat or later; below KitKat it stays false. Errors also leave it false, and
                // the first answer is kept for the life of the process.
                if (screenWidth <= 720 || screenHeight <= 1080) {
                    lowRam = true;
                }
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    lowRam = ((ActivityManager) MainApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE)).isLowRamDevice();
                }
            } catch (Throwable t) {
                //nop
            }

            lowRamDevice = lowRam;
        }
        return lowRamDevice;
    }

    public static long getFreeMemory() {
        Runtime rt = java.lang.Runtime.getRuntime();
        // Heap headroom: the maximum heap minus the part in use (total minus free).
        return rt.maxMemory() - (rt.totalMemory() - rt.freeMemory());
    }

    public static boolean isMemoryLow() {
        try {
            // Only the memory limit decides the result; free memory is just logged. Any error
            // gives false.
            boolean memLow = getMemoryLimit() < AppConstants.lowMemoryThresholdBytes;
            long freeMemory = getFreeMemory()  / 1024 / 1024;
            if (memLow) {
                FlashLog.info("current memory on low " + freeMemory + " MB");
            }
            return memLow;
        } catch (Throwable t) {
            FlashLog.error(t.toString());
        }
        return false;
    }

}
