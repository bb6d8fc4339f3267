/*
 * Butter Knife binding for ComplexFragment: assigns the refresh layout, recycler view and
 * back-to-top button from the inflated view to the fragment's fields, and routes button taps to
 * onViewClicked. unbind undoes all of it, and only once.
 */
package com.garterel.promo.diskon.fragment;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.view.EmptyRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ComplexFragment_ViewBinding implements Unbinder {
  private ComplexFragment target;

  /**
   * Kept so unbind can detach the click listener after the fragment's field is cleared.
   */
  private View backToTopView;

  public ComplexFragment_ViewBinding(final ComplexFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view is another type, so the
    // layout must contain all three views.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", EmptyRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_to_top, "field 'backToTop' and method 'onViewClicked'");
    target.backToTop = Utils.castView(view, R.id.back_to_top, "field 'backToTop'", ImageButton.class);
    backToTopView = view;
    // Debounced, so taps that come very close together do not scroll twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ComplexFragment target = this.target;
    // A second unbind fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.backToTop = null;

    // Detaching the listener drops the button's reference to the fragment.
    backToTopView.setOnClickListener(null);
    backToTopView = null;
  }
}
