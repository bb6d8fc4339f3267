/*
 * Switches between the list and a separate empty view according to the adapter's item count.
 * setAdapter registers one observer whose change callbacks all funnel into onChanged, and
 * updateEmptyState runs the same check by hand. setEmptyView must come first, because onChanged
 * uses the empty view directly.
 */
package com.garterel.promo.diskon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A {@link RecyclerView} that can display the empty view.
 */
public class EmptyRecyclerView extends RecyclerView {
    private View emptyView;

    public EmptyRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setEmptyView(View view) {
        this.emptyView = view;
        // The empty view is added to the topmost view of the current hierarchy and fills it, so
        // this should be called once the list is attached.
        ViewGroup parent = (ViewGroup) getRootView();
        parent.addView(this.emptyView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        // The observer is added to each adapter passed in, so the adapter must not be null here.
        adapter.registerAdapterDataObserver(adapterDataObserver);
    }

    public void updateEmptyState() {
        adapterDataObserver.onChanged();
    }

    private AdapterDataObserver adapterDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            Adapter adapter = getAdapter();
            assert adapter != null;
            // Zero items shows the empty view and takes the list out of layout with GONE; any item
            // brings the list back.
            if (adapter.getItemCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onChanged();
        }
    };
}
