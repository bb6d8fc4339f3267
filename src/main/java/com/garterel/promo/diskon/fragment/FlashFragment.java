/*
 * Shows a two-column grid of deals fed by two loaders: DealFeedLoader for the deal feed picked by
 * feedType, and AdDataSource for ad sections. Pull-to-refresh calls loadInitial on both loaders
 * and load-more calls loadMore on both. Each loader reports through its own callback into
 * applyFeed, which copies that loader's current data into the shared adapter and notifies it. Only
 * deal-feed results end the refresh or load-more indicator and report failures. The first lazyLoad
 * triggers one automatic refresh. A running scroll total decides when the back-to-top button
 * appears.
 */
package com.garterel.promo.diskon.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.adapter.RecommendDealAdapter;
import com.garterel.promo.diskon.common.GridSpacingItemDecoration;
import com.garterel.promo.diskon.data.AdDataSource;
import com.garterel.promo.diskon.data.DealFeedLoader;
import com.garterel.promo.diskon.data.LoadResult;
import com.garterel.promo.diskon.model.FeedType;
import com.garterel.promo.diskon.util.TimeUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;


@SuppressLint("ValidFragment")
public class FlashFragment extends LazyFragment
        implements com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.back_to_top)
    ImageButton backToTop;

    /**
     * Picks which deal feed DealFeedLoader fetches. It is final and set only by the constructor.
     */
    private final FeedType feedType;
    private boolean autoRefreshStarted = false;
    /**
     * recyclerView总滑动距离
     */
    private int scrollOffset = 0;

    /**
     * Handed straight to the adapter. This class never starts or stops it.
     */
    private TimeUtil.TickCountdown tickCountdown;
    private RecommendDealAdapter adapter;
    private DealFeedLoader dataSource;
    private AdDataSource adLoader;

    /**
     * Arguments come through this constructor, not a Bundle, so feedType and tickCountdown are set only
     * when the fragment is built here.
     */
    @SuppressLint("ValidFragment")
    public FlashFragment(FeedType feedType, TimeUtil.TickCountdown tickCountdown) {
        this.feedType = feedType;
        this.tickCountdown = tickCountdown;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_flash;
    }

    @Override
    protected void initViews() {
        // Both loaders are built here, when views are set up. The listeners registered just below
        // are what call them.
        dataSource = new DealFeedLoader(feedType);
        adLoader = new AdDataSource("FLASHGO_FEED");

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        GridLayoutManager lm = new GridLayoutManager(getContext(),
                2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        adapter = new RecommendDealAdapter(tickCountdown);
        // The spacing decoration uses the same span count of 2 as the layout manager, so gaps line
        // up per column.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, getResources()
                .getDimensionPixelOffset(R.dimen.dp_6), true, true));
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // scrollOffset is a running sum of dy, not a position read from the RecyclerView.
                // For example, scrolling down 1000 then 900 gives 1900, which is over 1800, so the
                // button shows; scrolling back up 200 gives 1700 and hides it.
                scrollOffset += dy;
                if (scrollOffset > 1800) {//滑动超过阈值时显示返回顶部
                    backToTop.setVisibility(View.VISIBLE);
                } else {
                    backToTop.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void lazyLoad() {
        // Nothing in this class resets autoRefreshStarted, so this runs once per instance. The null check
        // covers calls made before views are bound.
        if (!autoRefreshStarted && refreshLayout != null) {
            autoRefreshStarted = true;
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onLazyStop() {
        super.onLazyStop();
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Both loaders are asked at once. Each result comes back through its own callback and is
        // applied on its own.
        dataSource.loadMore(this::loadRecommendMore);
        adLoader.loadMore(this::loadAdMore);
    }

    private void loadAdMore(LoadResult result) {
        applyFeed(result, false, FlashFeedType.AD_FEED);
    }

    private void loadRecommendMore(LoadResult result) {
        applyFeed(result, false, FlashFeedType.RECOMMEND_FEED);
    }

    // 下拉刷新回调
    @Override
    public void onRefresh(RefreshLayout smartRefreshLayout) {
        dataSource.loadInitial(this::loadRecommend);
        adLoader.loadInitial(this::loadAd);
    }

    private void loadAd(LoadResult result) {
        applyFeed(result, true, FlashFeedType.AD_FEED);
    }

    private void loadRecommend(LoadResult result) {
        applyFeed(result, true, FlashFeedType.RECOMMEND_FEED);
    }

    /**
     * 刷新或者loadMore
     *
     * @param refresh true-刷新， false-loadMore
     */
    private void applyFeed(LoadResult result, boolean refresh, FlashFeedType feedType) {
        // Ad results never end the refresh or load-more indicator and never show a failure
        // message. Only the deal feed drives them.
        if (feedType != FlashFeedType.AD_FEED) {
            if (refresh) {
                refreshLayout.finishRefresh(result.isSuccess());
            } else {
                refreshLayout.finishLoadMore(result.isSuccess());
                // An empty load-more page sets no-more-data, which stops further load-more
                // requests from the layout.
                refreshLayout.setNoMoreData(result.isEmpty());

            }
            if (!result.isSuccess()) {
                showRefreshFailure();
            }
        }

        // The count is read before the new data is set, so the difference is only the added rows.
        // For example, 20 items before and 30 after gives notifyItemRangeInserted(20, 10).
        int oldSize = adapter.getItemCount();

        switch (feedType) {
            case RECOMMEND_FEED:
                adapter.setItems(dataSource.getData());
                break;
            case AD_FEED:
                adapter.setSections(adLoader.getData());
                break;
            default:break;
        }


        if (!refresh) {
            int deltaSize = adapter.getItemCount() - oldSize;
            // On load-more, only the deal feed posts an insert notice, and only when the count
            // grew. A zero or negative difference posts nothing.
            if (deltaSize > 0 && feedType != FlashFeedType.AD_FEED) {
                adapter.notifyItemRangeInserted(oldSize, deltaSize);
            }
        } else {
            // A refresh replaces the data wholesale, so the whole list is redrawn.
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.back_to_top)
    public void onViewClicked() {
        recyclerView.scrollToPosition(0);
        // The running sum cannot follow a jump, so it is reset to match the top position, which
        // also lets the next scroll hide the button.
        scrollOffset = 0;
    }

    /**
     * Tells applyFeed which loader a result came from. It is separate from the model FeedType that
     * selects the deal feed.
     */
    private enum FlashFeedType {
        RECOMMEND_FEED, AD_FEED
    }
}
