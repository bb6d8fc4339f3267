/*
 * Shows one search-result Deal in a shared item layout, either as an article (like row, video
 * icon) or as a deal (prices, discount, share count and, for flash sales, a remind button or sales
 * progress plus a countdown). bindItem stores currentItem, sizes and loads the thumbnail, then
 * branches to bindArticle or bindDeal. For flash deals the holder subscribes to the TickCountdown
 * it was given, whose ticks call onTick to refresh the timer from currentItem. The holder
 * unsubscribes when no time is left. Click handlers send remind or like toggles with result
 * callbacks, open detail screens or deal links, and log analytics events.
 */
package com.garterel.cari.promo.diskon.viewholder;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garterel.cari.promo.diskon.actions.ArticleLikeRequester;
import com.garterel.cari.promo.diskon.actions.AnalyticsLogger;
import com.garterel.cari.promo.diskon.actions.FlashRemindRequester;
import com.garterel.cari.promo.diskon.executor.DealClickTracker;
import com.garterel.cari.promo.diskon.executor.Logger;
import com.garterel.cari.promo.diskon.executor.PriceFormatter;
import com.garterel.cari.promo.diskon.item.Deal;
import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.activity.NewsDetailActivity;
import com.garterel.promo.diskon.activity.ProductDetailActivity;
import com.garterel.promo.diskon.activity.VideoDetailActivity;
import com.garterel.promo.diskon.cache.CacheImage;
import com.garterel.promo.diskon.model.ArticleInfo;
import com.garterel.promo.diskon.model.VideoDetailParams;
import com.garterel.promo.diskon.util.TimeUtil;

public class SearchResultViewHolder extends BaseViewHolder implements TimeUtil.TickListener {

    @BindView(R.id.thumbnail)
    ImageView mThumbnail;
    @BindView(R.id.article_title_text)
    TextView mArticleTitleText;
    @BindView(R.id.like_iv)
    ImageView mLikeIv;
    @BindView(R.id.like_count_text)
    TextView mLikeCountTv;
    @BindView(R.id.like_layout)
    ViewGroup mLikeLayout;
    @BindView(R.id.current_price_text)
    TextView mCurrentPriceText;
    @BindView(R.id.origin_price_text)
    TextView mOriginPriceText;
    @BindView(R.id.product_price_layout)
    LinearLayout mProductPriceLayout;
    @BindView(R.id.logo_iv)
    ImageView mLogoIv;
    @BindView(R.id.video_icon)
    ImageView mVideoIcon;
    @BindView(R.id.off_text)
    TextView mOffTextView;
    @BindView(R.id.share_buy_tv)
    TextView mShareBuyTv;
    @BindView(R.id.progress_layout)
    ViewGroup mProgressLayout;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.remind_img)
    ImageView mRemindImg;
    @BindView(R.id.remind_text)
    TextView mRemindText;
    @BindView(R.id.remind_btn)
    View mRemindBtn;
    @BindView(R.id.count_time_tv)
    TextView mCountTimeTv;

    /**
     * The countdown this holder subscribes to while it shows a flash deal. It may be null.
     */
    private TimeUtil.TickCountdown tickCountdown;
    /**
     * Null until the first bindItem with a non-null item. A later null item leaves the previous
     * item in place.
     */
    private Deal currentItem;
    private String sourcePage;

    @Override
    public void bind(Object object) {
        // The raw BaseViewHolder type means the argument must be a Deal; anything else fails this
        // cast with ClassCastException.
        bindItem((Deal) object);
    }

    /**
     * With a null countdown the holder never subscribes, and onTick keeps the countdown hidden.
     */
    public SearchResultViewHolder(View view, TimeUtil.TickCountdown tickCountdown, String page) {
        super(view);
        ButterKnife.bind(this, view);
        this.tickCountdown = tickCountdown;
        sourcePage = page;
    }

    public void bindItem(Deal item) {
        // A null item leaves every view as the previous bind left it.
        if (item == null) {
            return;
        }
        // onTick reads currentItem on later ticks, so it must be set before bindDeal calls
        // onTick.
        currentItem = item;
        //根据后台的宽高比调整ImageView的宽高比，否则图片会缩放，导致显示不完整
        ViewGroup.LayoutParams layoutParams = mThumbnail.getLayoutParams();
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            // Example: 300 wide by 200 high gives 1.5, stored as the string "1.5". A zero height
            // gives Infinity, or NaN when both values are zero.
            float ratio = (float) item.getThumbnailWidth() / item.getThumbnailHeight();
            ((ConstraintLayout.LayoutParams) layoutParams).dimensionRatio = String.valueOf(ratio);
        }
        // Articles stretch their image to fill the view and use a placeholder drawable. Deals fit
        // the image inside the view without one.
        if (item.getItemType() == Deal.ItemType.Article) {
            mThumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
            CacheImage.load(itemView.getContext(), item.getImageUrl(), mThumbnail, R.drawable.placeholder);
            bindArticle(item);
        } else {
            mThumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
            CacheImage.load(itemView.getContext(), item.getImageUrl(), mThumbnail);
            bindDeal(item);
        }
        mArticleTitleText.setText(item.getTitle());
    }

    @SuppressLint("SetTextI18n")
    private void bindDeal(Deal deal) {
        // Each deal view is set both ways here because holders are reused across both item kinds.
        mLikeLayout.setVisibility(View.GONE);
        mProductPriceLayout.setVisibility(View.VISIBLE);
        mLogoIv.setVisibility(View.VISIBLE);
        CacheImage.load(itemView.getContext(), deal.getLogoUrl(), mLogoIv);
        // setFlags replaces the whole paint flag set, so strike-through becomes the only flag.
        mOriginPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        String stringOrigin = PriceFormatter.formatPrice(deal.getOriginalPrice());
        String stringPrice = PriceFormatter.formatPrice(deal.getCurrentPrice());

        // Equality is judged on the formatted strings, so two prices that format the same are
        // shown as one price, in the larger size.
        if (stringPrice.equals(stringOrigin)) {
            mOriginPriceText.setVisibility(View.GONE);
            mCurrentPriceText.setTextSize(16);
        } else {
            // A recycled holder may still have the original price hidden and the current one
            // enlarged from an earlier deal.
            mOriginPriceText.setVisibility(View.VISIBLE);
            mCurrentPriceText.setTextSize(14);
            mOriginPriceText.setText("Rp " + stringOrigin);
        }
        mCurrentPriceText.setText("Rp " + stringPrice);

        // The off fraction becomes a truncated percent: 0.256 gives 25, and 1.3 is capped to 100.
        // The test uses the raw fraction, so 0.004 shows as "-0%", while zero or a negative value
        // hides the label.
        int off = (int) (deal.getOff() * 100);
        if (deal.getOff() > 0) {
            if (off > 100) {
                off = 100;
            }
            mOffTextView.setVisibility(View.VISIBLE);
            mOffTextView.setText("-" + off + "%");
        } else {
            mOffTextView.setVisibility(View.GONE);
        }

        // getDealType must not be null, since equals is called on it here and in onTick.
        if (deal.getDealType().equals("S")) { // share goods
            String text = itemView.getContext().getResources().getString(R.string.share_count) + deal.getShareCount();
            mShareBuyTv.setVisibility(View.VISIBLE);
            mShareBuyTv.setText(text);
        } else {
            mShareBuyTv.setVisibility(View.GONE);
        }

        if (deal.getDealType().equals("F")) { // flash sale
            // The sales fraction is scaled to a percent for the progress bar; for example, 0.45
            // becomes 45.
            double percent = deal.getSalesPercentage() * 100;
            boolean remindStatus = deal.isRemindStatus();
            long currentTime = System.currentTimeMillis();
            try {
                // A start time exactly equal to now counts as not started, so the remind button is
                // shown.
                if (deal.getStartTime() < currentTime) { // 售空进度条
                    mRemindBtn.setVisibility(View.GONE);
                    mProgressLayout.setVisibility(View.VISIBLE);
                    // An exact zero is raised to 20 so the bar is never drawn empty. Any other
                    // value is truncated to an int.
                    if (percent == 0.0) {
                        percent = 20.0;
                    }
                    mProgressBar.setProgress((int) percent);
                } else {
                    mRemindBtn.setVisibility(View.VISIBLE);
                    mProgressLayout.setVisibility(View.GONE);
                    if (remindStatus) {
                        mRemindBtn.setBackground(itemView.getContext()
                                .getResources()
                                .getDrawable(R.drawable.round_button));
                        // Logs the milliseconds spent since currentTime was read, under a fixed
                        // tag.
                        Logger.logWithTag("backgroud", "time = " + (System.currentTimeMillis() - currentTime));
                        mRemindText.setText(R.string.cancel_remind);
                        mRemindImg.setVisibility(View.GONE);
                    } else {
                        mRemindBtn.setBackground(itemView.getContext()
                                .getResources()
                                .getDrawable(R.drawable.round_button_red));
                        Logger.logWithTag("backgroud", "time = " + (System.currentTimeMillis() - currentTime));
                        mRemindText.setText(R.string.remind_me);
                        mRemindText.setVisibility(View.VISIBLE);
                        mRemindImg.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                // Any exception here is printed, and binding continues with the subscription and
                // countdown below.
                e.printStackTrace();
            }

            // The holder subscribes on every flash bind; onTick removes it once its countdown
            // reaches zero.
            if (tickCountdown != null) {
                tickCountdown.addListener(SearchResultViewHolder.this);
            }


            onTick();

        } else {
            // A holder still subscribed from an earlier flash deal is not removed here. Its next
            // tick sees a non-flash currentItem and unsubscribes it.
            mRemindBtn.setVisibility(View.GONE);
            mCountTimeTv.setVisibility(View.GONE);
            mProgressLayout.setVisibility(View.GONE);
        }

        // Both listeners capture this deal, so rebinding replaces them. The remind listener is set
        // even when the button is hidden.
        mRemindBtn.setOnClickListener(v -> onRemindClick(deal, v));
        itemView.setOnClickListener(v -> onItemClick(deal, v));
    }

    private void onRemindClick(Deal deal, View v) {
        // Asks for the reverse of the deal's current remind status. The deal and the button are
        // not updated here, whatever the result.
        FlashRemindRequester.remindFlashProduct(deal.getId(), !deal.isRemindStatus(), this::onRemindResult);
    }

    private void onRemindResult(boolean isSuccess, int errno, String errmsg) {
        // Only failures are reported: the server errmsg when there is one, otherwise a fixed
        // fallback text. TextUtils.isEmpty treats null as empty.
        if (!isSuccess) {
            if (TextUtils.isEmpty(errmsg)) {
                Toast.makeText(itemView.getContext(), "Gagal, coba lagi.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(itemView.getContext(), errmsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void onItemClick(Deal deal, View v) {
        // Skip-out deals go to DealClickTracker with the source page. All other deals open the
        // product detail screen and log a deal_impression event.
        if (deal.isSkipOut()) {
            DealClickTracker.openDealLink(itemView.getContext(), deal, sourcePage);
        } else {
            // intValue keeps only the low 32 bits of the id, so 2147483648 would arrive as
            // -2147483648.
            ProductDetailActivity.openWithParams(itemView.getContext(), new ArticleInfo(Long.valueOf(deal.getId()).intValue(),
                    deal.getImpressionId(), "search", deal.getKeyword()));

            Bundle bundle = new Bundle();
            bundle.putLong("deal_id", deal.getId());
            bundle.putString("from", sourcePage);
            bundle.putString("impression_id", deal.getImpressionId());
            bundle.putString("uuid", deal.getImpressionId());

            AnalyticsLogger.logEvent("deal_impression", bundle);
        }
    }


    @SuppressLint("SetTextI18n")
    private void bindArticle(Deal deal) {
        mLogoIv.setVisibility(View.GONE);
        mLikeLayout.setVisibility(View.VISIBLE);
        mProductPriceLayout.setVisibility(View.GONE);
        mOffTextView.setVisibility(View.GONE);

        // Content type 3 is the type that onArticleClick sends to the video screen, so only that
        // type gets the video icon.
        if (deal.getContentType() == 3) {
            mVideoIcon.setVisibility(View.VISIBLE);
        } else {
            mVideoIcon.setVisibility(View.GONE);
        }
        mLikeCountTv.setText(deal.getLikesCount() + "");
        mLikeIv.setSelected(deal.isLikeStatus());
        mLikeLayout.setOnClickListener(v -> onLikeClick(deal, v));
        itemView.setOnClickListener(v -> onArticleClick(deal, v));
    }

    private void onLikeClick(Deal deal, View v) {
        try {
            // The request toggles the current like status, and the logged event names the action
            // taken: a liked item logs "dislike", an unliked one logs "like".
            final long articleId = deal.getId();
            final int type = deal.getContentType();
            final boolean like = !deal.isLikeStatus();

            // The request is sent before the analytics event is built, so an exception while
            // building the event does not stop the request. Any exception is logged by its message
            // only.
            ArticleLikeRequester.likeArticle(articleId, type, like, this::onLikeResult);

            Bundle params = new Bundle();
            params.putLong("item_id", deal.getId());
            params.putString("from_page", sourcePage);
            params.putInt("item_type", deal.getContentType());
            params.putString("impression_id", deal.getImpressionId());

            AnalyticsLogger.logEvent(deal.isLikeStatus() ? "dislike" : "like", params);
        } catch (Exception e) {
            Logger.log(e.getLocalizedMessage());
        }
    }

    private void onLikeResult(boolean isSuccess, int errno, String errmsg) {
        // Failures are handled the same way as in onRemindResult. A successful toggle leaves the
        // like icon and count as they were bound.
        if (!isSuccess) {
            if (TextUtils.isEmpty(errmsg)) {
                Toast.makeText(itemView.getContext(), "Gagal, coba lagi.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(itemView.getContext(), errmsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void onArticleClick(Deal deal, View v) {
        // Types 0 and 2 open the same news detail screen, type 3 opens the video detail with the
        // video URL, and any other type does nothing.
        switch (deal.getContentType()) {
            case 0:
                NewsDetailActivity.openWithParams(itemView.getContext(), new ArticleInfo(Long.valueOf(deal.getId()).intValue(),
                        deal.getImpressionId(), "search", deal.getKeyword()));
                break;
            case 2:
                NewsDetailActivity.openWithParams(itemView.getContext(), new ArticleInfo(Long.valueOf(deal.getId()).intValue(),
                        deal.getImpressionId(), "search", deal.getKeyword()));
                break;
            case 3: // 视频
                VideoDetailActivity.startVideoDetail(itemView.getContext(),
                        new VideoDetailParams(Long.valueOf(deal.getId()).intValue(),
                                deal.getVideoUrl(), deal.getImpressionId(), "search", deal.getKeyword()));
                break;
        }
    }


    @Override
    public void onTick() {
        // currentItem must be set before the first tick. bindDeal only subscribes after bindItem
        // has assigned it.
        if (currentItem.getDealType().equals("F") && tickCountdown != null) { // flash sale
            long startTime = currentItem.getStartTime();
            long endTime = currentItem.getEndTime();
            long duration = 0;

            // While the sale is live, the remaining time runs to the end; before it starts, it
            // runs to the start. It is zero once the sale has ended, or when the start equals now.
            if (startTime < System.currentTimeMillis() && endTime > System.currentTimeMillis()) {
                duration = endTime - System.currentTimeMillis();
            } else if (startTime > System.currentTimeMillis()) {
                duration = startTime - System.currentTimeMillis();
            }

            // A zero remainder ends the countdown: the holder unsubscribes and hides the text, and
            // only a new flash bind subscribes it again.
            if (duration <= 0) {
                tickCountdown.removeListener(this);
                mCountTimeTv.setVisibility(View.GONE);
            } else {
                mCountTimeTv.setText(TimeUtil.formatDuration(duration));
                mCountTimeTv.setVisibility(View.VISIBLE);
                // Example: a start 2 hours away leaves 7,200,000 ms, which is shown. A start 30
                // hours away leaves 108,000,000 ms, at or above 86,400,000, so the text stays
                // hidden while the holder keeps listening.
                if (duration >= 24 * 60 * 60 * 1000) {   // 大于24h时，不显示时间
                    mCountTimeTv.setVisibility(View.GONE);
                } else {
                    mCountTimeTv.setText(TimeUtil.formatDuration(duration));
                    mCountTimeTv.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // A non-flash item, or a missing countdown, unsubscribes the holder and hides the
            // timer text.
            if (tickCountdown != null) {
                tickCountdown.removeListener(this);
            }
            mCountTimeTv.setVisibility(View.GONE);
        }
    }
}
