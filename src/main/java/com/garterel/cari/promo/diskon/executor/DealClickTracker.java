/*
 * Builds a tracking click link for a deal, logs a click analytics event, then opens the link
 * through one of two intent helpers. Nothing happens when the deal is null. The link carries the
 * store, deal, impression, inviter, user and install state, plus the caller's position tag.
 */
package com.garterel.cari.promo.diskon.executor;

import android.content.Context;
import android.os.Bundle;

import com.garterel.cari.promo.diskon.actions.AnalyticsLogger;
import com.garterel.cari.promo.diskon.item.Deal;
import com.garterel.promo.diskon.data.AccountManager;
import com.garterel.promo.diskon.data.PackageNames;
import com.garterel.promo.diskon.model.UserProfile;
import com.garterel.promo.diskon.util.IntentUtil;

public final class DealClickTracker {

    public static void openDealLink(Context context, Deal deal, String pos) {
        ThreadPool.ensureThread();

        if (deal != null) {
            int ecommerceId = deal.getEcommerceId();
            // The installed flag decides below how the link is opened, and it is also sent in the
            // link as true or false.
            boolean isInstall = IntentUtil.isAppInstalled(context, PackageNames.getPackage(ecommerceId));

            UserProfile userProfile = AccountManager.getInstance().getCurrentUser();

            // %s writes the boolean as "true" or "false"; deal_id uses %d, so it is printed as a
            // whole number.
            String cpsLink = String.format("%s?ecommerce_id=%s&deal_id=%d&log_id=%s&inviter_id=%s&user_id=%s&gaid=%s&isinstall=%s&src=app&pos=%s",
                    "http://promoapp.example/cps/click", ecommerceId, deal.getDealId(), deal.getImpressionId(),
                    userProfile.getInviter(), userProfile.getUserId(), userProfile.getGaid(), isInstall, pos);
            Bundle bundle = new Bundle();
            bundle.putLong("deal_id", deal.getDealId());
            bundle.putString("from", "deal_purchase_search");
            bundle.putString("impression_id", deal.getImpressionId());
            // The same impression id is logged under both impression_id and uuid.
            bundle.putString("uuid", deal.getImpressionId());
            AnalyticsLogger.logEvent("widget_click", bundle);

            // When the store app is installed the link goes to openUrl; otherwise it goes to
            // openUri.
            if (isInstall) {
                IntentUtil.openUrl(context, cpsLink);
            } else {
                IntentUtil.openUri(context, cpsLink);
            }
        }
    }
}
