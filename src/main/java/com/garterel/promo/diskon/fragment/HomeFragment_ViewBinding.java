/*
 * Wires HomeFragment's layout into the fragment. The constructor looks up six views by id, stores
 * them in the fragment's fields and attaches a listener to three of them. unbind undoes this by
 * nulling those fields and detaching the listeners. The three clickable views are also held here,
 * so their listeners can still be removed after the fragment's fields are cleared.
 */
package com.garterel.promo.diskon.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Binds views from HomeFragment's layout into its fields and sends clicks on the back-to-top,
 * bonus and search views to the fragment's onViewClicked. Each instance binds once, and unbind can run
 * only once.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept apart from target.mBackToTop so unbind still has the view after that field is nulled;
   * viewBonus and viewSearch do the same for the other two listeners.
   */
  private View viewBackToTop;

  private View viewBonus;

  private View viewSearch;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or the view is of another type;
    // the quoted text only names the field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);

    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mLinearLayout'", LinearLayout.class);
    // The untyped lookup followed by castView keeps the plain View, which is needed for both the
    // typed field and the click listener below.
    view = Utils.findRequiredView(source, R.id.back_to_top, "field 'mBackToTop' and method 'onViewClicked'");
    target.mBackToTop = Utils.castView(view, R.id.back_to_top, "field 'mBackToTop'", ImageButton.class);
    viewBackToTop = view;
    // Butter Knife's debouncing listener drops clicks that come in quick succession, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bonus_iv, "field 'mBonusIv' and method 'onViewClicked'");
    target.mBonusIv = Utils.castView(view, R.id.bonus_iv, "field 'mBonusIv'", ImageView.class);
    viewBonus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_tv, "field 'mSearchTv' and method 'onViewClicked'");
    target.mSearchTv = Utils.castView(view, R.id.search_tv, "field 'mSearchTv'", TextView.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // target is nulled first, so a second unbind throws here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mLinearLayout = null;
    target.mBackToTop = null;
    target.mBonusIv = null;
    target.mSearchTv = null;

    // Detaching the listeners lets go of the fragment they captured through the final target
    // parameter.
    viewBackToTop.setOnClickListener(null);
    viewBackToTop = null;
    viewBonus.setOnClickListener(null);
    viewBonus = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
