/*
 * Finds VideoFragment's refresh layout, recycler view and back-to-top button in the inflated view
 * and assigns them to its fields. It also routes button clicks to onViewClicked through a
 * debouncing listener. unbind reverses all of this and can run only once, because it clears the
 * target before anything else.
 */
package com.garterel.promo.diskon.fragment;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.view.EmptyRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Bound views for VideoFragment.
 */
public class VideoFragment_ViewBinding implements Unbinder {
    private VideoFragment target;
    /**
     * Kept apart from the target's field so unbind can still remove the click listener after
     * nulling the fields.
     */
    private View backToTopView;

    public VideoFragment_ViewBinding(final VideoFragment target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", EmptyRecyclerView.class);
        View view;
        // A required lookup, so a layout without this id fails at bind time instead of leaving the
        // field null.
        view = Utils.findRequiredView(source, R.id.back_to_top, "field 'backToTop' and method 'onViewClicked'");
        target.backToTop = Utils.castView(view, R.id.back_to_top, "field 'backToTop'", ImageButton.class);
        backToTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        VideoFragment target = this.target;
        // A second unbind throws, because the first one nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;

        target.backToTop = null;

        backToTopView.setOnClickListener(null);
        backToTopView = null;
    }
}
