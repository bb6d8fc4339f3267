/*
 * Wraps StaggeredGridLayoutManager so that an exception from the parent's layout pass is caught
 * and logged instead of escaping onLayoutChildren; both constructors pass straight through to the
 * parent.
 */
package com.garterel.promo.diskon.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garterel.promo.diskon.util.FlashLog;

/**
 * Description: 修复onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) 的error
 */

public class WrapContentStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public WrapContentStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public WrapContentStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            // Only a fixed tag and message are logged; the caught exception and its details are
            // not recorded.
            FlashLog.debugWithTag("WrapContentStaggeredGridLayoutManager", "onLayoutChildren error");
        }
    }
}
