/*
 * A RecyclerView that switches visibility between itself and a separate empty view, based on its
 * adapter's item count. setAdapter moves one observer from the old adapter to the new one and runs
 * the check at once. After that, the check runs again whenever the adapter reports a full data
 * change.
 */
package com.garterel.cari.promo.diskon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {

    private View emptyView;

    public EmptyRecyclerView(final Context context) {
        super(context);
    }

    public EmptyRecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only stores the view and rechecks nothing, so set it before the adapter for the first toggle
     * to take effect.
     */
    public void setEmptyView(final View emptyView) {
        this.emptyView = emptyView;
    }

    //Observer waiting for changes in Adapter
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        // Only onChanged is overridden, so item-range notifications don't run the toggle again. A
        // null adapter or a null empty view leaves both visibilities as they were.
        @Override
        public void onChanged() {
            final Adapter<?> adapter = getAdapter();
            //Show empty view in case adapter is empty
            if (adapter != null && emptyView != null) {
                if (adapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    EmptyRecyclerView.this.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    EmptyRecyclerView.this.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    public void setAdapter(final Adapter adapter) {
        // The previous adapter, or this same one set again, stops reporting here before the new
        // one registers.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }

        dataObserver.onChanged();
    }

}
