/*
 * ButterKnife binding for TopSellerViewHolder. It assigns the required recycler view from the
 * source view, clears it again on unbind, and throws if unbind runs twice.
 */
package com.garterel.promo.diskon.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;

public class TopSellerViewHolder_ViewBinding implements Unbinder {
  private TopSellerViewHolder target;

  public TopSellerViewHolder_ViewBinding(TopSellerViewHolder target, View source) {
    this.target = target;

    // The lookup fails at bind time if the id is absent or the view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TopSellerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
