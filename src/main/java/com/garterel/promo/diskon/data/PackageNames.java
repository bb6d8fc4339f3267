/*
 * Maps numeric ids to app package names, starting from a built-in list and replacing it with the
 * server's map when a fetch returns entries. Each getPackage call triggers a fetch if more than
 * 300 seconds have passed since the last one. Lookups read whichever map is current, so they never
 * wait for the network.
 */
package com.garterel.promo.diskon.data;

import android.util.SparseArray;

import com.garterel.promo.diskon.network.ApiClient;
import com.garterel.promo.diskon.network.response_data.BaseResponse;
import com.garterel.promo.diskon.util.FlashLog;
import com.garterel.promo.diskon.util.ThreadUtil;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class PackageNames {
    /**
     * Index 0 is null, so id 0 maps to no package.
     */
    private static String[] knownPackages = new String[]{null, "jd.cdyjy.overseas.market.indonesia", "com.lazada.android", "com.bukalapak.android", "com.tokopedia.tkpd", "com.shopee.id", "blibli.mobile.commerce"};
    private static AtomicReference<SparseArray<String>> packageCache = new AtomicReference<>(new SparseArray());
    /**
     * In seconds; starting at 0 makes the first lookup fetch.
     */
    private static volatile int lastFetchTime = 0;

    static {
        for (int i = 0; i < knownPackages.length; i++) {
            packageCache.get().put(i, knownPackages[i]);
        }
    }

    public static void refreshIfStale() {
        int nowSeconds = (int) (System.currentTimeMillis() / 1000);
        if (nowSeconds - lastFetchTime > 300) {
            // Recorded before the request, so calls made during the fetch or after a failure wait
            // the full 300 seconds.
            lastFetchTime = nowSeconds;
            ThreadUtil.submitNetworkRethrowing(() -> fetchPackages());
        }
    }

    private static void fetchPackages() {
        try {
            BaseResponse<Map<Integer, String>> response = ApiClient.getMiscService().getAppPackages().execute().body();
            if (response != null) {
                SparseArray<String> sparseArray = new SparseArray<>();
                for (Map.Entry<Integer, String> entry : response.getData().entrySet()) {
                    sparseArray.put(entry.getKey().intValue(), entry.getValue());
                }
                if (sparseArray.size() > 0) {
                    packageCache.set(sparseArray);
                }
            }
        } catch (Throwable th) {
            // Any error, including a reply whose data is null, is only logged, and the current map
            // stays.
            FlashLog.exception("get packages error", th);
        }
    }

    public static String getPackage(int id) {
        refreshIfStale();
        // An unknown id returns null.
        return packageCache.get().get(id, null);
    }
}
