/*
 * Asks the server for the latest app version on a network thread and reports to a BooleanListener
 * posted through ThreadUtil. The listener gets true once the version and release notes are stored,
 * and false on an empty reply or an IOException. getLatestInfo returns the stored pair, which is
 * ("0", "") until a fetch succeeds.
 */
package com.garterel.promo.diskon.data;

import com.garterel.promo.diskon.data.Callbacks.BooleanListener;
import com.garterel.promo.diskon.model.StringPair;
import com.garterel.promo.diskon.network.ApiClient;
import com.garterel.promo.diskon.network.response_data.BaseResponse;
import com.garterel.promo.diskon.network.response_expression.AppInfoExpression;
import com.garterel.promo.diskon.util.ThreadUtil;

import java.io.IOException;

public class AppVersionChecker {
    /**
     * Version first, release notes second; the placeholder stays until a reply carries data.
     */
    private StringPair latestInfo = new StringPair("0", "");

    public void checkVersion(BooleanListener booleanListener) {
        ThreadUtil.submitNetworkRethrowing(() -> fetchVersion(booleanListener));
    }

    private void fetchVersion(BooleanListener booleanListener) {
        try {
            BaseResponse<AppInfoExpression> response = ApiClient.getAppVersionService().getAppVersion().execute().body();
            // A null body or one without data (an error reply) reports false, the same as a network
            // failure.
            if (response == null || response.getData() == null) {
                ThreadUtil.post(() -> reportEmpty(booleanListener));
            } else {
                AppInfoExpression appInfo = response.getData();
                // Stored before the callback is posted, so a listener that reads getLatestInfo
                // sees the new pair.
                latestInfo = new StringPair(appInfo.version, appInfo.releaseNotes);
                ThreadUtil.post(() -> reportLatest(booleanListener));
            }
        } catch (IOException e) {
            ThreadUtil.post(() -> reportFailure(booleanListener));
        }
    }

    private static void reportEmpty(BooleanListener booleanListener) {
        booleanListener.onReceived(false);
    }

    private static void reportLatest(BooleanListener booleanListener) {
        booleanListener.onReceived(true);
    }

    private static void reportFailure(BooleanListener booleanListener) {
        booleanListener.onReceived(false);
    }

    public StringPair getLatestInfo() {
        return this.latestInfo;
    }
}
