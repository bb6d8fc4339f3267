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
import com.fenreto.bali.baliadssdk.lib.nativead.ad.c;

public class CheckInDialog extends Dialog {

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

        /**
         * adContainer is looked up before loadAd, so bindAd finds it even if the callback runs at
         * once.
         */
        @SuppressLint("InflateParams")
        public Builder(Context context) {
            this.context = context;
            dialog = new CheckInDialog(context, R.style.DialogStyle);
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_wallet_check_in, null);
            // An alpha of 190 out of 255 leaves the background about 75% opaque; the inflated root
            // must have a background.
            contentView.getBackground().setAlpha(190);
            adContainer = contentView.findViewById(R.id.ad_fl);
            coinText = contentView.findViewById(R.id.coin_tv);
            loadAd();
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public Builder setCoinAmount(long amount) {
            this.coinAmount = amount;
            return this;
        }

        /**
         * setCoinAmount must be called first; the label and the amount are joined directly, so an
         * amount of 50 appends "50".
         */
        @SuppressLint("SetTextI18n")
        public CheckInDialog build() {
            coinText.setText(context.getResources().getText(R.string.check_in_coin).toString() + coinAmount);
            contentView.findViewById(R.id.close_ib)
                    .setOnClickListener(view -> onCloseClicked(view));
            // With back presses and outside taps disabled, the close button is the only way to
            // dismiss.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        private void onCloseClicked(View view) {
            dialog.dismiss();
        }

        private void loadAd() {
            c.a("FLASHGO_TOAST", () -> bindAd());
        }

        private void bindAd() {
            // The ad view is added only when c.d is true for the placement and c.c is non-null;
            // otherwise the container stays empty.
            if (c.d("FLASHGO_TOAST")) {
                c ad = c.c("FLASHGO_TOAST");
                if (ad != null) {
                    ad.a(new c.a_2() {
                        // Both overrides log the placement name and id: a sends the impression
                        // event, b the click event.
                        @Override
                        public void a() {
                            Bundle params = new Bundle();
                            params.putString("AdPlacementName", ad.a().c());
                            params.putString("AdPlacementId", ad.a().b());
                            AnalyticsTracker.getInstance().logEvent("ad_impression_conversion", params);
                        }

                        @Override
                        public void b() {
                            Bundle params = new Bundle();
                            params.putString("AdPlacementName", ad.a().c());
                            params.putString("AdPlacementId", ad.a().b());
                            AnalyticsTracker.getInstance().logEvent("ad_click_conversion", params);
                        }
                    });
                    View contentView = ad.b();
                    adContainer.addView(contentView);
                }
            }
        }
    }
}
