/*
 * Builds the dialog shown after a successful login, which displays the reward amount and, when the
 * native ad library has one ready, an ad. The nested builder does all the work. Its constructor
 * inflates the layout, requests the ad with addAdView as the callback and attaches the content.
 * setAmount and build then fill in the amount text and wire the close icon. The ad view goes into
 * its own container whenever the callback runs.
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

public class LoginSuccessDialog extends Dialog {

    /**
     * Private, so instances come only from LoginSuccessDialogBuilder.
     */
    private LoginSuccessDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public static class LoginSuccessDialogBuilder{
        private LoginSuccessDialog dialog;
        private View view;
        private FrameLayout adContainer;
        private TextView coinText;
        /**
         * Defaults to 0, so build without setAmount shows +Rp 0.
         */
        private long amount;

        @SuppressLint("InflateParams")
        public LoginSuccessDialogBuilder(Context context) {
            dialog = new LoginSuccessDialog(context, R.style.DialogStyle);
            view = LayoutInflater.from(context).inflate(R.layout.dialog_login_success, null);
            // An alpha of 190 out of 255 leaves the background about 75% opaque.
            view.getBackground().setAlpha(190);
            adContainer = view.findViewById(R.id.ad_fl);
            coinText = view.findViewById(R.id.coin_tv);

            // The ad request starts before the content is attached; addAdView fills adContainer
            // later.
            setupAd();

            // Full width, with the height wrapping the content.
            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public LoginSuccessDialogBuilder setAmount(long amount) {
            this.amount = amount;
            return this;
        }

        @SuppressLint("SetTextI18n")
        public LoginSuccessDialog build(){
            // Example: setAmount(500) gives +Rp 500.
            coinText.setText("+Rp "+amount);
            View closeView = view.findViewById(R.id.close_iv);
            closeView.setOnClickListener((this::onCloseClicked));

            // Back presses and outside touches do not close it, which leaves the close icon as the
            // user's way out.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        private void onCloseClicked(View view){
            dialog.dismiss();
        }

        private void setupAd(){
            // FLASHGO_TOAST is the placement key that addAdView uses again with hasAd and getAd.
            com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd.loadAd("FLASHGO_TOAST", this::addAdView);
        }

        private void addAdView(){
            // The callback receives no ad, so the ad is looked up again by placement; if no ad is
            // ready, the container stays empty.
            if(com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd.hasAd("FLASHGO_TOAST")){
                com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd ad = com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd.getAd("FLASHGO_TOAST");
                if(ad != null) {
                    // onImpression logs an impression event and onClick a click event, both tagged
                    // with the placement name and id read through ad.getAdInfo().
                    ad.setImpressionListener(new com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd.ImpressionListener() {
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
                    // The ad supplies its own view, which is placed inside the layout's ad
                    // container.
                    View adView = ad.getView();
                    adContainer.addView(adView);
                }
            }
        }
    }
}
