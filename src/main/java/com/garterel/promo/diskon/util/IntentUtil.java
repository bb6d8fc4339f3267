/*
 * Helpers for checking installed packages and opening links in whichever app handles them. Both
 * open methods build an ACTION_VIEW intent for the parsed link. If starting it throws, they show a
 * short toast and send a crash report whose message is the link itself, with the original error as
 * its cause.
 */
package com.garterel.promo.diskon.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.List;

public class IntentUtil {

    public static boolean isAppInstalled(Context context, String packageName) {
        // Empty or null names return false. Otherwise the trimmed name is compared exactly against
        // each installed package name.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        List<PackageInfo> infoList = context.getPackageManager().getInstalledPackages(0);
        if (infoList != null) {
            for (PackageInfo info : infoList) {
                String installedPackageName = info.packageName;
                if (packageName.trim().equals(installedPackageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void openUrl(Context context, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // openUri differs only in passing the Uri to the Intent constructor instead of setData.
        intent.setData(Uri.parse(uri));
        try {
            context.startActivity(intent);
        }
        catch (Throwable t) {
            Toast.makeText(context, "Gagal mengalihkan", Toast.LENGTH_SHORT).show();
            AnalyticsTracker.getInstance().reportCrash(new RuntimeException(uri, t));
        }
    }

    public static void openUri(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        }
        catch (Throwable t) {
            Toast.makeText(context, "Gagal mengalihkan", Toast.LENGTH_SHORT).show();
            AnalyticsTracker.getInstance().reportCrash(new RuntimeException(url, t));
        }
    }
}
