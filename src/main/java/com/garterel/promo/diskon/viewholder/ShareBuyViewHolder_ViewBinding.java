/*
 * ButterKnife binding for ShareBuyViewHolder. It finds the recycler view and the load-more view in
 * the source view and sends taps on the load-more view to onLoadMore. unbind clears both, so the
 * holder stops referencing them.
 */
package com.garterel.promo.diskon.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;

public class ShareBuyViewHolder_ViewBinding implements Unbinder {
  private ShareBuyViewHolder target;

  private View loadMoreView;

  public ShareBuyViewHolder_ViewBinding(final ShareBuyViewHolder target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.all_more_ll, "method 'onLoadMore'");
    loadMoreView = view;
    // ButterKnife's debouncing listener filters rapid repeat taps before calling onLoadMore.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoadMore(v);
      }
    });
  }

  @Override
  public void unbind() {
    ShareBuyViewHolder target = this.target;
    // A second unbind throws, because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    loadMoreView.setOnClickListener(null);
    loadMoreView = null;
  }
}
