/*
 * Connects SearchResultFragment's annotated view fields and its onViewClicked handler to the views
 * of an inflated layout, and later undoes that connection. The constructor finds each id in the
 * given root, casts the view to the field's type and assigns it directly on the fragment, throwing
 * if a view is missing or has another type. Four of the views also get a debouncing click listener
 * that forwards to onViewClicked. unbind nulls those fields and listeners and may run only once.
 */
package com.garterel.cari.promo.diskon.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garterel.cari.promo.diskon.view.EmptyRecyclerView;
import com.garterel.promo.diskon.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchResultFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private SearchResultFragment target;

    /**
     * This and the three fields below keep the views that received click listeners, so unbind can
     * detach them.
     */
    private View radioPriceView;

    private View sortLayoutView;

    private View backToTopView;

    private View filterBtnView;

    /**
     * Runs on the UI thread. It writes the fragment's fields directly, so those fields cannot be
     * private.
     */
    @UiThread
    public SearchResultFragment_ViewBinding(final SearchResultFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with the given description if the id is absent from source.
        // castView throws if the view is not a RadioButton.
        view = Utils.findRequiredView(source, R.id.radio_price, "field 'mRadioPrice' and method 'onViewClicked'");
        target.mRadioPrice = Utils.castView(view, R.id.radio_price, "field 'mRadioPrice'", RadioButton.class);
        radioPriceView = view;
        // The debouncing listener ignores further clicks until its reset has run on the main
        // thread, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mKeyWordRecyclerView = Utils.findRequiredViewAsType(source, R.id.key_word_recycler_view, "field 'mKeyWordRecyclerView'", RecyclerView.class);
        target.mProductSortRadioGroup = Utils.findRequiredViewAsType(source, R.id.sort_radio_group, "field 'mProductSortRadioGroup'", RadioGroup.class);
        target.mResultRecyclerView = Utils.findRequiredViewAsType(source, R.id.result_recyclerView, "field 'mResultRecyclerView'", EmptyRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.sort_layout, "field 'mSortLayout' and method 'onViewClicked'");
        target.mSortLayout = view;
        sortLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mArticleSortRadioGroup = Utils.findRequiredViewAsType(source, R.id.article_sort_radio_group, "field 'mArticleSortRadioGroup'", RadioGroup.class);
        target.mTopDivider = Utils.findRequiredView(source, R.id.top_divider, "field 'mTopDivider'");
        target.mResultRefreshLayout = Utils.findRequiredViewAsType(source, R.id.result_refresh_layout, "field 'mResultRefreshLayout'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.back_to_top, "field 'mBackToTop' and method 'onViewClicked'");
        target.mBackToTop = Utils.castView(view, R.id.back_to_top, "field 'mBackToTop'", ImageButton.class);
        backToTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mEmptySearchLayout = Utils.findRequiredView(source, R.id.empty_search_layout, "field 'mEmptySearchLayout'");
        target.mRefreshingLayout = Utils.findRequiredViewAsType(source, R.id.refreshing_layout, "field 'mRefreshingLayout'", ViewGroup.class);
        target.mLoadingImg = Utils.findRequiredViewAsType(source, R.id.loading_img, "field 'mLoadingImg'", ImageView.class);
        // filter_btn has no field on the fragment; only its click listener is set. The view is
        // kept so that unbind can clear that listener.
        view = Utils.findRequiredView(source, R.id.filter_btn, "method 'onViewClicked'");
        filterBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        SearchResultFragment target = this.target;
        // Throws on a second call, because target is set to null just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRadioPrice = null;
        target.mKeyWordRecyclerView = null;
        target.mProductSortRadioGroup = null;
        target.mResultRecyclerView = null;
        target.mSortLayout = null;
        target.mArticleSortRadioGroup = null;
        target.mTopDivider = null;
        target.mResultRefreshLayout = null;
        target.mBackToTop = null;
        target.mEmptySearchLayout = null;
        target.mRefreshingLayout = null;
        target.mLoadingImg = null;

        // Removing the click listeners keeps the views from calling back into the fragment after
        // unbind.
        radioPriceView.setOnClickListener(null);
        radioPriceView = null;
        sortLayoutView.setOnClickListener(null);
        sortLayoutView = null;
        backToTopView.setOnClickListener(null);
        backToTopView = null;
        filterBtnView.setOnClickListener(null);
        filterBtnView = null;
    }
}
