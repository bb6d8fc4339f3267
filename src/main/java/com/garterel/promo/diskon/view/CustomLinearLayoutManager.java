/*
 * Lays out a RecyclerView like LinearLayoutManager, except that an IndexOutOfBoundsException
 * thrown while laying out children is caught, so that layout pass ends early instead of crashing
 * the app.
 */
package com.garterel.promo.diskon.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLinearLayoutManager extends LinearLayoutManager {
    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Index errors during layout are ignored.
        }
    }
}
