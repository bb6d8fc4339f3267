/*
 * Connects FeedChannelActivity's annotated fields to views inside the given root and routes clicks
 * on the back button and the back-to-top button to onViewClicked. The constructor looks up each
 * view by id and fails if a required view is absent or has the wrong type. unbind later nulls
 * those fields and detaches the two click listeners, using the view references kept in the
 * listener fields.
 */
package com.garterel.promo.diskon.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class FeedChannelActivity_ViewBinding implements Unbinder {
    private FeedChannelActivity target;

    /**
     * Kept only so unbind can detach the listeners set in the constructor.
     */
    private View backBtnClickListener;
    private View backToTopClickListener;

    public FeedChannelActivity_ViewBinding(FeedChannelActivity target, View source) {
        this.target = target;

        View view;
        // The description string is what the failure message names if the view is missing.
        view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
        target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", LinearLayout.class);
        backBtnClickListener = view;
        // DebouncingOnClickListener drops clicks that follow too quickly on the previous one, so a
        // rapid double tap calls onViewClicked once.
        backBtnClickListener.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);

        view = Utils.findRequiredView(source, R.id.back_to_top, "field 'backToTop' and method 'onViewClicked'");
        target.backToTop = Utils.castView(view, R.id.back_to_top, "field 'backToTop'", ImageButton.class);
        backToTopClickListener = view;
        backToTopClickListener.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        FeedChannelActivity target = this.target;
        // A second unbind fails instead of passing silently, because the target has already been
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backBtn = null;
        target.title = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.backToTop = null;

        // The anonymous listeners capture the activity, so clearing them stops the views from
        // holding it.
        backBtnClickListener.setOnClickListener(null);
        backBtnClickListener = null;
        backToTopClickListener.setOnClickListener(null);
        backToTopClickListener = null;
    }
}
