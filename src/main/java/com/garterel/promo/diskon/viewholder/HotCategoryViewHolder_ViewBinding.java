/*
 * Assigns the holder's recyclerView field the view with id recycler_view found inside the given
 * row, and unbind sets it back to null, so the holder keeps no reference to the row's grid once it
 * is released.
 */
package com.garterel.promo.diskon.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;

/**
 * Binds the hot-category row's grid.
 */
public class HotCategoryViewHolder_ViewBinding implements Unbinder {
  private HotCategoryViewHolder target;

  public HotCategoryViewHolder_ViewBinding(HotCategoryViewHolder target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HotCategoryViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
