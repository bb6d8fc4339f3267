/*
 * Binds a flash-sale deal into a compact card: a center-cropped thumbnail, the current price, a
 * struck-through original price, a discount badge and a sales progress bar.
 */
package com.garterel.promo.diskon.viewholder;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.model.DealInfo;

public class FlashSaleItemViewHolder extends FeedViewHolder {

    /**
     * The same view as itemView, kept for Glide's context.
     */
    private final View rootView;

    public FlashSaleItemViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    @Override
    public void bindFeedItem(DealInfo feedItem) {
        if (feedItem == null) {
            return;
        }

        // The blank drawable shows until the thumbnail loads.
        Glide.with(rootView.getContext())
                .load(feedItem.getThumb())
                .centerCrop()
                .placeholder(R.drawable.blank)
                .into(backgroundIv);
        // The original price is hidden, keeping its space, when it equals the current price or is
        // "0". For example, "75.000" against "100.000" shows "Rp 100.000" struck through.
        if (feedItem.getPriceText().equals(feedItem.getOriginalPriceText())
                || feedItem.getOriginalPriceText().equals("0")) {
            oldPriceTv.setVisibility(View.INVISIBLE);
        } else {
            oldPriceTv.setVisibility(View.VISIBLE);
            oldPriceTv.setText("Rp " + feedItem.getOriginalPriceText());
            oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        currentPriceTv.setText(feedItem.getPriceText());
        // A "0%" discount hides the badge; otherwise "30%", for example, shows as "-30%".
        if (feedItem.getOffText().equals("0%")) {
            offTv.setVisibility(View.GONE);
        } else {
            offTv.setText("-" + feedItem.getOffText());
            offTv.setVisibility(View.VISIBLE);
        }
        // The raw percent is used, so 0 shows an empty bar, unlike DealViewHolder, which draws 0
        // as 20 or 50.
        progressBar.setProgress(feedItem.getSalesPercent());
    }

    @BindView(R.id.background_iv)
    ImageView backgroundIv;
    @BindView(R.id.off_tv)
    TextView offTv;
    @BindView(R.id.current_price_tv)
    TextView currentPriceTv;
    @BindView(R.id.old_price_tv)
    TextView oldPriceTv;
    @BindView(R.id.progress)
    ProgressBar progressBar;
}
