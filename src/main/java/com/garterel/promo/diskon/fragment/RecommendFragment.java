/*
 * Runs the recommend tab: a two-column grid fed by a deal loader and an ad loader, with
 * pull-to-refresh and load-more driving both. Each loader reports through a stored callback that
 * ends in updateFeed. updateFeed settles the refresh layout for the deal feed only, then updates
 * the adapter if the tab is visible and the load succeeded. A scroll counter toggles the
 * back-to-top button, and a slogan listener replaces the search hint. Visibility changes, and
 * stops under low memory, call refresh on loaders holding many entries.
 */
package com.garterel.promo.diskon.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garterel.cari.promo.diskon.activity.SearchSuggestionActivity;
import com.garterel.cari.promo.diskon.item.SearchType;
import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.adapter.RecommendDealAdapter;
import com.garterel.promo.diskon.common.CustomGridLayoutManager;
import com.garterel.promo.diskon.common.GridSpacingItemDecoration;
import com.garterel.promo.diskon.data.AdDataSource;
import com.garterel.promo.diskon.data.Callbacks;
import com.garterel.promo.diskon.data.DealFeedLoader;
import com.garterel.promo.diskon.data.LoadResult;
import com.garterel.promo.diskon.data.SloganManager;
import com.garterel.promo.diskon.model.TabNames;
import com.garterel.promo.diskon.util.AnalyticsTracker;
import com.garterel.promo.diskon.util.DeviceUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class RecommendFragment extends LazyFragment
    implements SloganManager.SloganListener, OnLoadMoreListener, OnRefreshListener {

  /**
   * Running sum of vertical scroll deltas; only the back-to-top click resets it to zero.
   */
  private int scrollY = 0;

  @BindView(R.id.recycler_view)
  RecyclerView mRecyclerView;

  @BindView(R.id.refreshLayout)
  RefreshLayout mRefreshLayout;

  @BindView(R.id.back_to_top)
  ImageButton backToTop;

  @BindView(R.id.search_et)
  TextView mSearchTv;

  private RecommendDealAdapter adapter;

  private DealFeedLoader recommendFeedLoader;

  private AdDataSource flashGoFeedLoader;

  private Callbacks.DataChangeListener loadAdAction = this::loadAd;

  /**
   * Each listener is created once per fragment and passed to the loaders on every load; each one
   * routes to updateFeed with a fixed refresh flag and feed type.
   */
  private Callbacks.LoadListener recommendLoadMoreCallback = this::loadMoreRecommend;

  private Callbacks.LoadListener adLoadMoreCallback = this::loadMoreAd;

  private Callbacks.LoadListener recommendRefreshCallback = this::refreshRecommend;

  private Callbacks.LoadListener adRefreshCallback = this::refreshAd;

  public static RecommendFragment newInstance() {
    return new RecommendFragment();
  }

  private void loadAd() {
    updateFeed(LoadResult.SUCCESS, false, RecommendFragment.FeedType.AD_FEED);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // initViews builds new loaders when the view is recreated. Removing the slogan listener pairs
    // with addListener in initViews, so results stop reaching a fragment whose views are gone.
    flashGoFeedLoader = null;
    recommendFeedLoader = null;
    SloganManager.getInstance().removeListener(this);
  }

  @Override
  protected void initViews() {
    recommendFeedLoader = new DealFeedLoader(com.garterel.promo.diskon.model.FeedType.RECOMMEND_FEED);
    flashGoFeedLoader = new AdDataSource("FLASHGO_FEED");
    mRefreshLayout.setOnRefreshListener(this);
    mRefreshLayout.setOnLoadMoreListener(this);
    CustomGridLayoutManager layoutManager =
        new CustomGridLayoutManager(this.getContext(), 2, RecyclerView.VERTICAL, false);
    mRecyclerView.setLayoutManager(layoutManager);
    // The span count of 2 matches the layout manager above.
    mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2,
        getResources().getDimensionPixelOffset(R.dimen.dp_6), true, true));
    adapter = new RecommendDealAdapter();
    mRecyclerView.setAdapter(adapter);
    adapter.setActivity(getActivity());

    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        scrollY += dy;
        // Example: three 400 px scrolls down give 1200, so the button shows; scrolling back 300 px
        // leaves 900 and hides it.
        if (scrollY > 1000) {
          backToTop.setVisibility(View.VISIBLE);
        } else {
          backToTop.setVisibility(View.GONE);
        }
      }
    });

    SloganManager.getInstance().addListener(this);
  }

  @Override
  public void lazyLoad() {
    mRecyclerView.scrollToPosition(0);
    // autoRefresh triggers onRefresh, which reloads both feeds from the start.
    mRefreshLayout.autoRefresh();
  }

  @Override
  public void onLazyStop() {
    super.onLazyStop();
    // Under low memory, the size checks of onUserVisibleChanged run even though the tab is
    // stopping, passing true.
    if (DeviceUtil.isMemoryLow()) {
      onUserVisibleChanged(true);
    }
  }

  private void loadMoreRecommend(LoadResult loadResult) {
    updateFeed(loadResult, false, RecommendFragment.FeedType.RECOMMEND_FEED);
  }

  private void loadMoreAd(LoadResult loadResult) {
    updateFeed(loadResult, false, RecommendFragment.FeedType.AD_FEED);
  }

  @Override
  public void onLoadMore(RefreshLayout refreshLayout) {
    // Both loaders page forward together, but only the deal feed's callback settles the load-more
    // indicator.
    recommendFeedLoader.loadMore(recommendLoadMoreCallback);
    flashGoFeedLoader.loadMore(adLoadMoreCallback);
  }

  private void refreshRecommend(LoadResult loadResult) {
    updateFeed(loadResult, true, FeedType.RECOMMEND_FEED);
  }

  private void refreshAd(LoadResult loadResult) {
    updateFeed(loadResult, true, RecommendFragment.FeedType.AD_FEED);
  }

  @Override
  public void onRefresh(RefreshLayout refreshLayout) {
    recommendFeedLoader.loadInitial(recommendRefreshCallback);
    flashGoFeedLoader.loadInitial(adRefreshCallback);
  }

  private void updateFeed(LoadResult loadResult, boolean isRefresh,
      RecommendFragment.FeedType feedType) {
    if (mRefreshLayout != null) {
      // Ad results never touch the refresh layout, so the spinner and the no-more-data flag follow
      // the deal feed alone.
      if (feedType != FeedType.AD_FEED) {
        if (isRefresh) {
          mRefreshLayout.finishRefresh(loadResult.isSuccess());
        } else {
          mRefreshLayout.finishLoadMore(loadResult.isSuccess());
          // A result reporting empty turns off further load-more.
          mRefreshLayout.setNoMoreData(loadResult.isEmpty());

        }
        if (!loadResult.isSuccess()) {
          showRefreshFailure();
        }
      }
    }

    // A hidden tab still has its spinner finished above, but adapter updates are skipped.
    if (!isUserVisible()) {
      return;
    }

    if (!loadResult.isSuccess()) {
      return;
    }

    switch (feedType) {
      case RECOMMEND_FEED:
        int count = adapter.getItemCount();
        int newCount = recommendFeedLoader.getData().size();
        // Example: with 20 items shown and 40 loaded, the else branch inserts 20 rows at position
        // 20. A first load (count 0), or a result of 20 or fewer, redraws everything.
        if (count <= 0 || newCount <= count) {
          adapter.setItems(recommendFeedLoader.getData());
          adapter.notifyDataSetChanged();
        } else {
          // only the newly appended items need to be inserted
          adapter.setItems(recommendFeedLoader.getData());
          adapter.notifyItemRangeInserted(count, newCount - count);
        }
        break;
      case AD_FEED:
        // Ad data goes to the adapter's sections, separate from the deal items; this method issues
        // no notify call for it.
        adapter.setSections(flashGoFeedLoader.getData());
        break;
    }
  }

  private enum FeedType {
    RECOMMEND_FEED, AD_FEED
  }

  @OnClick({R.id.back_to_top, R.id.search_et})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.back_to_top:
        mRecyclerView.scrollToPosition(0);
        // Resetting the sum keeps it in step with the jump to the top; the button's visibility is
        // re-evaluated on the next scroll event.
        scrollY = 0;
        break;
      case R.id.search_et:
        AnalyticsTracker.getInstance().logSuggestEvent("tab_recommend");
        // The suggestion event is logged before the product search screen is opened from this
        // fragment.
        SearchSuggestionActivity.start(this, SearchType.Product, null);
        break;
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_recommend;
  }

  @Override
  public void onUserVisibleChanged(boolean isUserVisible) {
    if (adapter != null) {
      boolean isChange = false;
      // refresh(isUserVisible) is called only on loaders holding more than 30 deals or more than
      // 10 ad entries; the adapter is redrawn once if either loader was refreshed.
      if (recommendFeedLoader != null && recommendFeedLoader.getData().size() > 30) {
        recommendFeedLoader.refresh(isUserVisible);
        isChange = true;
      }
      if (flashGoFeedLoader != null && flashGoFeedLoader.getData().size() > 10) {
        flashGoFeedLoader.refresh(isUserVisible);
        isChange = true;
      }
      if (isChange) {
        adapter.notifyDataSetChanged();
      }
    }
  }

  @Override
  public void onResult(int code, TabNames tabNames) {
    // Only code 0 updates the hint. A blank or whitespace-only recommendation keeps the current
    // text.
    if (code == 0 && !TextUtils.isEmpty(tabNames.getRecommendation().trim())) {
      mSearchTv.setText(tabNames.getRecommendation().trim());
    }
  }
}
