/*
 * Connects FlashFragment's recycler view, refresh layout and back-to-top button to the views in
 * its layout, and sends back-to-top clicks to onViewClicked. unbind nulls those fields and
 * detaches the click listener. It throws if called a second time.
 */
package com.garterel.promo.diskon.fragment;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FlashFragment_ViewBinding implements Unbinder {
  private FlashFragment target;

  /**
   * Kept so unbind can clear the listener set on this view.
   */
  private View backToTopView;

  public FlashFragment_ViewBinding(final FlashFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back_to_top, "field 'backToTop' and method 'onViewClicked'");
    target.backToTop = Utils.castView(view, R.id.back_to_top, "field 'backToTop'", ImageButton.class);
    backToTopView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FlashFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.backToTop = null;

    // Clearing the listener drops the anonymous class's captured reference to the fragment.
    backToTopView.setOnClickListener(null);
    backToTopView = null;
  }
}
