/*
 * Gives grid items spacing above them and splits horizontal spacing so that outer columns get a
 * full spacing at the edge and half at inner sides, while the first headerCount positions get no
 * offsets at all.
 */
package com.garterel.promo.diskon.common;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Description: 间距ItemDecoration
 */

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;
    private int headerCount;
    private boolean includeEdge;

    public SpacingItemDecoration(int spacing, int spanCount, int headerCount, boolean includeEdge) {
        this.spacing = spacing;
        this.spanCount = spanCount;
        this.headerCount = headerCount;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // column is counted from the first item after the headers, and spanCount must be above
        // zero.
        final int pos = parent.getChildAdapterPosition(view);
        final int column = (pos - headerCount) % spanCount;

        // Inner sides take half each: with spacing 20 and two columns, column 0 gets left 20 and
        // right 10, and column 1 gets left 10 and right 20, making the middle gap 20.
        outRect.left = spacing / 2;
        outRect.right = spacing / 2;
        outRect.top = spacing;
        outRect.bottom = 0;

        if (pos < headerCount) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
        } else {
            if (column == 0) {
                outRect.left = spacing;
            }
            // With spanCount 1 the single column matches both checks and gets full spacing on both
            // sides.
            if (column == spanCount - 1) {
                outRect.right = spacing;
            }
        }
    }


}
