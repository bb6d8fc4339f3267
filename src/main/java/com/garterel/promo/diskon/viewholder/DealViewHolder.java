/*
 * Binds one deal into a feed card and picks which badges, prices and buttons show from the deal
 * type: AD, SHARE, FLASH or any other. bindFeedItem sets every view from the DealInfo and then
 * calls onTick once. For a flash deal with a countdown, it also registers the holder with the
 * shared TickCountdown, which then calls onTick on each tick to redraw the time left until the
 * start or the end. onTick unregisters the holder once that time reaches zero or the deal is not a
 * flash deal. The remind button adds or removes the deal in FavoriteDealRepository and rebinds on
 * success.
 */
package com.garterel.promo.diskon.viewholder;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.cache.CacheImage;
import com.garterel.promo.diskon.data.FavoriteDealRepository;
import com.garterel.promo.diskon.model.DealInfo;
import com.garterel.promo.diskon.util.FlashLog;
import com.garterel.promo.diskon.util.TimeUtil;

public class DealViewHolder extends FeedViewHolder implements TimeUtil.TickListener  {

    /**
     * Shared ticker that drives onTick. When it is null, nothing registers and no countdown text
     * is shown.
     */
    private TimeUtil.TickCountdown tickCountdown;

    public DealViewHolder(View itemView) {
        this(itemView, null);
    }

    /**
     * tickCountdown may be null, and then no countdown is shown.
     */
    public DealViewHolder(View itemView, TimeUtil.TickCountdown tickCountdown) {
        super(itemView);
        this.tickCountdown = tickCountdown;
    }


    @OnClick({R.id.remind_btn})
    public void onRemindClick(View view) {
        // Toggles from the current isRemind value: a reminded deal is removed and any other deal
        // is added. Each callback rebinds the same DealInfo.
        FavoriteDealRepository repository = new FavoriteDealRepository();
        DealInfo dealInfo = getFeedItem();
        if (dealInfo.isRemind()) {
            repository.removeFavorite((code, data) -> onRemindRemoved(dealInfo, code, data), dealInfo);
        } else {
            repository.setFavorite((code, data) -> onRemindAdded(dealInfo, code, data), dealInfo);
        }
    }

    private void onRemindRemoved(DealInfo dealInfo, int code, Object data) {
        // Code 0 counts as success. Any other code leaves the card as it was.
        if (code == 0) {
            bindFeedItem(dealInfo);
        }
    }

    private void onRemindAdded(DealInfo dealInfo, int code, Object data) {
        if (code == 0) {
            bindFeedItem(dealInfo);
        }
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    @Override
    public void bindFeedItem(DealInfo dealInfo) {
        // Start time for the bind duration logged at the end.
        long point = System.currentTimeMillis();
        if (dealInfo == null) {
            return;
        }
        Resources resources = itemView.getContext().getResources();
        CacheImage.load(itemView.getContext(), dealInfo.getThumb(), bgImageIv);
        CacheImage.load(itemView.getContext(), dealInfo.getLogo(), iconIv);
        // AD hides six views. The non-AD branch restores only rpTv and iconIv, because the share,
        // progress, remind and discount views are all set again by the checks below.
        if (dealInfo.getType() == DealInfo.DealType.AD) {
            iconIv.setVisibility(View.GONE);
            offTv.setVisibility(View.GONE);
            shareTv.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            remindBtn.setVisibility(View.GONE);
            rpTv.setVisibility(View.GONE);
        } else {
            rpTv.setVisibility(View.VISIBLE);
            iconIv.setVisibility(View.VISIBLE);
        }

        if (dealInfo.getType() == DealInfo.DealType.SHARE) {
            shareTv.setVisibility(View.VISIBLE);
            String countText = resources.getString(R.string.share_count) + dealInfo.getShareCount();
            shareTv.setText(countText);
        } else {
            shareTv.setVisibility(View.GONE);
        }
        if (dealInfo.getType() == DealInfo.DealType.FLASH) {
            mProgressBar.setVisibility(View.VISIBLE);
            // A zero sales percent shows as 20 here. The FLASH block below sets the bar again and
            // shows 50 for a deal that has started.
            int percent = dealInfo.getSalesPercent() == 0 ? 20 : dealInfo.getSalesPercent();
            mProgressBar.setProgress(percent);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
        contentTv.setText(dealInfo.getTitle());
        currentPriceTv.setText(dealInfo.getPriceText());
        // Both price texts must be non-null here. INVISIBLE keeps the old price's space in the
        // row. For example, a current "50.000" equal to an original "50.000" hides the old price
        // and uses the larger 13 and 16 sizes.
        if (dealInfo.getPriceText().equals(dealInfo.getOriginalPriceText())
                || dealInfo.getOriginalPriceText().equals("0") || dealInfo.getType() == DealInfo.DealType.AD) {
            oldPriceTv.setVisibility(View.INVISIBLE);
            rpTv.setTextSize(13);
            currentPriceTv.setTextSize(16);
        } else {
            oldPriceTv.setVisibility(View.VISIBLE);
            oldPriceTv.setText(String.format("%s %s", "Rp", dealInfo.getOriginalPriceText()));
            oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            rpTv.setTextSize(10);
            currentPriceTv.setTextSize(13);
        }
        if (dealInfo.getType() == DealInfo.DealType.FLASH) {
            try {
                // A deal whose adjusted start is now or later shows the remind button instead of
                // the bar. Once the deal has started, the bar shows, with 0 percent drawn as 50.
                if (dealInfo.getAdjustedStartTime() >= System.currentTimeMillis()) {
                    remindBtn.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    remindBtn.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    int percent = dealInfo.getSalesPercent() == 0 ? 50 : dealInfo.getSalesPercent();
                    mProgressBar.setProgress(percent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reminded deals get round_button and the cancel text with no icon. Other deals get
            // round_button_red, the remind text and the icon. The FlashLog calls time only the
            // background swap.
            if (dealInfo.isRemind()) {
                long startTime = System.currentTimeMillis();
                remindBtn.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.round_button));
                FlashLog.infoWithTag("backgroud", "time = " + (System.currentTimeMillis() - startTime));

                remindText.setText(R.string.cancel_remind);
                remindImage.setVisibility(View.GONE);
            } else {
                long startTime = System.currentTimeMillis();
                remindBtn.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.round_button_red));
                FlashLog.infoWithTag("backgroud", "time = " + (System.currentTimeMillis() - startTime));

                remindText.setText(R.string.remind_me);
                remindImage.setVisibility(View.VISIBLE);
            }
        } else {
            remindBtn.setVisibility(View.GONE);
            countTimeText.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        }
        // For example, "25%" shows as "-25%", while "0%" hides the badge.
        offTv.setText("-" + dealInfo.getOffText());
        if (dealInfo.getOffText().equals("0%")) {
            offTv.setVisibility(View.GONE);
        } else {
            offTv.setVisibility(View.VISIBLE);
        }
        // Draws the countdown once right away instead of waiting for the first tick.
        onTick();
        // Only flash deals register for ticks; onTick unregisters when the countdown ends or the
        // type changes.
        if (tickCountdown != null && dealInfo.getType() == DealInfo.DealType.FLASH) {
            tickCountdown.addListener(this);
        }
        FlashLog.infoWithTag("bindDealInfo", "time = " + (System.currentTimeMillis() - point));
    }

    @Override
    public void onTick() {
        // Picks the target time. While the deal runs (adjusted start passed, adjusted end ahead),
        // it counts down to getFlashEndTime. After the adjusted end it is 0. Before the start it
        // counts down to the adjusted start; a start 90 minutes away gives 5,400,000 ms.
        if (getFeedItem().getType() == DealInfo.DealType.FLASH && tickCountdown != null) {
            long time;
            if (getFeedItem().getAdjustedStartTime() < System.currentTimeMillis()
                    && getFeedItem().getAdjustedEndTime() > System.currentTimeMillis()) {
                time = getFeedItem().getFlashEndTime() - System.currentTimeMillis();
            } else if (getFeedItem().getAdjustedStartTime() <= System.currentTimeMillis()) {
                time = 0;
            } else {
                time = getFeedItem().getAdjustedStartTime() - System.currentTimeMillis();
            }
            // At zero the holder stops listening, so later ticks no longer reach it.
            if (time <= 0) {
                tickCountdown.removeListener(this);
                countTimeText.setVisibility(View.GONE);
            } else {
                countTimeText.setText(TimeUtil.formatDuration(time));
                countTimeText.setVisibility(View.VISIBLE);
                // 1000*60*60*24 is 86,400,000 ms, one day. A time of 5,400,000 ms is shown. Longer
                // times stay hidden, but the holder keeps listening until the time reaches zero.
                if (time < 1000 * 60 * 60 * 24) {
                    countTimeText.setText(TimeUtil.formatDuration(time));
                    countTimeText.setVisibility(View.VISIBLE);
                } else {
                    countTimeText.setVisibility(View.GONE);
                }
            }
        } else {
            // Non-flash deals, or holders without a countdown, never show the timer.
            if (tickCountdown != null) {
                tickCountdown.removeListener(this);
            }
            countTimeText.setVisibility(View.GONE);
        }
    }

    @BindView(R.id.icon_iv)
    ImageView iconIv;
    @BindView(R.id.off_tv)
    TextView offTv;
    @BindView(R.id.share_tv)
    TextView shareTv;
    @BindView(R.id.bg_image_fl)
    FrameLayout bgImageFl;
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.rp_tv)
    TextView rpTv;
    @BindView(R.id.current_price_tv)
    TextView currentPriceTv;
    @BindView(R.id.old_price_tv)
    TextView oldPriceTv;
    @BindView(R.id.bg_image_iv)
    ImageView bgImageIv;
    @BindView(R.id.progress_horizontal)
    ProgressBar mProgressBar;
    @BindView(R.id.remind_btn)
    LinearLayout remindBtn;
    @BindView(R.id.remind_img)
    ImageView remindImage;
    @BindView(R.id.remind_text)
    TextView remindText;
    /**
     * Visible only while onTick finds a positive time under one day.
     */
    @BindView(R.id.count_time_tv)
    TextView countTimeText;
}
