/*
 * Shows a native ad inside a list row by swapping the ad's own view into the row, sized to wrap
 * its content.
 */
package com.garterel.promo.diskon.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.garterel.promo.diskon.model.NativeAdItem;

public class AdViewHolder extends BaseViewHolder<NativeAdItem> {

  public AdViewHolder(View itemView) {
    super(itemView);
  }

  @Override
  public void bindData(NativeAdItem data) {
    bindAd(data);
  }

  public void bindAd(NativeAdItem item) {
    View view = item.getNativeAd().getView();
    // Old children are cleared first, so a recycled row never keeps an earlier ad's view, even
    // when the new ad has no view.
    if (itemView instanceof ViewGroup) {
      ((ViewGroup)itemView).removeAllViews();
    }
    if (view != null && itemView instanceof ViewGroup) {
      ((ViewGroup)itemView).addView(view, new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT));
    }
  }
}
