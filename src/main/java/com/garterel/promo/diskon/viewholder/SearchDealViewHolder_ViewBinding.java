/*
 * Finds the explore deal card's six views by id, checking each one's type, and stores them in the
 * SearchDealViewHolder's fields; unbind clears them and refuses to run twice.
 */
package com.garterel.promo.diskon.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;

/**
 * Binds the explore deal card's image, logo, title, prices and badge.
 */
public class SearchDealViewHolder_ViewBinding implements Unbinder {
  private SearchDealViewHolder target;

  public SearchDealViewHolder_ViewBinding(SearchDealViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name when the id is missing from the layout or the
    // view has another type, so a layout change points to the field it broke.
    target.mThumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'mThumbnail'", ImageView.class);
    target.mLogoIv = Utils.findRequiredViewAsType(source, R.id.logo_iv, "field 'mLogoIv'", ImageView.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.article_title_text, "field 'mTitleText'", TextView.class);
    target.mCurrentPriceText = Utils.findRequiredViewAsType(source, R.id.current_price_text, "field 'mCurrentPriceText'", TextView.class);
    target.mOriginPriceText = Utils.findRequiredViewAsType(source, R.id.origin_price_text, "field 'mOriginPriceText'", TextView.class);
    target.mOffText = Utils.findRequiredViewAsType(source, R.id.off_text, "field 'mOffText'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchDealViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the card's views after unbind.
    target.mThumbnail = null;
    target.mLogoIv = null;
    target.mTitleText = null;
    target.mCurrentPriceText = null;
    target.mOriginPriceText = null;
    target.mOffText = null;
  }
}
