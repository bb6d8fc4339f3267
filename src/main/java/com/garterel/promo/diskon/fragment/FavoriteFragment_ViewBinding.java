/*
 * Connects FavoriteFragment's fields to the views in its layout and routes back-to-top clicks to
 * onViewClicked; unbind undoes this. The constructor looks up each view by id in source.
 * ButterKnife's required lookups throw if an id is missing or has the wrong type, so a layout
 * mismatch fails at bind time. The back-to-top view is kept in a field so unbind can detach its
 * click listener after the fragment's fields are nulled.
 */
package com.garterel.promo.diskon.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FavoriteFragment_ViewBinding implements Unbinder {
  private FavoriteFragment target;

  /**
   * Only this view gets a listener, so it is the only one the binding keeps for itself; unbind
   * needs it to clear that listener.
   */
  private View backToTopView;

  public FavoriteFragment_ViewBinding(final FavoriteFragment target, View source) {
    this.target = target;

    target.mTrashIV = Utils.findRequiredViewAsType(source, R.id.image_view_trash, "field 'mTrashIV'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_bottom_delete_bar, "field 'mRelativeLayout'", RelativeLayout.class);
    target.mDeleteTV = Utils.findRequiredViewAsType(source, R.id.tv_delete_bottom, "field 'mDeleteTV'", TextView.class);
    target.mFinishTV = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'mFinishTV'", TextView.class);
    target.mSelectAllCB = Utils.findRequiredViewAsType(source, R.id.select_all_cb, "field 'mSelectAllCB'", AppCompatCheckBox.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    View view;
    // The view is found once and then cast. The same instance fills the backToTop field and
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.back_to_top, "field 'backToTop' and method 'onViewClicked'");
    target.backToTop = Utils.castView(view, R.id.back_to_top, "field 'backToTop'", ImageButton.class);
    backToTopView = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive before the previous click
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FavoriteFragment target = this.target;
    // A second unbind throws instead of doing nothing. The target is cleared first, so the fields
    // below are nulled only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTrashIV = null;
    target.mRecyclerView = null;
    target.mRelativeLayout = null;
    target.mDeleteTV = null;
    target.mFinishTV = null;
    target.mSelectAllCB = null;
    target.mSmartRefreshLayout = null;
    target.backToTop = null;

    // Removing the listener drops the anonymous class's reference to the fragment it captured.
    backToTopView.setOnClickListener(null);
    backToTopView = null;
  }
}
