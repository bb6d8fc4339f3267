/*
 * Connects a filter-group row's title text and nested list fields to views found in the row
 * layout, and clears those fields on unbind. The constructor throws if either view is missing or
 * has the wrong type. unbind works once, and a second call throws.
 */
package com.garterel.cari.promo.diskon.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;

public class DrawerFragment$FilterSectionViewHolder_ViewBinding implements Unbinder {
  private DrawerFragment.FilterSectionViewHolder target;

  public DrawerFragment$FilterSectionViewHolder_ViewBinding(DrawerFragment.FilterSectionViewHolder target,
      View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DrawerFragment.FilterSectionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeat call fail the check above.
    this.target = null;

    target.titleTv = null;
    target.recyclerView = null;
  }
}
