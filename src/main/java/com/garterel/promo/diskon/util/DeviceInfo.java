/*
 * Static lookups of app and device identity: app name, version code, package name, advertising id
 * and Android id, plus an installed-package check. Name, version and package are read once from
 * the PackageManager and kept in volatile static caches. When AppConstants.isEnabled is false
 * these three return fixed fallbacks without touching the caches. Failures are logged and turned
 * into fallback values rather than thrown.
 */
package com.garterel.promo.diskon.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.garterel.promo.diskon.app.MainApplication;
import com.garterel.promo.diskon.constants.AppConstants;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.List;

public class DeviceInfo {

    /**
     * volatile makes a value cached by one thread visible to the others; two threads calling at
     * the same moment on first use may both query and store the same value.
     */
    private static volatile String cachedPackageName;
    private static volatile long cachedVersionCode;
    private static volatile String cachedName;

    private static volatile String appName;

    static {
        // -1 marks the version cache as empty, because getVersionCode reloads while the value is 0
        // or below.
        cachedVersionCode = -1;
    }

    public static String getAppName() {

        if (!AppConstants.isEnabled) {
            return "Flash Go";
        }

        try {
            if (appName == null) {
                PackageManager packageManager = MainApplication.getInstance()
                    .getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(
                    MainApplication.getInstance().getPackageName(), 0);
                // labelRes is 0 when the app label is a plain string rather than a resource;
                // getString(0) then throws, and the catch turns that into the "Flash Go" fallback.
                int labelRes = packageInfo.applicationInfo.labelRes;
                appName = MainApplication.getInstance().getResources().getString(labelRes);
            }
            return appName;
        } catch (Exception e) {
            FlashLog.exception("get AppName error", e);
        }
        return "Flash Go";
    }

    public static Long getVersionCode() {
        if (!AppConstants.isEnabled) {
            return 1000L;
        }

        try {
            if (cachedVersionCode <= 0L) {
                PackageManager pm = MainApplication.getInstance().getPackageManager();
                PackageInfo pi = pm.getPackageInfo(MainApplication.getInstance().getPackageName(), 0);
                // getLongVersionCode exists only from API 28 (P); older releases have just the int
                // versionCode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    cachedVersionCode = pi.getLongVersionCode();
                } else {
                    cachedVersionCode = (long) pi.versionCode;
                }
            }
            return cachedVersionCode;
        } catch (Exception e) {
            FlashLog.exception("get VersionCode error", e);
        }
        // The error fallback is 10000, unlike the 1000 returned when AppConstants.isEnabled is
        // false.
        return 10000L;
    }


    public static String getPackageName() {
        if (!AppConstants.isEnabled) {
            return "com.garterel.promo.diskon";
        }

        try {
            if (cachedPackageName == null) {
                PackageManager pm = MainApplication.getInstance().getPackageManager();
                PackageInfo pi = pm.getPackageInfo(MainApplication.getInstance().getPackageName(), 0);
                cachedPackageName = pi.packageName;
            }
            return cachedPackageName;
        } catch (Exception e) {
            FlashLog.exception("get PackageName error", e);
        }
        return "com.garterel.promo.diskon";
    }

    public static String getGaid() {
        try {
            // Blocking call into Play services; on the main thread it throws
            // IllegalStateException, which the last catch logs, and every failure returns null.
            return AdvertisingIdClient.getAdvertisingIdInfo(MainApplication.getInstance()).getId();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (Exception e) {
            FlashLog.exception("getGaid error", e);
        }
        return null;
    }


    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        String androidId = "";
        try {
            // The result is "" only if the lookup throws; a null from Settings.Secure is passed
            // through.
            androidId = Settings.Secure.getString(MainApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        } catch (Throwable ignore) {
        }
        return androidId;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        // Linear scan of the installed list; packageName must be non-null because equals is called
        // on it, and only packages visible to this app are listed.
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                if (packageName.equals(packageInfo.packageName)) {
                    installed = true;
                    break;
                }
            }
        }
        return installed;
    }

}
