/*
 * Shows one explore feed entry and handles likes and taps on it. The entry has an image at its own
 * aspect ratio, a title, a like count and, for videos, a play icon. bindItem installs new
 * listeners on each bind. The like area logs to AnalyticsTracker and toggles the like through
 * LikeRecommendLoader; the result callbacks then update the icon and count text and notify the
 * LikeStatusListener. Tapping the card opens an article or a video detail screen, chosen by news
 * type. setStatusListener must be called before a like succeeds, because the callbacks use the
 * listener without a null check.
 */
package com.garterel.promo.diskon.viewholder;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.activity.NewsDetailActivity;
import com.garterel.promo.diskon.activity.VideoDetailActivity;
import com.garterel.promo.diskon.cache.CacheImage;
import com.garterel.promo.diskon.data.LikeRecommendLoader;
import com.garterel.promo.diskon.model.ArticleInfo;
import com.garterel.promo.diskon.model.ExpressionItem;
import com.garterel.promo.diskon.model.VideoDetailParams;
import com.garterel.promo.diskon.util.AnalyticsTracker;
import com.garterel.promo.diskon.util.FlashLog;

public class ExploreItemViewHolder extends ButterKnifeViewHolder {

    /**
     * One loader per holder, used for every like and unlike it sends.
     */
    private LikeRecommendLoader likeService = new LikeRecommendLoader();
    private LikeStatusListener statusListener;

    @Override
    @SuppressLint("SetTextI18n")
    public void bindItem(Object data) {
        // Casts to ExpressionItem so the overload below runs. Any other non-null type throws
        // ClassCastException.
        bindItem((ExpressionItem) data);
    }

    public ExploreItemViewHolder(View itemView) {
        super(itemView);
    }

    public void setStatusListener(LikeStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    //绑定视图数据
    @SuppressLint("SetTextI18n")
    public void bindItem(final ExpressionItem item) {
        // A null item or null news info changes nothing, so the views and listeners keep their
        // previous bind.
        if (item != null && item.getNewsInfo() != null) {
            //动态修改比例
            ViewGroup.LayoutParams layoutParams = bgIv.getLayoutParams();
            // The ratio is turned into a string; for example, 1.5 gives "1.5". Layout params that
            // are not ConstraintLayout params keep their own sizing.
            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) layoutParams).dimensionRatio = "" + item.getNewsInfo().getRatio();
            }

            //加载图片等资源
            if (item.getNewsInfo().getImageUrl() != null && !item.getNewsInfo().getImageUrl().trim().isEmpty()) {
                CacheImage.load(itemView.getContext(), item.getNewsInfo().getImageUrl().trim(), bgIv, R.drawable.placeholder);
            } else {
                // Also reached for a URL made only of spaces, since the check trims first.
                CacheImage.load(itemView.getContext(), R.drawable.article, bgIv);
            }
            titleTv.setText(item.getNewsInfo().getTitle());
            likeIV.setSelected(item.getNewsInfo().isLiked());
            // Negative counts show as 0; for example, -3 gives "0".
            final int likeCount = item.getNewsInfo().getLikeCount() >= 0 ? item.getNewsInfo().getLikeCount() : 0;
            likeTv.setText("" + likeCount);
            //判断是否是视频
            if (item.getNewsInfo().getType() == 3) {
                playIv.setVisibility(View.VISIBLE);
            } else {
                playIv.setVisibility(View.INVISIBLE);
            }

            //事件监听
            yesLL.setOnClickListener((v) -> toggleLike(item, likeCount, v));
            // The card listener is replaced on each bind and captures this item, so a recycled
            // holder opens its newest item.
            itemView.setOnClickListener((v) -> onItemClick(item, v));
        }
    }

    private void toggleLike(ExpressionItem item, int likeCount, View v) {
        try {
            // The choice follows the icon's selected state, which the result callbacks keep in
            // step, not the item's stored isLiked value. Analytics is logged before the request,
            // so it records the attempt whatever the result.
            if (!likeIV.isSelected()) {
                AnalyticsTracker.getInstance().logLike(
                        item.getSourceId(),
                        "" + item.getNewsInfo().getId(),
                        "" + item.getNewsInfo().getType(),
                        item.getImpressionId());
                likeService.like(item.getNewsInfo().getId(), item.getNewsInfo().getType(), status -> onLikeResult(likeCount, status));
            } else {
                AnalyticsTracker.getInstance().logDislike(
                        item.getSourceId(),
                        "" + item.getNewsInfo().getId(),
                        "" + item.getNewsInfo().getType(),
                        item.getImpressionId()
                );
                likeService.unlike(item.getNewsInfo().getId(), item.getNewsInfo().getType(), status -> onUnlikeResult(status));
            }
        } catch (Exception e) {
            // Any exception is only logged, so the tap has no visible effect.
            FlashLog.debug(e.getLocalizedMessage());
        }

    }

    private void onLikeResult(int likeCount, final boolean status) {
        // On failure the icon and count stay as they were, and a short failure toast is shown.
        if (status) {
            likeIV.setSelected(true);
            // Counts up from the displayed text, as an unlike counts down from it, e.g. "10"
            // becomes 11.
            likeTv.setText("" + (Integer.parseInt(likeTv.getText().toString()) + 1));
            statusListener.likeStatusChanged(true);
        } else {
            Toast.makeText(itemView.getContext(), "Gagal, coba lagi.", Toast.LENGTH_SHORT).show();
        }
    }

    private void onUnlikeResult(final boolean status) {
        if (status) {
            likeIV.setSelected(false);
            // Counts down from the displayed text and stops at zero, so "0" stays "0".
            int count = Integer.parseInt(likeTv.getText().toString()) - 1;
            if (count < 0) {
                count = 0;
            }
            likeTv.setText("" + count);
            statusListener.likeStatusChanged(false);
        } else {
            Toast.makeText(itemView.getContext(), "Gagal, coba lagi.", Toast.LENGTH_SHORT).show();
        }
    }

    private void onItemClick(ExpressionItem item, View v) {
        // Types 0 and 2 open the article screen, and type 3 opens the video screen with its URL.
        // Any other type does nothing.
        switch (item.getNewsInfo().getType()) {
            case 0:
            case 2: {
                NewsDetailActivity.openWithParams(itemView.getContext(),
                        new ArticleInfo(item.getNewsInfo().getId(), item.getImpressionId(), item.getSourceIdentifier(), item.getSourceTag()));
            }
            break;
            case 3: {
                VideoDetailActivity.startVideoDetail(itemView.getContext(),
                        new VideoDetailParams(item.getNewsInfo().getId(), item.getNewsInfo().getUrl(), item.getImpressionId(), item.getSourceIdentifier(), item.getSourceTag()));
            }
            break;

        }
    }

    /**
     * Receives the new like state after each successful like or unlike.
     */
    public interface LikeStatusListener {
        void likeStatusChanged(boolean likeStatus);
    }

    @BindView(R.id.bg_iv)
    ImageView bgIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.like_count_tv)
    TextView likeTv;
    @BindView(R.id.play_ib)
    ImageView playIv;
    @BindView(R.id.yes_ll)
    LinearLayout yesLL;
    @BindView(R.id.like_iv)
    ImageView likeIV;
}
