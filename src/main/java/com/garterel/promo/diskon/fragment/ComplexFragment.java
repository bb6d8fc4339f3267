/*
 * Shows one explore tab as a two-column staggered grid, fed by a video loader chosen from the
 * fragment's type argument and by an ad data source. Pull-to-refresh and load-more each start both
 * loaders, and every result lands in handleFeedResult. There, video results finish the refresh
 * layout and copy the loader's items into the adapter, while ad results replace the adapter's
 * sections. Loading starts lazily through autoRefresh once the view exists, and a back-to-top
 * button follows the summed scroll distance kept in scrollOffset.
 */
package com.garterel.promo.diskon.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.adapter.ExploreAdapter;
import com.garterel.promo.diskon.common.WrapContentStaggeredGridLayoutManager;
import com.garterel.promo.diskon.data.AdDataSource;
import com.garterel.promo.diskon.data.LikeRecommendLoader;
import com.garterel.promo.diskon.data.ListDataSource;
import com.garterel.promo.diskon.data.LoadResult;
import com.garterel.promo.diskon.data.RecommendLoader;
import com.garterel.promo.diskon.model.ExpressionItem;
import com.garterel.promo.diskon.view.EmptyRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * explore、like
 */
public class ComplexFragment extends BaseFragment
        implements com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, OnRefreshListener {

    /**
     * Filled by ComplexFragment_ViewBinding; these fields stay null until binding, and
     * loadIfViewCreated and handleFeedResult check that through mRefreshLayout.
     */
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    EmptyRecyclerView mRecyclerView;
    @BindView(R.id.back_to_top)
    ImageButton backToTop;
    /**
     * Stays null when the type argument matched no ComplexType, because initViews returns before
     * it chooses a loader.
     */
    private ListDataSource<ExpressionItem> videoLoader;
    private AdDataSource adLoader;

    private ExploreAdapter adapter;

    /**
     * Only the like tab's empty-view button reaches this listener.
     */
    private ClickListener clickListener;
    /**
     * Kept when no arguments bundle is present.
     */
    private ComplexType complexType = ComplexType.EXPLORE_LIKE;

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Stores the type's name under the key readArguments looks up, so the type survives when the
     * fragment is recreated from its arguments.
     */
    public static ComplexFragment newInstance(ComplexType type) {
        Bundle args = new Bundle();
        args.putString("key_complex_type", type.getName());
        ComplexFragment fragment = new ComplexFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sum of dy from onScrolled; set back to 0 wherever scrollToPosition(0) is called on the list.
     */
    private int scrollOffset = 0;//记录RecyclerView的滑动距离

    /**
     * Set by both lazy entry points, so lazyLoad starts at most one load; onLazyStart does not
     * check it.
     */
    private boolean hasLoaded = false;

    @Override
    public void lazyLoad() {
        if (!hasLoaded) {
            hasLoaded = true;
            loadIfViewCreated();
        }
    }

    /**
     * Before the views are bound the refresh layout is null and nothing happens. Otherwise the
     * list jumps to the top, the offset is reset to match, and autoRefresh starts onRefresh
     * through the layout.
     */
    private void loadIfViewCreated() {
        if (mRefreshLayout != null) {
            mRecyclerView.scrollToPosition(0);
            scrollOffset = 0;
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Reloads on every call, unlike lazyLoad.
     */
    @Override
    public void onLazyStart() {
        hasLoaded = true;
        loadIfViewCreated();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // fromName gives null for a missing or unknown name, which makes initViews skip loader
            // setup.
            complexType = ComplexType.fromName(bundle.getString("key_complex_type"));
        }
    }

    @Override
    protected void initViews() {
        // Must run first, because both the empty view and the loader depend on complexType.
        readArguments();
        adLoader = new AdDataSource("FLASHGO_FEED");
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        WrapContentStaggeredGridLayoutManager manager =
                new WrapContentStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // Each cell gets 6dp above and 3dp on each side, so neighbouring columns sit 6dp apart and
        // no space is added below.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = getResources().getDimensionPixelOffset(R.dimen.dp_6);
                outRect.bottom = 0;
                outRect.left = getResources().getDimensionPixelOffset(R.dimen.dp_3);
                outRect.right = getResources().getDimensionPixelOffset(R.dimen.dp_3);
            }
        });

        View emptyView = getLayoutInflater().inflate(R.layout.empty_view_video, null, false);
        // The video empty view is the default; the like type swaps in a layout whose look button
        // forwards to clickListener.
        if (complexType == ComplexType.EXPLORE_LIKE) {
            emptyView = getLayoutInflater().inflate(R.layout.empty_view_like, null, false);
            emptyView.findViewById(R.id.look_bt).setOnClickListener(this::onLookClicked);
        }
        mRecyclerView.setEmptyView(emptyView);

        adapter = new ExploreAdapter();
        mRecyclerView.setAdapter(adapter);

        //RecyclerView滑动的距离超过1800，backToTop显示，否则不显示
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is negative when scrolling up, so the sum tracks net distance; for example,
                // down 2000 then up 300 gives 1700 and hides the button.
                scrollOffset = scrollOffset + dy;
                if (scrollOffset > 1800) {
                    backToTop.setVisibility(View.VISIBLE);
                } else {
                    backToTop.setVisibility(View.GONE);
                }

            }
        });

        // Null only when the argument named no known type, in which case videoLoader stays null.
        if (complexType == null) {
            return;
        }
        switch (complexType) {

            case EXPLORE_RECOMMEND:
                videoLoader = new RecommendLoader();
                break;

            case EXPLORE_LIKE:
                videoLoader = new LikeRecommendLoader();
                break;
        }
    }

    private void onLookClicked(View view) {
        if (clickListener != null) {
            clickListener.click();
        }
    }

    private void onVideoRefresh(LoadResult result) {
        handleFeedResult(result, true, FeedKind.VIDEO_FEED);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Both loads start together and report separately, so video and ad results may arrive in
        // either order.
        videoLoader.loadInitial(this::onVideoRefresh);
        adLoader.loadInitial(this::onAdRefresh);
    }

    private void onAdRefresh(LoadResult result) {
        handleFeedResult(result, false, FeedKind.AD_FEED);
    }

    private void onVideoLoadMore(LoadResult result) {
        handleFeedResult(result, false, FeedKind.VIDEO_FEED);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        videoLoader.loadMore(this::onVideoLoadMore);
        adLoader.loadMore(this::onAdLoadMore);
    }

    private void onAdLoadMore(LoadResult result) {
        handleFeedResult(result, false, FeedKind.AD_FEED);
    }

    /**
     * @param result 结果
     * @param refresh 是否为视频刷新的结果
     * @param kind   种类
     */
    private void handleFeedResult(LoadResult result, boolean refresh, FeedKind kind) {
        // Ad results never finish the refresh layout or show a failure; only video results control
        // its state.
        if (mRefreshLayout != null && kind != FeedKind.AD_FEED) {
            if (refresh) {
                mRefreshLayout.finishRefresh(result.isSuccess());
            } else {
                mRefreshLayout.finishLoadMore(result.isSuccess());
                // An empty load-more result marks the layout as having no more data.
                mRefreshLayout.setNoMoreData(result.isEmpty());

            }
            if (!result.isSuccess()) {
                showRefreshFailure();
            }
        }

        switch (kind) {
            case VIDEO_FEED:
                int newSize = videoLoader.copyItems().size();
                int itemCount = adapter.getItemCount();
                // Growth on a non-empty adapter shows as an insertion at the old end; for example,
                // 20 shown and 40 loaded notifies 20 items inserted at position 20. Any other
                // case, such as a first load or a refresh that shrinks 40 items to 20, redraws
                // everything.
                if (itemCount > 0 && newSize > itemCount) {
                    adapter.setItems(videoLoader.copyItems());
                    adapter.notifyItemRangeInserted(itemCount, newSize - itemCount);
                } else {
                    adapter.setItems(videoLoader.copyItems());
                    adapter.notifyDataSetChanged();
                }
                break;

            case AD_FEED:
                // Ad sections are handed over whole on every ad result, whether it came from a
                // refresh or a load-more.
                adapter.setSections(adLoader.getData());

                break;
        }
    }

    @OnClick(R.id.back_to_top)
    public void onViewClicked() {
        mRecyclerView.scrollToPosition(0);
        // Resetting with the jump keeps scrollOffset equal to the list's real position, so the
        // button can hide again.
        scrollOffset = 0;
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        if (adapter != null) {
            if (videoLoader != null) {
                videoLoader.refresh(isVisibleToUser);
            }
            if (adLoader != null) {
                adLoader.refresh(isVisibleToUser);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    /**
     * Tells handleFeedResult which source a result came from.
     */
    private enum FeedKind {VIDEO_FEED, AD_FEED,}

    /**
     * Each constant's name string equals its identifier and is the form stored in fragment
     * arguments.
     */
    public enum ComplexType {
        EXPLORE_RECOMMEND("EXPLORE_RECOMMEND"),
        EXPLORE_LIKE("EXPLORE_LIKE"),
        ;

        private String name;

        public String getName() {
            return name;
        }

        ComplexType(String name) {
            this.name = name;
        }

        /**
         * Linear match over the constants; a null or unknown name returns null instead of
         * throwing.
         */
        public static ComplexType fromName(String name) {
            for (ComplexType complexType : ComplexType.values()) {
                if (complexType.name.equals(name)) {
                    return complexType;
                }
            }
            return null;
        }
    }

    /**
     * Called when the like tab's empty-view button is tapped; ExploreFragment uses it to switch to
     * the first tab.
     */
    @FunctionalInterface
    public interface ClickListener {
        void click();
    }
}
