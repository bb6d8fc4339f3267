/*
 * ButterKnife binding for one top-seller cell. The constructor looks up the crown, product image,
 * price and rank views in the source view and assigns them to the holder's fields, failing if any
 * is missing or of the wrong type. unbind nulls those four fields and the target reference.
 */
package com.garterel.promo.diskon.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;

public class TopSellerViewHolder$ViewHolder_ViewBinding implements Unbinder {
  private TopSellerViewHolder.ViewHolder target;

  public TopSellerViewHolder$ViewHolder_ViewBinding(TopSellerViewHolder.ViewHolder target, View source) {
    this.target = target;

    target.mCrownIv = Utils.findRequiredViewAsType(source, R.id.crown_iv, "field 'mCrownIv'", ImageView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_iv, "field 'mImageView'", ImageView.class);
    target.mCurrentPriceTv = Utils.findRequiredViewAsType(source, R.id.current_price_tv, "field 'mCurrentPriceTv'", TextView.class);
    target.mRankTv = Utils.findRequiredViewAsType(source, R.id.rank_tv, "field 'mRankTv'", TextView.class);
  }

  @Override
  public void unbind() {
    TopSellerViewHolder.ViewHolder target = this.target;
    // Bindings can be cleared only once; a second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCrownIv = null;
    target.mImageView = null;
    target.mCurrentPriceTv = null;
    target.mRankTv = null;
  }
}
