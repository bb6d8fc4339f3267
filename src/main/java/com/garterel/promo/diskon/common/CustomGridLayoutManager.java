/*
 * Extends GridLayoutManager with both of its construction paths, from XML attributes or from span
 * count, orientation and reverse flag. It wraps the parent's layout pass so that an exception
 * thrown there does not leave onLayoutChildren.
 */
package com.garterel.promo.diskon.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garterel.promo.diskon.util.FlashLog;

public class CustomGridLayoutManager extends GridLayoutManager {

    public CustomGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public CustomGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    // Layout errors are logged instead of crashing.
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            // Only the exception's string form reaches the log, and the method then returns
            // normally.
            FlashLog.error(e.toString());
        }
    }
}
