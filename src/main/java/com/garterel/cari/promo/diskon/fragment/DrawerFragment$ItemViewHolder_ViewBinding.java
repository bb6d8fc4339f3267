/*
 * Binds a filter item's title view into its holder and routes debounced clicks on it to the
 * holder's onViewClicked. The view is kept in titleView so that unbind can detach the click
 * listener as well as clear the field. unbind works once, and a second call throws.
 */
package com.garterel.cari.promo.diskon.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;

public class DrawerFragment$ItemViewHolder_ViewBinding implements Unbinder {
  private DrawerFragment.ItemViewHolder target;

  private View titleView;

  public DrawerFragment$ItemViewHolder_ViewBinding(final DrawerFragment.ItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The same title view serves as both the field and the click target, so it is looked up once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.title_tv, "field 'titleTv' and method 'onViewClicked'");
    target.titleTv = Utils.castView(view, R.id.title_tv, "field 'titleTv'", TextView.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DrawerFragment.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;

    titleView.setOnClickListener(null);
    titleView = null;
  }
}
