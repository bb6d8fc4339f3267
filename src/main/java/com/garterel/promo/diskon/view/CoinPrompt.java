/*
 * Decides whether to show a once-a-day coin popup with a native ad, using state that all instances
 * share statically. preload runs two loads side by side: the share results from BonusManager and
 * the last shown time from shared preferences. Whichever finishes second moves the state to READY,
 * or leaves it TERMINATED after a failed share load, and asks PromptManager to retry waiting
 * managers. PromptManager then reads isLoadFinished, isReady and shouldShow, and attachView
 * records the show time that shouldShow checks.
 */
package com.garterel.promo.diskon.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.data.BonusManager;
import com.garterel.promo.diskon.model.RouteInfo;
import com.garterel.promo.diskon.model.WidgetInfo;
import com.garterel.promo.diskon.network.response_expression.ShareResultExpression;
import com.garterel.promo.diskon.prefs.SharedPrefs;
import com.garterel.promo.diskon.util.AnalyticsTracker;
import com.garterel.promo.diskon.util.AppRouter;
import com.garterel.promo.diskon.util.ThreadUtil;
import com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class CoinPrompt extends BasePrompt {
    /**
     * Set by createView before the ad load starts, so bindAd can place the ad; null until the
     * first view is built.
     */
    private FrameLayout adContainer;

    // Preload state
    private static final int IDLE = 0;
    private static final int PRELOADING = 1;
    private static final int READY = 2;
    private static final int TERMINATED = 3;

    /**
     * preload sets PRELOADING, a failed share load sets TERMINATED at once, and the last load to
     * complete turns PRELOADING into READY.
     */
    private static volatile int state = IDLE;
    /**
     * -1 means no show was recorded, which puts every current time far past the 24 hour gap.
     */
    private static volatile long lastShownTime = -1;
    private static volatile List<ShareResultExpression> shareResults;

    /**
     * This counts outstanding loads; it is reset to 2 per preload, and onSharesLoaded and
     * onLastShownTimeLoaded each take one.
     */
    private static final AtomicInteger pendingCount = new AtomicInteger(2);

    public static void preload(Context context) {
        // Only a load already in progress blocks a new one; from IDLE, READY or TERMINATED a
        // preload starts over and resets the counter.
        if (state == PRELOADING) {
            return;
        }
        state = PRELOADING;
        pendingCount.set(2);

        BonusManager bm = new BonusManager();
        bm.loadShares(0, isSuccess -> CoinPrompt.onSharesLoaded(bm, isSuccess));

        // The preference read is handed to ThreadUtil.submitSharedPref, and its completion is
        // posted back through ThreadUtil.post.
        ThreadUtil.submitSharedPref(() -> loadLastShownTime(context));
    }

    private static void onSharesLoaded(BonusManager bm, boolean isSuccess) {
        pendingCount.decrementAndGet();
        // A failed share load stays TERMINATED; the second completion then skips READY but still
        // calls retryWaitingManagers.
        if (!isSuccess) {
            state = TERMINATED;
        }
        // Results are stored even after a failure; shouldShow does not read them then, because the
        // TERMINATED check returns first.
        shareResults = bm.getShareResults();
        if (pendingCount.get() == 0) {
            if (state == PRELOADING) {
                state = READY;
            }
            PromptManager.retryWaitingManagers();
        }
    }

    private static void loadLastShownTime(Context context) {
        lastShownTime = (Long) SharedPrefs.getPref(context, "key_last_show_coin_time", -1L);
        ThreadUtil.post(CoinPrompt::onLastShownTimeLoaded);
    }

    private static void onLastShownTimeLoaded() {
        if (pendingCount.decrementAndGet() == 0) {
            if (state == PRELOADING) {
                state = READY;
            }
            PromptManager.retryWaitingManagers();
        }
    }

    public CoinPrompt(Context ctx) {
        super(ctx, PromptManager.PromptType.COIN);
    }

    @Override
    public boolean shouldShow() {
        if (state == TERMINATED) {
            return false;
        }
        // can only show once a day
        if (System.currentTimeMillis() - lastShownTime < 24 * 3600 * 1000) {
            return false;
        }

        // The prompt qualifies only when some share result carries the action id of
        // BonusManager.RewardIds.actionSeven, compared as a string.
        for (ShareResultExpression result : shareResults) {
            if (("" + BonusManager.RewardIds.actionSeven).equals(result.actionId)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean isLoadFinished() {
        return state == READY || state == TERMINATED;
    }

    @Override
    public boolean isReady() {
        return state == READY;
    }

    @Override
    public void show() {
        super.show();
        // PromptManager reaches this through tryShow for a loaded prompt that is not READY, so a
        // TERMINATED prompt gets its loads run again.
        preload(getContext());
    }

    @Override
    protected View createView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_home_coin_dialog, null,
                false);

        ImageView closeView = v.findViewById(R.id.iv_shut_down);
        TextView walletView = v.findViewById(R.id.tv_update);
        adContainer = v.findViewById(R.id.ad_container);

        loadAd();

        walletView.setOnClickListener(this::onWalletClicked);
        closeView.setOnClickListener(this::onCloseClicked);

        return v;
    }

    private void onWalletClicked(View view) {
        AppRouter.openRoute(getContext(), new WidgetInfo("income_dialog"), RouteInfo.userCenter());
        detachView();
    }

    private void onCloseClicked(View view) {
        detachView();
    }

    @Override
    public void attachView() {
        super.attachView();
        // The time is stored on every call, after super.attachView, and this starts the 24 hour
        // gap that shouldShow checks.
        SharedPrefs.putPref(getContext(), "key_last_show_coin_time", System.currentTimeMillis());
        lastShownTime = System.currentTimeMillis();
    }

    private void loadAd() {
        BaliNativeAd.loadAd("FLASHGO_DIALOG", () -> bindAd());
    }

    private void bindAd() {
        if (BaliNativeAd.hasAd("FLASHGO_DIALOG")) {
            BaliNativeAd ad = BaliNativeAd.getAd("FLASHGO_DIALOG");
            if (ad != null) {
                ad.setImpressionListener(new BaliNativeAd.ImpressionListener() {
                    @Override
                    public void onImpression() {
                        Bundle params = new Bundle();
                        params.putString("AdPlacementName", ad.getAdInfo().getName());
                        params.putString("AdPlacementId", ad.getAdInfo().getId());
                        AnalyticsTracker.getInstance().logEvent("ad_impression_conversion", params);
                    }

                    @Override
                    public void onClick() {
                        Bundle params = new Bundle();
                        params.putString("AdPlacementName", ad.getAdInfo().getName());
                        params.putString("AdPlacementId", ad.getAdInfo().getId());
                        AnalyticsTracker.getInstance().logEvent("ad_click_conversion", params);
                    }
                });
                if (adContainer != null) {
                    adContainer.setVisibility(View.VISIBLE);
                    adContainer.addView(ad.getView());
                }
            }
        }
    }

}
