/*
 * Fills an explore-list deal card. bindItem takes the DealInfo out of the ExpressionItem and hands
 * it to the inherited setFeedItem, and bindFeedItem draws a deal's images, title, prices and
 * discount badge into the bound views. Because cards are recycled, every visibility is set on both
 * branches.
 */
package com.garterel.promo.diskon.viewholder;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.cache.CacheImage;
import com.garterel.promo.diskon.model.DealInfo;
import com.garterel.promo.diskon.model.ExpressionItem;

/**
 * Explore card for an ExpressionItem of the deal type: thumb, shop logo, title and prices. A tap
 * opens the deal as every deal card does.
 */
public class SearchDealViewHolder extends FeedViewHolder {

    @BindView(R.id.thumbnail)
    ImageView mThumbnail;
    @BindView(R.id.logo_iv)
    ImageView mLogoIv;
    @BindView(R.id.article_title_text)
    TextView mTitleText;
    @BindView(R.id.current_price_text)
    TextView mCurrentPriceText;
    @BindView(R.id.origin_price_text)
    TextView mOriginPriceText;
    @BindView(R.id.off_text)
    TextView mOffText;

    public SearchDealViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The explore list hands over the whole ExpressionItem; its deal view is what is shown.
     */
    @Override
    public void bindItem(Object object) {
        // Precondition: the object must be an ExpressionItem, or the cast throws.
        setFeedItem(((ExpressionItem) object).getDealInfo());
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindFeedItem(DealInfo deal) {
        // A null deal returns before touching any view, so the card keeps whatever it showed
        // before.
        if (deal == null) {
            return;
        }
        CacheImage.load(itemView.getContext(), deal.getThumb(), mThumbnail, R.drawable.placeholder);
        // Unlike the thumbnail, the logo load passes no placeholder.
        CacheImage.load(itemView.getContext(), deal.getLogo(), mLogoIv);
        mTitleText.setText(deal.getTitle());
        mCurrentPriceText.setText("Rp " + deal.getPriceText());
        // The struck-through old price and the badge hide when there is no discount.
        if (deal.getPriceText().equals(deal.getOriginalPriceText()) || deal.getOriginalPriceText().equals("0")) {
            // INVISIBLE keeps the old price's space, so the card's layout does not shift. For
            // example, an original price equal to the current one, or "0", hides it. The badge
            // below uses GONE instead.
            mOriginPriceText.setVisibility(View.INVISIBLE);
        } else {
            mOriginPriceText.setVisibility(View.VISIBLE);
            mOriginPriceText.setText("Rp " + deal.getOriginalPriceText());
            // setFlags replaces all of the paint's flags with strike-through alone.
            mOriginPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // The badge is hidden only for the exact text "0%"; any other text, such as "40%", shows
        // as "-40%".
        if (deal.getOffText().equals("0%")) {
            mOffText.setVisibility(View.GONE);
        } else {
            mOffText.setVisibility(View.VISIBLE);
            mOffText.setText("-" + deal.getOffText());
        }
    }
}
