/*
 * Sets item offsets for a grid RecyclerView. Each side gets half the spacing, and the first and
 * last columns get either full spacing or none on their outer edge, depending on includeEdge. With
 * spanCount 3, spacing 16 and includeEdge true, the (left, right) pairs are (16, 8), (8, 8) and
 * (8, 16).
 */
package com.garterel.cari.promo.diskon.spacing;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeTop = false;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, boolean includeTop) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.includeTop = includeTop;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // Assumes every item takes one span. An unplaced view with position -1 gives column -1,
        // which matches neither edge and keeps half spacing on both sides.
        int column = position % spanCount; // item column

        outRect.left = spacing/2;
        outRect.right = spacing/2;
        outRect.bottom = 0;

        // The top gap is either the full spacing or nothing, and the bottom is always 0, so with
        // includeTop rows are separated by a single spacing.
        if(includeTop) {
            outRect.top = spacing;
        } else {
            outRect.top = 0;
        }

        if (includeEdge) {
            if(column == 0) {
                // first column
                outRect.left = spacing;
            }

            // With spanCount 1, column 0 is both the first and the last column, so both edge rules
            // apply.
            if(column == spanCount - 1) {
                // last column
                outRect.right = spacing;
            }
        } else {
            if(column == 0) {
                // first column
                outRect.left = 0;
            }

            if(column == spanCount - 1) {
                // last column
                outRect.right = 0;
            }
        }
    }
}
