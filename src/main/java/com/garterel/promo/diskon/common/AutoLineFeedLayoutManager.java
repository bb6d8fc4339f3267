package com.garterel.promo.diskon.common;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays out children from left to right and wraps to a new line when a row is full.
 */
public class AutoLineFeedLayoutManager extends RecyclerView.LayoutManager {
    private int spacing;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        // Rows wrap against the width left after horizontal padding, and children are placed
        // inside the left and top padding.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int left = getPaddingLeft();
        int x = 0;
        int y = getPaddingTop();
        int lineHeight = 0;

        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);

            int childWidth = getDecoratedMeasuredWidth(child);
            int childHeight = getDecoratedMeasuredHeight(child);
            // x is the right edge of the current child, and spacing goes before every child but
            // the first. Widths of 100 with spacing 10 give edges 100, 210 and 320.
            if (i != 0) {
                x += (spacing + childWidth);
            } else {
                x += childWidth;
            }

            // With width 300, an edge of 320 overflows, so that child starts a new row at x = 0,
            // below the tallest child of the previous row plus spacing. The first child stays on
            // the first row even when it is wider.
            if (x > width && i != 0) {
                x = childWidth;
                // lineHeight is still zero when no height has been recorded yet, for example after
                // a first child of zero height, so the wrapping child's own height is used as the
                // row step.
                if (lineHeight == 0) {
                    lineHeight = childHeight;
                }
                y = y + lineHeight + spacing;
                lineHeight = childHeight;
                layoutDecorated(child, left, y, left + childWidth, y + childHeight);
            } else {
                layoutDecorated(child, left + x - childWidth, y, left + x, y + childHeight);
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
    }
}
