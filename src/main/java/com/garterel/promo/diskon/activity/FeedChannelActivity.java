/*
 * Shows one deal channel as a two-column grid with pull-to-refresh and load-more, and mixes in ad
 * sections. setupViews reads the channel id and title from the launching intent, builds the
 * channel loader and the ad loader, registers this activity as both listeners and triggers the
 * first refresh. Every reply from either loader goes to handleResult, tagged with whether it
 * answers a refresh and which loader sent it. Channel replies settle the indicators and replace
 * the adapter's items, while ad replies only replace its sections. An accumulated scroll offset
 * decides when the back-to-top button shows.
 */
package com.garterel.promo.diskon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.garterel.promo.diskon.model.RouteInfo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Acts as both refresh-layout listeners. onLoadMore and onRefresh each start the channel feed and the

 * ad feed together, and handleResult merges the two replies.
 */
public class FeedChannelActivity extends BaseActivity implements com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, OnRefreshListener {


    /**
     * These fields are filled in by FeedChannelActivity_ViewBinding from the layout set in
     * onCreate; they are null before that binding runs and again after unbind.
     */
    @BindView(R.id.back_btn)
    LinearLayout backBtn;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.back_to_top)
    ImageButton backToTop;

    /**
     * The adapter is refilled from this loader's copyItems rather than from the LoadResult it
     * passes back.
     */
    private DealFeedLoader channelLoader;

    private RecommendDealAdapter adapter;

    /**
     * Its getData result becomes the adapter's sections on each successful ad reply.
     */
    private AdDataSource adLoader;

    /**
     * Sum of every vertical scroll delta since the screen opened or since back-to-top was pressed;
     * scrolling down adds and scrolling up subtracts, so it follows the distance from the top in
     * pixels.
     */
    private int scrollY = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before setupViews, which uses the title, refresh layout and
        // recycler view.
        setContentView(R.layout.activity_feed_channel);
        readIntentExtras();
        setupViews();
    }


    @Override
    protected void setupViews() {
        Intent intent = getIntent();
        String channelName = intent.getStringExtra("title");
        // A missing channelId extra falls back to channel 1, the same id that createLowPriceIntent
        // puts in.
        int channelId = intent.getIntExtra("channelId",1);

        title.setText(channelName);

        channelLoader = new DealFeedLoader(FeedType.CHANNEL_FEED, channelId);
        adLoader = new AdDataSource("FLASHGO_FEED");
        // This activity is both the refresh listener and the load-more listener.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Both loaders and both listeners are set before this call because the refresh it starts
        // lands in onRefresh, which uses channelLoader and adLoader.
        mRefreshLayout.autoRefresh();

        GridLayoutManager mgr = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mgr);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, getResources().getDimensionPixelOffset(R.dimen.dp_6), true));
        adapter = new RecommendDealAdapter();
        mRecyclerView.setAdapter(adapter);
        adapter.setActivity(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Show the back-to-top button once the list has scrolled far enough
                scrollY += dy;
                // For example, three downward scrolls of 700 px give 2100, which is past 1800, so
                // the button shows; scrolling back up by 400 leaves 1700 and hides it again.
                if (scrollY > 1800)
                    backToTop.setVisibility(View.VISIBLE);
                else
                    backToTop.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Tells handleResult which loader a reply came from, since both feeds share one result
     * handler.
     */
    private enum FeedKind {
        RECOMMEND_FEED,
        AD_FEED
    }

    private void onRecommendLoaded(LoadResult result) {
        handleResult(result, false, FeedKind.RECOMMEND_FEED);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Each loader replies through its own callback, so channel and ad replies are handled
        // separately in whatever order they arrive.
        channelLoader.loadMore(this::onRecommendLoaded);
        adLoader.loadMore(this::onAdLoaded);
    }

    private void onAdLoaded(LoadResult result) {
        handleResult(result, false, FeedKind.AD_FEED);
    }

    private void onRecommendRefreshed(LoadResult result) {
        handleResult(result, true, FeedKind.RECOMMEND_FEED);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        channelLoader.loadInitial(this::onRecommendRefreshed);
        adLoader.loadInitial(this::onAdRefreshed);
    }

    private void onAdRefreshed(LoadResult result) {
        handleResult(result, true, FeedKind.AD_FEED);
    }

    /**
     * isRefresh is true for refresh replies and false for load-more replies.
     */
    private void handleResult(LoadResult result, boolean isRefresh, FeedKind kind) {
        // Only the recommendation feed drives the refresh/load-more indicators
        if (mRefreshLayout != null && kind != FeedKind.AD_FEED) {
            if (isRefresh) {
                mRefreshLayout.finishRefresh(result.isSuccess());
            } else {
                mRefreshLayout.finishLoadMore(result.isSuccess());
                // During load-more, an empty channel page switches the footer to its no-more-data
                // state.
                mRefreshLayout.setNoMoreData(result.isEmpty());

            }
        }
        // A failed reply leaves the adapter untouched; for the channel feed the indicator was
        // already ended above with the failure flag.
        if (!result.isSuccess()) {
            return;
        }
        switch (kind) {
            case RECOMMEND_FEED:
                if (isRefresh) {
                    // A refresh replaces the whole list, so every row is redrawn.
                    adapter.setItems(channelLoader.copyItems());
                    adapter.notifyDataSetChanged();
                } else {
                    // Read the old item count before setItems replaces the data. For example,
                    // with 20 items shown and 30 held by the loader, 10 rows are inserted starting
                    // at position 20.
                    int newCount = channelLoader.copyItems().size();
                    int itemCount = adapter.getItemCount();
                    adapter.setItems(channelLoader.copyItems());
                    adapter.notifyItemRangeInserted(itemCount, newCount - itemCount);
                }
                break;
            case AD_FEED:
                // Ad data is applied the same way for refresh and for load-more.
                adapter.setSections(adLoader.getData());
                break;
        }
    }


    public static void start(Context context, RouteInfo routeInfo) {
        Intent starter = new Intent(context, FeedChannelActivity.class);

        starter.putExtra("channelId",routeInfo.getChannelId());
        starter.putExtra("title",routeInfo.getTitle());

        try {
            context.startActivity(starter);
        } catch (AndroidRuntimeException e) {
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(starter);
        }
    }

    /**
     * Builds an intent for channel 1, titled with the low-price string, for callers that launch it
     * themselves.
     */
    public static Intent createLowPriceIntent(Context context){
        Intent intent = new Intent(context,FeedChannelActivity.class);
        intent.putExtra("channelId",1);
        intent.putExtra("title",context.getString(R.string.low_price_title));
        return intent;
    }

    @OnClick({R.id.back_btn, R.id.back_to_top})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.back_to_top:
                mRecyclerView.scrollToPosition(0);
                // Resetting the offset keeps it in step with the list, which is now back at the
                // top.
                scrollY = 0;
                break;
        }
    }
}
