/*
 * Shows a list of videos mixed with ad sections, taken from either the feed or the favorites
 * source depending on the tab argument. Pull-to-refresh and load-more each start the video source
 * and an AdDataSource side by side. Each result goes to applyFeedResult, which closes the refresh
 * indicators from the video result alone and passes data to the adapter only while the fragment is
 * visible. Becoming shown (onLazyStart) scrolls to the top and refreshes, and a running scroll
 * offset controls the back-to-top button.
 */
package com.garterel.promo.diskon.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.adapter.VideoListAdapter;
import com.garterel.promo.diskon.data.AdDataSource;
import com.garterel.promo.diskon.data.FavoriteVideoRepository;
import com.garterel.promo.diskon.data.ListDataSource;
import com.garterel.promo.diskon.data.LoadResult;
import com.garterel.promo.diskon.data.VideoFeedLoader;
import com.garterel.promo.diskon.model.VideoItem;
import com.garterel.promo.diskon.view.CustomLinearLayoutManager;
import com.garterel.promo.diskon.view.EmptyRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class VideoFragment extends LazyFragment implements OnLoadMoreListener, OnRefreshListener {

    /**
     * Bundle key for the tab type: true or absent selects the feed, false selects the favorites.
     */
    public static String TAB_TYPE_KEY = "TAB_TYPE";
    private boolean isVideoTab;
    private VideoListAdapter adapter;
    @BindView(R.id.recycler_view)
    EmptyRecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.back_to_top)
    ImageButton backToTop;
    private ListDataSource<VideoItem> videoSource;
    private AdDataSource adSource;
    private int scrollOffset;
    private boolean pendingRefresh;
    private VideoActionListener lookListener;

    /**
     * With no arguments Bundle at all, isVideoTab keeps its default false and the favorites source
     * is used. With a Bundle that lacks the key, the getBoolean default of true picks the feed.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            isVideoTab = args.getBoolean(TAB_TYPE_KEY, true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    protected void initViews() {
        readArguments();

        videoSource = isVideoTab
                ? new VideoFeedLoader()
                : new FavoriteVideoRepository();
        adSource = new AdDataSource("FLASHGO_VIDEO");

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRecyclerView.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        adapter = new VideoListAdapter();

        // The favorites tab swaps in empty_view_like, whose look_bt button forwards to
        // lookListener and does nothing while none is set.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view_video, null, false);
        if (!isVideoTab) {
            emptyView = getLayoutInflater().inflate(R.layout.empty_view_like, null, false);
            emptyView.findViewById(R.id.look_bt).setOnClickListener(v -> {
                if (VideoFragment.this.lookListener != null) {
                    VideoFragment.this.lookListener.onAction();
                }
            });
        }
        mRecyclerView.setEmptyView(emptyView);
        mRecyclerView.setAdapter(adapter);

        // scrollOffset sums the vertical deltas to estimate the distance from the top. Scrolling
        // 700 px three times reaches 2100 and shows the button; scrolling back 400 gives 1700 and
        // hides it. It stays accurate only because each scrollToPosition(0) here also zeroes it.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                if (scrollOffset > 1800) {
                    backToTop.setVisibility(View.VISIBLE);
                } else {
                    backToTop.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Refreshes only when pendingRefresh is set and the views exist, clearing the flag first so
     * the refresh runs once.
     */
    @Override
    public void lazyLoad() {
        if (pendingRefresh && mRecyclerView != null) {
            pendingRefresh = false;
            resetAndRefresh();
        }
    }

    /**
     * Jumps to the top and zeroes scrollOffset together, then autoRefresh leads to onRefresh
     * through the listener set in initViews.
     */
    private void resetAndRefresh() {
        mRecyclerView.scrollToPosition(0);
        scrollOffset = 0;
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onLazyStart() {
        super.onLazyStart();
        resetAndRefresh();
    }

    /**
     * Only the first page of videos passes true, so only it ends the pull-to-refresh state; every
     * other video result ends load-more.
     */
    private void onVideoFeedLoaded(LoadResult result) {
        applyFeedResult(result, true, FeedType.VIDEO_FEED);
    }

    /**
     * Starts the first pages of videos and ads at once; each source reports to its own callback,
     * and the two may finish in either order.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        videoSource.loadInitial(this::onVideoFeedLoaded);
        adSource.loadInitial(this::onAdFeedLoaded);
    }

    private void onAdFeedLoaded(LoadResult result) {
        applyFeedResult(result, false, FeedType.AD_FEED);
    }

    private void onVideoFeedLoadedMore(LoadResult result) {
        applyFeedResult(result, false, FeedType.VIDEO_FEED);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        videoSource.loadMore(this::onVideoFeedLoadedMore);
        adSource.loadMore(this::onAdFeedLoadedMore);
    }

    private void onAdFeedLoadedMore(LoadResult result) {
        applyFeedResult(result, false, FeedType.AD_FEED);
    }

    /**
     * Ad results never touch the indicators or show a failure. A video refresh ends refreshing and
     * updates the empty view, while a video load-more ends load-more and marks no more data when
     * the result is empty. When the fragment is not visible, the indicators still close but the
     * list is left unchanged.
     */
    private void applyFeedResult(LoadResult result,
                                 boolean refreshFlag,
                                 FeedType feedType) {
        if (mRefreshLayout != null && (feedType != FeedType.AD_FEED)) {
            if (refreshFlag) {
                mRefreshLayout.finishRefresh(result.isSuccess());
                mRecyclerView.updateEmptyState();
            } else {
                mRefreshLayout.finishLoadMore(result.isSuccess());
                mRefreshLayout.setNoMoreData(result.isEmpty());

            }

            if (!result.isSuccess()) {
                showRefreshFailure();
            }
        }

        if (!isUserVisible()) {
            return;
        }

        switch (feedType) {
            case VIDEO_FEED:
                // Videos replace the adapter's items with a copy of the source's list and redraw;
                // ads are handed to the adapter as sections.
                adapter.setItems(videoSource.copyItems());
                adapter.notifyDataSetChanged();
                break;
            case AD_FEED:
                adapter.setSections(adSource.getData());
                break;
        }
    }

    /**
     * Does the same reset as resetAndRefresh but without a reload, which keeps scrollOffset in
     * step with the list.
     */
    @OnClick(R.id.back_to_top)
    public void onViewClicked() {
        mRecyclerView.scrollToPosition(0);
        scrollOffset = 0;
    }

    /**
     * Forwards the visibility to both sources and then redraws; before initViews the adapter is
     * null and nothing happens.
     */
    @Override
    public void onUserVisibleChanged(boolean visible) {
        if (adapter != null && videoSource != null) {
            videoSource.refresh(visible);
        }
        if (adapter != null && adSource != null) {
            adSource.refresh(visible);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @FunctionalInterface
    public interface VideoActionListener {
        void onAction();
    }

    /**
     * Tells applyFeedResult which source a result came from.
     */
    private enum FeedType {
        VIDEO_FEED,
        AD_FEED,
    }
}
