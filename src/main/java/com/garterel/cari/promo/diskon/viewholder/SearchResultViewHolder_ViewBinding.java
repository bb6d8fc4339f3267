/*
 * Binds each view field of SearchResultViewHolder by resource id in the constructor, and clears
 * all of them in unbind. Each assignment mirrors one @BindView declaration with the same id, so
 * the two lists must change together.
 */
package com.garterel.cari.promo.diskon.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;

public class SearchResultViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are set. It is null after unbind, which marks the bindings as cleared.
   */
  private SearchResultViewHolder target;

  public SearchResultViewHolder_ViewBinding(SearchResultViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class.
    // The quoted field text goes into that error message.
    target.mThumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'mThumbnail'", ImageView.class);
    target.mArticleTitleText = Utils.findRequiredViewAsType(source, R.id.article_title_text, "field 'mArticleTitleText'", TextView.class);
    target.mLikeIv = Utils.findRequiredViewAsType(source, R.id.like_iv, "field 'mLikeIv'", ImageView.class);
    target.mLikeCountTv = Utils.findRequiredViewAsType(source, R.id.like_count_text, "field 'mLikeCountTv'", TextView.class);
    target.mLikeLayout = Utils.findRequiredViewAsType(source, R.id.like_layout, "field 'mLikeLayout'", ViewGroup.class);
    target.mCurrentPriceText = Utils.findRequiredViewAsType(source, R.id.current_price_text, "field 'mCurrentPriceText'", TextView.class);
    target.mOriginPriceText = Utils.findRequiredViewAsType(source, R.id.origin_price_text, "field 'mOriginPriceText'", TextView.class);
    target.mProductPriceLayout = Utils.findRequiredViewAsType(source, R.id.product_price_layout, "field 'mProductPriceLayout'", LinearLayout.class);
    target.mLogoIv = Utils.findRequiredViewAsType(source, R.id.logo_iv, "field 'mLogoIv'", ImageView.class);
    target.mVideoIcon = Utils.findRequiredViewAsType(source, R.id.video_icon, "field 'mVideoIcon'", ImageView.class);
    target.mOffTextView = Utils.findRequiredViewAsType(source, R.id.off_text, "field 'mOffTextView'", TextView.class);
    target.mShareBuyTv = Utils.findRequiredViewAsType(source, R.id.share_buy_tv, "field 'mShareBuyTv'", TextView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ViewGroup.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mRemindImg = Utils.findRequiredViewAsType(source, R.id.remind_img, "field 'mRemindImg'", ImageView.class);
    target.mRemindText = Utils.findRequiredViewAsType(source, R.id.remind_text, "field 'mRemindText'", TextView.class);
    // mRemindBtn is declared as a plain View, so it uses the untyped lookup.
    target.mRemindBtn = Utils.findRequiredView(source, R.id.remind_btn, "field 'mRemindBtn'");
    target.mCountTimeTv = Utils.findRequiredViewAsType(source, R.id.count_time_tv, "field 'mCountTimeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchResultViewHolder target = this.target;
    // Unbinding works only once: target is cleared before the fields, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every field to null drops the holder's references to the views, so using any of them
    // afterwards needs a new binding.
    target.mThumbnail = null;
    target.mArticleTitleText = null;
    target.mLikeIv = null;
    target.mLikeCountTv = null;
    target.mLikeLayout = null;
    target.mCurrentPriceText = null;
    target.mOriginPriceText = null;
    target.mProductPriceLayout = null;
    target.mLogoIv = null;
    target.mVideoIcon = null;
    target.mOffTextView = null;
    target.mShareBuyTv = null;
    target.mProgressLayout = null;
    target.mProgressBar = null;
    target.mRemindImg = null;
    target.mRemindText = null;
    target.mRemindBtn = null;
    target.mCountTimeTv = null;
  }
}
