/*
 * Connects RecommendFragment's layout to its fields. The grid and refresh layout are looked up by
 * type. The back-to-top button and search hint also get debounced click listeners that call
 * onViewClicked; their ids match the cases that method switches on. unbind clears the four fields,
 * detaches both listeners and drops the fragment, so it works once and throws on any later call.
 */
package com.garterel.promo.diskon.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class RecommendFragment_ViewBinding implements Unbinder {
  private RecommendFragment target;

  /**
   * The clickable views are held here so unbind can still detach their listeners after the
   * fragment's fields are nulled.
   */
  private View viewBackToTop;

  private View viewSearch;

  public RecommendFragment_ViewBinding(final RecommendFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);

    view = Utils.findRequiredView(source, R.id.back_to_top, "field 'backToTop' and method 'onViewClicked'");
    target.backToTop = Utils.castView(view, R.id.back_to_top, "field 'backToTop'", ImageButton.class);
    viewBackToTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The search view is looked up by search_et and cast to TextView, so the layout may use any
    // TextView subclass there.
    view = Utils.findRequiredView(source, R.id.search_et, "field 'mSearchTv' and method 'onViewClicked'");
    target.mSearchTv = Utils.castView(view, R.id.search_et, "field 'mSearchTv'", TextView.class);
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
    RecommendFragment target = this.target;
    // target is cleared first, so a repeated unbind fails here before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.backToTop = null;
    target.mSearchTv = null;

    // Removing the listeners drops the reference each one held to the fragment through the final
    // target parameter.
    viewBackToTop.setOnClickListener(null);
    viewBackToTop = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
