/*
 * Fills FlashSaleItemViewHolder's five view fields from the item layout in the constructor and
 * clears them in unbind; every lookup is required, so a missing id or a view of the wrong type
 * fails at construction.
 */
package com.garterel.promo.diskon.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;

/**
 * Binds a flash sale tile's image, badge, prices and sales progress.
 */
public class FlashSaleItemViewHolder_ViewBinding implements Unbinder {
  private FlashSaleItemViewHolder target;

  public FlashSaleItemViewHolder_ViewBinding(FlashSaleItemViewHolder target, View source) {
    this.target = target;

    // The quoted string names the field in the IllegalStateException thrown when the id is missing
    // or the view has another type.
    target.backgroundIv = Utils.findRequiredViewAsType(source, R.id.background_iv, "field 'backgroundIv'", ImageView.class);
    target.offTv = Utils.findRequiredViewAsType(source, R.id.off_tv, "field 'offTv'", TextView.class);
    target.currentPriceTv = Utils.findRequiredViewAsType(source, R.id.current_price_tv, "field 'currentPriceTv'", TextView.class);
    target.oldPriceTv = Utils.findRequiredViewAsType(source, R.id.old_price_tv, "field 'oldPriceTv'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FlashSaleItemViewHolder target = this.target;
    // A second unbind fails loudly instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the holder drop its views once unbound.
    target.backgroundIv = null;
    target.offTv = null;
    target.currentPriceTv = null;
    target.oldPriceTv = null;
    target.progressBar = null;
  }
}
