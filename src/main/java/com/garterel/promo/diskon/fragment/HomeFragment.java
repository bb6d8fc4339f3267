/*
 * Builds the home page: banners, channels, flash sales, top sellers, hot categories, share-buy,
 * videos, a recommend feed and ad sections, all in one two-column grid adapter backed by
 * FeedDispatcher. initViews creates the dispatcher, registers per-section change listeners plus
 * account and slogan listeners, starts the shared countdown and sets up the grid. A refresh asks
 * the dispatcher for every section. Each result passes through applySection, which ends the
 * indicator for non-ad sections, shows at most one failure per round, copies that section's data
 * into the adapter and notifies it. Login and account changes trigger a full reload. onDestroyView
 * stops the countdown and removes every listener.
 */
package com.garterel.promo.diskon.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garterel.cari.promo.diskon.activity.SearchSuggestionActivity;
import com.garterel.cari.promo.diskon.item.SearchType;
import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.activity.LoginActivity;
import com.garterel.promo.diskon.adapter.HomePageAdapter;
import com.garterel.promo.diskon.common.CustomGridLayoutManager;
import com.garterel.promo.diskon.common.SpacingItemDecoration;
import com.garterel.promo.diskon.data.AccountManager;
import com.garterel.promo.diskon.data.Callbacks;
import com.garterel.promo.diskon.data.FeedDispatcher;
import com.garterel.promo.diskon.data.FeedType;
import com.garterel.promo.diskon.data.LoadResult;
import com.garterel.promo.diskon.data.SloganManager;
import com.garterel.promo.diskon.model.RouteInfo;
import com.garterel.promo.diskon.model.TabNames;
import com.garterel.promo.diskon.model.UserProfile;
import com.garterel.promo.diskon.model.WidgetInfo;
import com.garterel.promo.diskon.util.AnalyticsTracker;
import com.garterel.promo.diskon.util.AppRouter;
import com.garterel.promo.diskon.util.DeviceUtil;
import com.garterel.promo.diskon.util.TimeUtil;
import com.garterel.promo.diskon.view.LoginSuccessDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;


public class HomeFragment extends LazyFragment
        implements AccountManager.AccountChangeListener, AccountManager.UserListener,
        SloganManager.SloganListener, com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.back_to_top)
    ImageButton mBackToTop;
    @BindView(R.id.bonus_iv)
    ImageView mBonusIv;
    @BindView(R.id.search_layout)
    LinearLayout mLinearLayout;
    @BindView(R.id.search_tv)
    TextView mSearchTv;

    private FeedDispatcher presenter;
    /**
     * Built with a null countdown so the field is never null before initViews replaces it.
     */
    private HomePageAdapter adapter = new HomePageAdapter(null);
    /**
     * recyclerView总滑动距离
     */
    private int scrollOffset = 0;
    private boolean autoRefreshStarted = false;
    private boolean failureShown = false;
    /**
     * Holds the exact listener instances given to the dispatcher, so unregisterListeners can
     * remove the same objects.
     */
    private Map<FeedType, Callbacks.DataChangeListener> sectionListeners = new HashMap<>();
    private TimeUtil.TickCountdown tickCountdown;


    public HomeFragment() {
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown is null if initViews never ran.
        if (tickCountdown != null) {
            tickCountdown.stop();
        }
        // Stops the dispatcher and the account and slogan singletons from calling into a fragment
        // whose views are gone.
        unregisterListeners();
    }


    @Override
    protected void initViews() {
        presenter = new FeedDispatcher();
        // This must follow the dispatcher's creation, because registering (and the unregister it
        // starts with) calls into presenter.
        registerListeners();
        // The countdown is created before the adapter because the adapter is constructed with it.
        // The field's earlier null-countdown adapter is replaced.
        tickCountdown = new TimeUtil.TickCountdown();
        tickCountdown.start();

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        CustomGridLayoutManager lm = new CustomGridLayoutManager(getContext(), 2,
                GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(lm);
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dp_6),
                2, 8, true));

        adapter = new HomePageAdapter(tickCountdown);
        adapter.setActivity(getActivity());
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // Same running sum as the other grid. For example, 1000 + 900 = 1900, which is
                // over 1800, so the button shows; scrolling up 200 gives 1700 and hides it.
                scrollOffset += dy;
                if (scrollOffset > 1800) {//滑动超过阈值时显示返回顶部
                    mBackToTop.setVisibility(View.VISIBLE);
                } else {
                    mBackToTop.setVisibility(View.GONE);
                }
            }
        });

        startBonusAnimation();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The slogan request is sent once the activity exists. Its answer comes back through
        // onResult, which sets the search hint.
        SloganManager.getInstance().refreshSlogans();
    }

    @Override
    public void lazyLoad() {
        // The countdown restarts every time the page becomes visible. Nothing resets autoRefreshStarted,
        // so the automatic refresh only fires the first time.
        if (tickCountdown != null) tickCountdown.start();

        if (!autoRefreshStarted && mRefreshLayout != null) {
            autoRefreshStarted = true;
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onLazyStop() {
        super.onLazyStop();
        // Leaving the page halts the countdown. On low memory, onUserVisibleChanged(true) runs,
        // which for long lists sets dispatcher auto-load on and redraws the adapter.
        if (tickCountdown != null) tickCountdown.stop();
        if (DeviceUtil.isMemoryLow()) {
            onUserVisibleChanged(true);
        }
    }


    private void startBonusAnimation() {
        // Moves the image from 20 px below to 20 px above its place over 1 second, then back,
        // forever, so it bobs 40 px each way.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 20, -20);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setFillAfter(false);
        mBonusIv.startAnimation(animation);
    }

    @OnClick({R.id.search_tv, R.id.bonus_iv, R.id.back_to_top})
    void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.search_tv:
                AnalyticsTracker.getInstance().logSuggestEvent("tab_home");
                SearchSuggestionActivity.start(this, SearchType.Article, null);
                break;

            case R.id.bonus_iv: {
                // A logged-in user goes straight to the user center. Otherwise the login screen
                // opens with request code 1001, which onActivityResult matches to show the reward
                // dialog.
                if (AccountManager.getInstance().isLoggedIn()) {
                    AppRouter.openRoute(v.getContext(), new WidgetInfo(""), RouteInfo.userCenter());
                } else {
                    Intent intent = LoginActivity.createIntent(getContext());
                    startActivityForResult(intent, 1001);
                }
                break;
            }
            case R.id.back_to_top:
                mRecyclerView.scrollToPosition(0);
                // Reset because the running sum cannot follow the jump to the top.
                scrollOffset = 0;
                break;
            default:
                break;

        }
    }


    // 下拉刷新回调
    @Override
    public void onRefresh(RefreshLayout smartRefreshLayout) {
        loadAllSections();
    }

    /**
     * 刷新时拉取所有模块
     */
    private void loadAllSections() {
        // applySection sets failureShown on the first failure, so each round shows at most one failure
        // message.
        failureShown = false;//每轮加载只提示一次失败
        // Nested scrolling stays off while sections load. The first applySection call turns it
        // back on.
        mRecyclerView.setNestedScrollingEnabled(false);

        // The loop requests the five map keys: BANNERS, TOP_CHANNELS, FLASH_FEED, HOT_CATEGORIES
        // and AD_FEED. The calls below add the remaining sections and request AD_FEED again with a
        // different callback.
        for (Map.Entry<FeedType, Callbacks.DataChangeListener> entry : sectionListeners.entrySet()) {
            presenter.loadFeed(entry.getKey(), (r) -> applyEntry(entry, r));
        }

        presenter.loadFeed(FeedType.TOP_SELLER, this::loadTopSeller);
        presenter.loadFeed(FeedType.SHARE_BUY, this::loadShareBuy);
        presenter.loadFeed(FeedType.VIDEO_FEED, this::loadVideoFeed);
        presenter.loadFeed(FeedType.RECOMMEND_FEED, this::loadRecommendFeed);
        presenter.loadFeed(FeedType.AD_FEED, this::loadAdFeed);
    }

    private void applyEntry(Map.Entry<FeedType, Callbacks.DataChangeListener> entry, LoadResult result) {
        // Only the entry's key is used. The stored listener plays no part in applying the result.
        applySection(result, entry.getKey(), true);
    }

    private void loadTopSeller(LoadResult result) {
        applySection(result, FeedType.TOP_SELLER, true);
    }

    private void loadShareBuy(LoadResult result) {
        applySection(result, FeedType.SHARE_BUY, true);
    }

    private void loadVideoFeed(LoadResult result) {
        applySection(result, FeedType.VIDEO_FEED, true);
    }

    private void loadRecommendFeed(LoadResult result) {
        applySection(result, FeedType.RECOMMEND_FEED, true);
    }

    private void loadAdFeed(LoadResult result) {
        applySection(result, FeedType.AD_FEED, true);
    }

    @Override
    public void onLoadMore(RefreshLayout smartRefreshLayout) {
        failureShown = false;
        mRecyclerView.setNestedScrollingEnabled(false);
        presenter.loadMore(FeedType.AD_FEED, this::loadAdMore);
        presenter.loadMore(FeedType.RECOMMEND_FEED, this::loadRecommendMore);
    }

    private void loadAdMore(LoadResult result) {
        applySection(result, FeedType.AD_FEED, false);
    }

    private void loadRecommendMore(LoadResult result) {
        applySection(result, FeedType.RECOMMEND_FEED, false);
    }


    /**
     * 刷新或者loadMore
     *
     * @param refresh true-刷新， false-loadMore
     */
    private void applySection(LoadResult result, FeedType sectionType, boolean refresh) {
        mRecyclerView.setNestedScrollingEnabled(true);

        // Ad results never touch the indicator. The null check covers results that arrive while no
        // view is bound.
        if (mRefreshLayout != null && sectionType != FeedType.AD_FEED) {
            // During a refresh every non-ad section calls finishRefresh, so the first one to
            // report ends the spinner. During load-more only the recommend feed finishes it.
            if (refresh) {
                mRefreshLayout.finishRefresh(result.isSuccess());
            } else if (sectionType == FeedType.RECOMMEND_FEED) {
                mRefreshLayout.finishLoadMore(result.isSuccess());
                mRefreshLayout.setNoMoreData(result.isEmpty());

            }
            // The first failed section in a round sets the flag, so later failures in that round
            // stay silent.
            if (!result.isSuccess() && !failureShown) {
                failureShown = true;
                showRefreshFailure();
            }
        }

        // The count is read before the section is set, so load-more inserts exactly the new rows.
        int oldItemCount = adapter.getItemCount();
        switch (sectionType) {
            case BANNERS:
                adapter.setBanners(presenter.getFeedItems(FeedType.BANNERS));
                break;
            case TOP_CHANNELS:
                adapter.setChannels(presenter.getFeedItems(FeedType.TOP_CHANNELS));
                break;
            case FLASH_FEED:
                adapter.setFlashSales(presenter.getFlashItems());
                break;
            case TOP_SELLER:
                adapter.setTopSellers(presenter.getTopSellerItems());
                break;
            case HOT_CATEGORIES:
                adapter.setHotCategories(presenter.getFeedItems(FeedType.HOT_CATEGORIES));
                break;
            case SHARE_BUY:
                adapter.setShareBuys(presenter.getShareBuyItems());
                break;
            case VIDEO_FEED:
                adapter.setVideos(presenter.getVideoItems());
                break;
            case RECOMMEND_FEED:
                adapter.setItems(presenter.getRecommendItems());
                break;
            case AD_FEED:
                adapter.setSections(presenter.getAdItems());
                break;
            default:
                break;
        }

        // Ad data is stored in the adapter with no notify here. It shows up at the next notify
        // triggered by another section.
        if (sectionType == FeedType.AD_FEED) {
            return;
        }

        if (refresh) {
            adapter.notifyDataSetChanged();
        } else {
            // The expected count is 8 plus the recommend list size. For example, with 30 recommend
            // items and an old count of 28, 10 rows are inserted at position 28.
            int newItemCount = 8;
            newItemCount += presenter.getRecommendItems().size();
            int moreItemCount = newItemCount - oldItemCount;
            adapter.notifyItemRangeInserted(oldItemCount, moreItemCount);
        }

    }

    //注册各模块数据监听
    private void registerListeners() {
        // Clearing first means calling this again does not register each listener twice.
        unregisterListeners();
        SloganManager.getInstance().addListener(this);
        // These listeners run when the dispatcher reports changed data. Each applies its section
        // as a successful refresh.
        sectionListeners.put(FeedType.BANNERS, () -> loadBanners());
        sectionListeners.put(FeedType.TOP_CHANNELS, () -> loadTopChannels());
        sectionListeners.put(FeedType.FLASH_FEED, () -> loadFlashFeed());
        sectionListeners.put(FeedType.HOT_CATEGORIES, () -> loadHotCategories());
        sectionListeners.put(FeedType.AD_FEED, () -> loadAdSection());

        for (Map.Entry<FeedType, Callbacks.DataChangeListener> entry : sectionListeners.entrySet()) {
            presenter.addListener(entry.getKey(), entry.getValue());
        }
        AccountManager.getInstance().addLoginListener(this);
        AccountManager.getInstance().addAccountListener(this);
    }

    private void loadBanners() {
        applySection(LoadResult.SUCCESS, FeedType.BANNERS, true);
    }

    private void loadTopChannels() {
        applySection(LoadResult.SUCCESS, FeedType.TOP_CHANNELS, true);
    }

    private void loadFlashFeed() {
        applySection(LoadResult.SUCCESS, FeedType.FLASH_FEED, true);
    }

    private void loadHotCategories() {
        applySection(LoadResult.SUCCESS, FeedType.HOT_CATEGORIES, true);
    }

    private void loadAdSection() {
        // With AD_FEED, applySection skips the indicator and returns before notifying, so the
        // refresh flag makes no difference here.
        applySection(LoadResult.SUCCESS, FeedType.AD_FEED, false);
    }


    private void unregisterListeners() {
        for (Map.Entry<FeedType, Callbacks.DataChangeListener> entry : sectionListeners.entrySet()) {
            presenter.removeListener(entry.getKey(), entry.getValue());
        }
        // Emptied so a later registerListeners starts from a clean map.
        sectionListeners.clear();
        AccountManager.getInstance().removeLoginListener(this);
        AccountManager.getInstance().removeAccountListener(this);
        SloganManager.getInstance().removeListener(this);
    }

    @Override
    public void onUserVisibleChanged(boolean visible) {
        if (adapter == null) {
            return;
        }

        boolean changed = false;
        // Only long lists trigger a change. For example, 25 recommend items and 12 ad items
        // passes, because 12 > 10, so auto-load follows visible and the adapter is redrawn. With
        // 25 and 8, nothing happens.
        if (presenter != null && (presenter.getRecommendItems().size() > 30
                || presenter.getAdItems().size() > 10)) {
            changed = true;
            presenter.setAutoLoad(visible);
        }
        if (changed) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUserUpdated(UserProfile profile) {
        // A profile update reloads every section.
        loadAllSections();
    }

    /**
     * 账号切换
     */
    @Override
    public void onAccountChanged() {
        // Switching account reloads every section.
        loadAllSections();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1001 is the login launched from the bonus image. The reward amount defaults to 0
        // when the extra is missing, and the dialog appears only for a positive amount, after
        // which the stored login reward is zeroed.
        if (requestCode == 1001 && data != null) {
            long money = data.getLongExtra("login_success_money", 0);
            if (money > 0) {
                new LoginSuccessDialog.LoginSuccessDialogBuilder(getContext())
                        .setAmount(money)
                        .build().show();
                AccountManager.getInstance().setLoginReward(0, 0, 0);
            }
        }
    }

    @Override
    public void onResult(int code, TabNames tabNames) {
        // Only code 0 applies the result. A blank or whitespace-only slogan leaves the current
        // search text unchanged.
        if (code == 0) {
            String searchContent = tabNames.getHome().trim();
            if (!TextUtils.isEmpty(searchContent)) {
                mSearchTv.setText(searchContent);
            }
        }
    }
}
