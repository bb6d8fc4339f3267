/*
 * Wires the all-more view of a FlashSaleAdapter footer holder to its onLoadMore method through a
 * debouncing click listener. It keeps that view so unbind can remove the listener. unbind clears
 * the target first, so a second call throws IllegalStateException.
 */
package com.garterel.promo.diskon.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;

public class FlashSaleAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FlashSaleAdapter.ViewHolder target;
    private View allMoreView;

    public FlashSaleAdapter$ViewHolder_ViewBinding(final FlashSaleAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.all_more_ll, "method 'onLoadMore'");
        allMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLoadMore(v);
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        allMoreView.setOnClickListener(null);
        allMoreView = null;
    }
}
