/*
 * Assigns FlashViewHolder's list and its three countdown fields from the row layout, failing
 * construction if any id is missing or has another type, and nulls them again in unbind.
 */
package com.garterel.promo.diskon.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;

/**
 * Binds the flash row's deal list and its three countdown fields.
 */
public class FlashViewHolder_ViewBinding implements Unbinder {
  private FlashViewHolder target;

  /**
   * target is kept until unbind, which is the only place it is released.
   */
  public FlashViewHolder_ViewBinding(FlashViewHolder target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.hourTv = Utils.findRequiredViewAsType(source, R.id.count_tv_hour, "field 'hourTv'", TextView.class);
    target.minTv = Utils.findRequiredViewAsType(source, R.id.count_tv_min, "field 'minTv'", TextView.class);
    target.secondTv = Utils.findRequiredViewAsType(source, R.id.count_tv_second, "field 'secondTv'", TextView.class);
  }

  @Override
  public void unbind() {
    FlashViewHolder target = this.target;
    // unbind works once per binding; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.hourTv = null;
    target.minTv = null;
    target.secondTv = null;
  }
}
