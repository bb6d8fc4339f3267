/*
 * Builds a non-cancelable dialog that shows a coin amount and a native ad from the FLASHGO_TOAST
 * placement once one arrives. The Builder constructor inflates the layout, starts the ad load and
 * attaches the content to the dialog right away. setCoinAmount only stores the amount, and build
 * writes the text and wires the close button, so the amount must be set before build. The ad
 * callback binds into the same container whether it fires before or after build.
 */
package com.garterel.promo.diskon.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.util.AnalyticsTracker;
import com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd;

public class CheckInDialog extends Dialog {

    /**
     * Private, so outside code gets a dialog only through Builder.
     */
    private CheckInDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private CheckInDialog dialog;
        private View contentView;
        private FrameLayout adContainer;
        private TextView coinText;
        private long coinAmount;

        @SuppressLint("InflateParams")
        public Builder(Context context) {
            this.context = context;
            dialog = new CheckInDialog(context, R.style.DialogStyle);
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_wallet_check_in, null);
            // Drawable alpha runs from 0 to 255, so 190 leaves the background about three quarters
            // opaque.
            contentView.getBackground().setAlpha(190);
            adContainer = contentView.findViewById(R.id.ad_fl);
            coinText = contentView.findViewById(R.id.coin_tv);
            // The load starts here rather than in build, so an ad may already be bound by the time
            // the dialog is returned.
            loadAd();
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public Builder setCoinAmount(long amount) {
            this.coinAmount = amount;
            return this;
        }

        @SuppressLint("SetTextI18n")
        public CheckInDialog build() {
            // The amount is appended with no separator: if the string resource reads "X", an
            // amount of 50 shows as "X50".
            coinText.setText(context.getResources().getText(R.string.check_in_coin).toString() + coinAmount);
            contentView.findViewById(R.id.close_ib)
                    .setOnClickListener(view -> onCloseClicked(view));
            // Together with the next line, this makes the back key and touches outside do nothing,
            // which leaves the close button as the dialog's own way out.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        private void onCloseClicked(View view) {
            dialog.dismiss();
        }

        private void loadAd() {
            BaliNativeAd.loadAd("FLASHGO_TOAST", () -> bindAd());
        }

        private void bindAd() {
            // The ad view is added only when hasAd is true for the placement and getAd is non-null;
            // otherwise the container stays empty.
            if (BaliNativeAd.hasAd("FLASHGO_TOAST")) {
                BaliNativeAd ad = BaliNativeAd.getAd("FLASHGO_TOAST");
                if (ad != null) {
                    ad.setImpressionListener(new BaliNativeAd.ImpressionListener() {
                        // Both overrides log the placement name and id: onImpression sends the
                        // impression event, onClick the click event.
                        @Override
                        public void onImpression() {
                            Bundle params = new Bundle();
                            // Each log reads the placement name and id from the ad at the moment
                            // of the event, not when the listener is set.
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
                    View adView = ad.getView();
                    adContainer.addView(adView);
                }
            }
        }
    }
}
