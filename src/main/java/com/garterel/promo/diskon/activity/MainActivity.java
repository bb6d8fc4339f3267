/*
 * The main screen: a pager of five fragment-backed tabs whose last slot switches between a profile
 * and a wallet variant by login state, and the landing point for push-notification launches.
 * onCreate binds views, builds the tabs through initTabs, and handles notification extras. It
 * registers an account listener (removed in onDestroy), configures the native ad SDK, and then
 * either follows a notification route or queues a chain of startup dialogs. onResume pays out
 * pending browse, share and login rewards. Once the tabs are ready, a one-time hint popup is
 * placed above the video tab; static flags plus a shared preference keep it from showing again
 * across instances and launches.
 */
package com.garterel.promo.diskon.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.fragment.ExploreFragment;
import com.garterel.promo.diskon.fragment.FavoriteFragment;
import com.garterel.promo.diskon.fragment.HomeFragment;
import com.garterel.promo.diskon.fragment.ProfileFragment;
import com.garterel.promo.diskon.fragment.RecommendFragment;
import com.garterel.promo.diskon.fragment.UserCenterFragment;
import com.garterel.promo.diskon.data.AccountManager;
import com.garterel.promo.diskon.data.BonusManager;
import com.garterel.promo.diskon.data.InterestRepository;
import com.garterel.promo.diskon.data.UserSync;
import com.garterel.promo.diskon.model.DealInfo;
import com.garterel.promo.diskon.model.ParamsHolder;
import com.garterel.promo.diskon.network.ApiClient;
import com.garterel.promo.diskon.network.response_expression.UserStatusExpression;
import com.garterel.promo.diskon.prefs.SharedPrefs;
import com.garterel.promo.diskon.util.AnalyticsTracker;
import com.garterel.promo.diskon.util.AppRouter;
import com.garterel.promo.diskon.util.DeviceUtil;
import com.garterel.promo.diskon.util.DimensionUtil;
import com.garterel.promo.diskon.util.FlashLog;
import com.garterel.promo.diskon.util.PopupHelper;
import com.garterel.promo.diskon.util.ScreenUtils;
import com.garterel.promo.diskon.util.ThreadUtil;
import com.garterel.promo.diskon.view.CoinPrompt;
import com.garterel.promo.diskon.view.GradePrompt;
import com.garterel.promo.diskon.view.LoginPromptDialog;
import com.garterel.promo.diskon.view.LoginSuccessDialog;
import com.garterel.promo.diskon.view.PromptManager;
import com.garterel.promo.diskon.view.ShareReminderDialog;
import com.garterel.promo.diskon.view.ShareSuccessDialog;
import com.garterel.promo.diskon.view.UpdateDialog;
import com.garterel.promo.diskon.viewholder.TabController;
import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.util.Map;

import okhttp3.Request;

public class MainActivity extends BaseActivity implements TabController.TabChangeListener {
    /**
     * Static, so every MainActivity instance in the process shares them: popChecked records that
     * the preference has been read, popShown that the hint is done. They are volatile because the
     * database worker and the main thread both read and write them.
     */
    private static volatile boolean popChecked, popShown;
    /**
     * Shared-preference key whose true value means the video-tab hint has already been displayed
     * on this install.
     */
    private static String POP_SHOW_KEY = "POP_SHOW";
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    /**
     * Time of the previous back press on the home tab, compared against the next press for the
     * one-second double-press exit.
     */
    private long lastBackPressTime;
    private Unbinder unbinder;
    private TabController tabController;
    /**
     * Stays null until showPopup succeeds; onTabChanged dismisses it when the video tab is chosen.
     */
    private PopupWindow popupWindow;
    /**
     * Tag of the selected tab, written only by onTabChanged and read by onBackPressed.
     */
    private String currentTab;
    private PromptManager promptChain = new PromptManager();
    /**
     * Runs on every account change and puts the wallet tab into the last slot. The same instance
     * is kept in a field so onDestroy removes exactly the listener that onCreate added.
     */
    private AccountManager.AccountChangeListener refreshListener = () -> MainActivity.this.openWalletTab();


    private void openWalletTab() {
        // Index 4 is the fifth and last entry built by buildTabs, so this index must stay in step
        // with that array if tabs are added or reordered.
        TabController.TabItem walletTab = createWalletTab();
        tabController.replaceTab(4, walletTab);
    }

    /**
     * used to create intent open from notification click
     */
    public static Intent createNotificationIntent(Context context, Map<String, String> params) {
        // The map travels inside a serializable ParamsHolder under "notification_param_key".
        // onCreate reads that key back and, when it is present, routes through AppRouter instead
        // of showing the startup dialogs.
        Intent intent = new Intent(context, MainActivity.class);
        Bundle bundle = new Bundle();
        ParamsHolder paramsHolder = new ParamsHolder();
        paramsHolder.setParams(params);
        bundle.putSerializable("notification_param_key", paramsHolder);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come after setContentView so the ids exist; it fills viewPager and
        // tabLayout, which initTabs uses on the next line.
        unbinder = ButterKnife.bind(this);
        // The "tabName" extra picks the first tab; when it is absent, initTabs falls back to the
        // home tab.
        initTabs(getIntent().getStringExtra("tabName"));
        handleNotificationIntent();
        // Paired with removeAccountListener in onDestroy so the listener does not outlive this
        // activity.
        AccountManager.getInstance().addAccountListener(refreshListener);

        initAdSdk();
        // jump when notification click
        ParamsHolder paramsHolder = (ParamsHolder) getIntent().getSerializableExtra("notification_param_key");
        // A launch carrying ParamsHolder skips the whole startup dialog chain.
        if (paramsHolder != null) {
            AppRouter.openNotificationRoute(MainActivity.this, paramsHolder.getParams());
        } else {// chain show dialog
            // Prompts are queued in this order: update, share reminder, rating, login, coin.
            // PromptManager decides how they follow one another.
            promptChain.addPrompt(new UpdateDialog(this))
                    .addPrompt(new ShareReminderDialog(this))
                    .addPrompt(new GradePrompt(this))
                    .addPrompt(new LoginPromptDialog(this))
                    .addPrompt(new CoinPrompt(this))
                    .startImmediate();
        }
        // Runs on every creation, whichever branch above was taken.
        InterestRepository.getInstance(this).uploadPendingInterests();
    }

    /**
     * parse param from push notification on taskbar and open the matching screen
     */
    private void handleNotificationIntent() {
        // Acts only when "from" equals "notification" and a routeName is present; otherwise it
        // returns with no effect. Each route maps to a target screen. The home, video, favorite,
        // wallet and login routes reopen MainActivity with a "tabName" extra, and an unknown route
        // reopens it with no tab, which lands on home.
        Intent intent = getIntent();
        String from = intent.getStringExtra("from");
        if (from != null && from.equals("notification")) {
            String routeName = intent.getStringExtra("routeName");
            if (routeName == null) return;
            Intent newIntent = null;
            switch (routeName) {
                case "dealDetail":
                    newIntent = new Intent(this, ProductDetailActivity.class);
                    // A missing "id" extra falls back to 1, the same default used by the video and
                    // news routes and by the analytics bundle.
                    newIntent.putExtra("id", intent.getIntExtra("id", 1));
                    break;
                case "home":
                    newIntent = new Intent(this, MainActivity.class);
                    newIntent.putExtra("tabName", "tab_home");
                    break;
                case "flashGo":
                    newIntent = new Intent(this, FlashChannelActivity.class);
                    break;
                case "video":
                    newIntent = new Intent(this, MainActivity.class);
                    newIntent.putExtra("tabName", "tab_video");
                    break;
                case "lowPrice":
                    newIntent = FeedChannelActivity.createLowPriceIntent(this);
                    break;
                case "favorite":
                    newIntent = new Intent(this, MainActivity.class);
                    newIntent.putExtra("tabName", "tab_fav");
                    break;
                case "wallet":
                    newIntent = new Intent(this, MainActivity.class);
                    newIntent.putExtra("tabName", "tab_user_center");
                    break;
                case "videoDetail":
                    newIntent = new Intent(this, VideoDetailActivity.class);
                    newIntent.putExtra("id", intent.getIntExtra("id", 1));
                    newIntent.putExtra("url", intent.getStringExtra("url"));
                    break;
                // Login and wallet both open the user-center tab, which holds profile or wallet
                // depending on login state.
                case "login":
                    newIntent = new Intent(this, MainActivity.class);
                    newIntent.putExtra("tabName", "tab_user_center");
                    break;
                case "imageText":
                    newIntent = new Intent(this, NewsDetailActivity.class);
                    newIntent.putExtra("id", intent.getIntExtra("id", 1));
                    break;
                case "article":
                    newIntent = new Intent(this, NewsDetailActivity.class);
                    newIntent.putExtra("id", intent.getIntExtra("id", 1));
                    break;
                default:
                    newIntent = new Intent(this, MainActivity.class);
                    break;
            }

            // Every target gets the same trailing extras. A relaunched MainActivity receives
            // "from" = "notification" but no routeName, so its own handleNotificationIntent stops
            // at the null check instead of looping.
            newIntent.putExtra("kw", "");
            newIntent.putExtra("uuid", intent.getStringExtra("batchId"));
            newIntent.putExtra("from", "notification");
            startActivity(newIntent);

            // records with fcm_token
            try {
                // The click is logged only after navigation has started. The try/catch means a
                // failure while reading the token or logging is only written to FlashLog and does
                // not undo the launch.
                Bundle bundle = new Bundle();
                bundle.putString("route_name", routeName);
                bundle.putInt("id", intent.getIntExtra("id", 1));
                bundle.putString("batch_id", intent.getStringExtra("batchId"));
                bundle.putString("fcm_token", UserSync.getFcmToken());
                AnalyticsTracker.getInstance().logEvent("notification_click", bundle);
            } catch (Exception e) {
                FlashLog.error(e.getLocalizedMessage());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check skips unbinding if onCreate never reached ButterKnife.bind.
        if (unbinder != null) unbinder.unbind();
        // release as per lifecycle
        AccountManager.getInstance().removeAccountListener(refreshListener);
    }

    @Override
    public void onBackPressed() {
        // On any tab other than home, back returns to home instead of leaving the app.
        if (currentTab.equals("tab_home")) {
            // press back twice within one second to exit
            long pressTime = System.currentTimeMillis();
            // Example: presses at 10,000 ms and 10,700 ms differ by 700, under 1000, so the app
            // exits. A next press at 11,800 ms is 1,100 after 10,700, so it shows the toast again
            // and becomes the new reference time.
            if (pressTime - lastBackPressTime < 1000L) {
                DealHistoryObserver.exitApp();
            } else {
                showToast(getString(R.string.exit_app_toast));
                lastBackPressTime = pressTime;
            }
        } else {
            selectTab("tab_home");
        }
    }


    @Override
    protected void reloadContent() {
        // Rebuilds every tab from scratch starting at home, replacing the previous TabController.
        initTabs(null);
    }

    protected void initTabs(String tab) {
        if (tab == null) {
            tab = "tab_home";
        }

        // A fresh controller on each call; the last slot is profile or wallet according to the
        // login state at this moment.
        tabController = new TabController(this, viewPager, tabLayout, tab, buildTabs(AccountManager.getInstance().isLoggedIn()), this);
        tabController.init();
        // onTabsReady is deferred until the tab views exist, because showPopup measures the video
        // tab's position on screen.
        tabController.postToTabs(this::onTabsReady);
    }

    private TabController.TabItem[] buildTabs(boolean isLoggedIn) {
        // Array order fixes the indices: home 0, recommend 1, video 2, favorite 3, user center 4.
        TabController.TabItem[] tabs = {
                new TabController.TabItem(R.string.tab_menu_home, R.drawable.tab_menu_home, "tab_home", HomeFragment::newInstance),
                new TabController.TabItem(R.string.tab_menu_recommend, R.drawable.tab_menu_recommend, "tab_recommend", RecommendFragment::newInstance),
                new TabController.TabItem(R.string.tab_menu_video, R.drawable.tab_menu_explore, "tab_video", ExploreFragment::newInstance),
                new TabController.TabItem(R.string.tab_menu_favorite, R.drawable.tab_menu_favorite, "tab_fav", FavoriteFragment::newInstance),
                new TabController.TabItem(R.string.tab_menu_profile, R.drawable.tab_menu_profile, "tab_user_center", ProfileFragment::newInstance)
        };
        if (isLoggedIn) {
            // Wallet and profile share the tag "tab_user_center", so notification routes and
            // selectTab work with either variant in place.
            tabs[tabs.length - 1] = createWalletTab();
        }
        return tabs;
    }

    private TabController.TabItem createWalletTab() {
        return new TabController.TabItem(R.string.tab_menu_wallet, R.drawable.tab_menu_wallet, "tab_user_center", UserCenterFragment::newInstance);
    }

    @Override
    public void onTabChanged(String oldTabTag, String newTabTag) {
        AnalyticsTracker.setCurrentScreen(this, newTabTag);
        AnalyticsTracker.getInstance().logWidgetClickFrom(newTabTag);
        currentTab = newTabTag;
        // Opening the video tab dismisses the hint that points at it.
        if (newTabTag.equals("tab_video") && popupWindow != null) {
            popupWindow.dismiss();
        }

        // On low memory this calls setFragmentsUserVisible(true) on every tab change; what that
        // does is up to TabController.
        if (DeviceUtil.isMemoryLow()) {
            tabController.setFragmentsUserVisible(true);
        }
    }

    private void selectTab(String tabTag) {
        tabController.selectTab(tabTag);
    }

    public static void startTab(Context context, String tab, Activity activity) {
        openTab(context, tab, activity, false);
    }

    public static void openTab(Context context, String tab, Activity activity, boolean finishActivity) {
        // Reuses the calling MainActivity only when the caller is one and no finish was requested.
        // Otherwise it starts a new MainActivity with FLAG_ACTIVITY_NEW_TASK, which Android
        // requires when the context is not an Activity. Example: startTab from MainActivity
        // switches the tab in place, while openTab with finishActivity true starts a new instance
        // and finishes the old one.
        if (activity instanceof MainActivity && !finishActivity) {
            ((MainActivity) activity).selectTab(tab);
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("tabName", tab);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        // Finishing happens after the start, so the caller is closed only once its replacement is
        // launched.
        if (finishActivity && activity != null) activity.finish();
    }

    private void initAdSdk() {
        // The SDK fetches its slot configuration with the request built by buildAdRequest.
        com.fenreto.bali.baliadssdk.lib.base.config.AdsFacade.init(this, false, MainActivity::buildAdRequest);
        // When the configuration fetch fails, seven named slots are still asked to load; the
        // request and complete callbacks do nothing.
        com.fenreto.bali.baliadssdk.lib.base.config.AdsFacade.registerCallback(new com.fenreto.bali.baliadssdk.lib.base.config.AdsFacade.FetchCallback() {
            @Override
            public void onFailure(Request request, int statusCode, Throwable error) {
                com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd.loadAd("FLASHGO_SPLASH");
                com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd.loadAd("FLASHGO_DIALOG");
                com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd.loadAd("FLASHGO_TOAST");
                com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd.loadAd("FLASHGO_FEED");
                com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd.loadAd("FLASHGO_PRODUCT");
                com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd.loadAd("FLASHGO_RELATED");
                com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd.loadAd("FLASHGO_VIDEO");
            }

            @Override
            public void onRequest(Request request) {

            }

            @Override
            public void onComplete(Request request) {

            }
        });
        com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd.setAdmobAppId("ca-app-pub-0000000000000000~0000000000");
        // Each creator maps the slot name to a layout for its ad format and then binds that
        // layout's shared view ids. An unknown slot falls back to the feed layout. The last two
        // creators return null and bind nothing.
        com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd.setAdFactory(new com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd.AdFactory() {


            @Override
            public com.fenreto.bali.baliadssdk.lib.nativead.ad.AdConfig createAd(String adSlot,
                    com.fenreto.bali.baliadssdk.lib.nativead.ad.AdConfig.AdConfigBuilder builder) {
                // The exchange slot has a layout here but is not among the slots preloaded in
                // onFailure.
                int layoutId;
                switch (adSlot) {
                    case "FLASHGO_EXCHANGE":
                        layoutId = R.layout.facebook_native_exchange_ad;
                        break;
                    case "FLASHGO_SPLASH":
                        layoutId = R.layout.facebook_native_splash_ad;
                        break;
                    case "FLASHGO_TOAST":
                        layoutId = R.layout.facebook_native_toast_ad;
                        break;
                    case "FLASHGO_DIALOG":
                        layoutId = R.layout.facebook_native_dialog_ad;
                        break;
                    case "FLASHGO_PRODUCT":
                        layoutId = R.layout.facebook_native_product_ad;
                        break;
                    case "FLASHGO_VIDEO":
                        layoutId = R.layout.facebook_native_video_ad;
                        break;
                    case "FLASHGO_RELATED":
                        layoutId = R.layout.facebook_native_related_ad;
                        break;
                    default:
                        layoutId = R.layout.facebook_native_feed_ad;
                        break;
                }


                // Every layout picked above must contain all of these ids, since the same set is
                // bound whatever the slot.
                return builder
                        .setLayoutId(layoutId)
                        .setTitleId(R.id.title)
                        .setTextId(R.id.body)
                        .setMainImageId(R.id.media_view)
                        .setIconImageId(R.id.icon)
                        .setSponsoredLabelId(R.id.spon)
                        .setAdChoicesId(R.id.ad_choice)
                        .setCallToActionId(R.id.call_to_action)
                        .setSocialContextId(R.id.social)
                        .setExtraIds(new int[]{R.id.icon, R.id.media_view, R.id.title})
                        .build();
            }

            @Override
            public com.fenreto.bali.baliadssdk.lib.nativead.ad.AdmobAppInstallAd createAd(String adSlot,
                    com.fenreto.bali.baliadssdk.lib.nativead.ad.AdmobAppInstallAd.AdmobAppInstallParams adapterParams) {
                int layoutId;
                switch (adSlot) {
                    case "FLASHGO_EXCHANGE":
                        layoutId = R.layout.admob_native_exchange_ad;
                        break;
                    case "FLASHGO_SPLASH":
                        layoutId = R.layout.admob_native_splash_ad;
                        break;
                    case "FLASHGO_TOAST":
                        layoutId = R.layout.admob_native_toast_ad;
                        break;
                    case "FLASHGO_DIALOG":
                        layoutId = R.layout.admob_native_dialog_ad;
                        break;
                    case "FLASHGO_PRODUCT":
                        layoutId = R.layout.admob_native_product_ad;
                        break;
                    case "FLASHGO_VIDEO":
                        layoutId = R.layout.admob_native_video_ad;
                        break;
                    case "FLASHGO_RELATED":
                        layoutId = R.layout.admob_native_related_ad;
                        break;
                    default:
                        layoutId = R.layout.admob_native_feed_ad;
                        break;
                }
                // Same pattern as the first format, but with its own root view id and a logo,
                // advertiser and media view.
                return adapterParams
                        .setLayoutId(layoutId)
                        .setAdViewId(R.id.content_ad_view)
                        .setHeadlineId(R.id.headline)
                        .setCallToActionId(R.id.call_to_action)
                        .setLogoId(R.id.logo)
                        .setBodyId(R.id.body)
                        .setAdvertiserId(R.id.advertiser)
                        .setImageId(R.id.image)
                        .setMediaViewId(R.id.media)
                        .build();
            }

            @Override
            public com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliOwnAd createAd(String adSlot,
                    com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliOwnAd.BaliOwnAdParams adapterParams) {
                int layoutId;
                switch (adSlot) {
                    case "FLASHGO_EXCHANGE":
                        layoutId = R.layout.admob_install_exchange_ad;
                        break;
                    case "FLASHGO_SPLASH":
                        layoutId = R.layout.admob_install_splash_ad;
                        break;
                    case "FLASHGO_TOAST":
                        layoutId = R.layout.admob_install_toast_ad;
                        break;
                    case "FLASHGO_DIALOG":
                        layoutId = R.layout.admob_install_dialog_ad;
                        break;
                    case "FLASHGO_PRODUCT":
                        layoutId = R.layout.admob_install_product_ad;
                        break;
                    case "FLASHGO_RELATED":
                        layoutId = R.layout.admob_install_related_ad;
                        break;
                    case "FLASHGO_VIDEO":
                        layoutId = R.layout.admob_install_video_ad;
                        break;
                    default:
                        layoutId = R.layout.admob_install_feed_ad;
                        break;
                }


                // Adds store, price and star-rating ids on top of the shared headline, body and
                // image ids.
                return adapterParams
                        .setLayoutId(layoutId)
                        .setAdViewId(R.id.app_install_ad_view)
                        .setHeadlineId(R.id.headline)
                        .setCallToActionId(R.id.call_to_action)
                        .setIconId(R.id.icon)
                        .setBodyId(R.id.body)
                        .setStoreId(R.id.store)
                        .setPriceId(R.id.price)
                        .setImageId(R.id.image)
                        .setMediaViewId(R.id.media)
                        .setStarRatingId(R.id.star_rating).build();
            }

            @Override
            public com.fenreto.bali.baliadssdk.lib.nativead.ad.AdViewIds createAd(String adSlot,
                    com.fenreto.bali.baliadssdk.lib.nativead.ad.AdViewIds.AdViewIdsBuilder builder, int activityWidth, int activityHeight) {
                return null;
            }

            @Override
            public com.fenreto.bali.baliadssdk.lib.nativead.ad.AdViewBinders createAd(String adSlot,
                    com.fenreto.bali.baliadssdk.lib.nativead.ad.AdViewBinders.ViewIdMap adapterParams) {
                return null;
            }


        });
        // Both image callbacks are empty, so ready images get no extra handling here.
        com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd.setImageListener(new com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd.ImageListener() {
            @Override
            public void onImageReady(String source, com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd.AdType adType, Uri icon) {

            }

            @Override
            public void onImageReady(String source, com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd.AdType adType, Uri uri, ImageView imageView) {

            }


        });
        // Used only for debug logging under the "AD DEBUG" tag: request start, request end with
        // success, duration and failure message, and whether loading timed out.
        com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd.setEventListener(new com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd.AdEventListener() {
            @Override
            public void onAdRequested(String requestId, String unitId, com.fenreto.bali.baliadssdk.lib.base.config.AdUnitConfig adUnitConfig) {
                Log.d("AD DEBUG", adUnitConfig.getType() + "-ad-onRequestBegin-" + requestId);
            }

            @Override
            public void onAdTracked(String requestId, String unitId, com.fenreto.bali.baliadssdk.lib.base.config.AdUnitConfig adUnitConfig, boolean isSuccess, long durationMs, String failMessage) {
                Log.d("AD DEBUG", adUnitConfig.getType() + "-ad-onRequestEnd-"
                        + requestId + ": isSuccess=" + isSuccess
                        + ", durationMs=" + durationMs
                        + ", failMessage=" + failMessage);
            }

            @Override
            public void onAdLoaded(String unitId, com.fenreto.bali.baliadssdk.lib.base.config.AdUnitConfig adUnitConfig, boolean isTimeOut) {
                Log.d("AD DEBUG", adUnitConfig.getType() + "-ad-isRequestTimeout: isTimeout=" + isTimeOut);
            }
        });
    }

    private static Request buildAdRequest() {
        // Plain request for the ad configuration; the version header is fixed at "300" and is not
        // read from the app.
        return new Request.Builder()
                .url("http://ads-config.example/news/FLASHGO_NEW.json").addHeader("X-APP-VERSION", "300")
                .build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DealInfo lastDeal = AppRouter.getLastDeal();
        AccountManager accountManager = AccountManager.getInstance();
        // The browse reward needs both a remembered deal and a login. While logged out, the deal
        // is kept until a later resume with a login.
        if (lastDeal != null && accountManager.isLoggedIn()) {
            // Cleared before the request so a second resume cannot claim the same deal twice.
            AppRouter.setLastDeal(null);
            BonusManager.requestBonus(BonusManager.RewardIds.browseDeal, lastDeal, expression -> MainActivity.this.onUserStatusLoaded(expression));
        }
        // The pending share reward is cleared first, so the status request and share dialog run
        // once per share.
        if (accountManager.isShareRewardPending()) {
            accountManager.setShareRewardPending(false);
            // execute() blocks, so the claim runs on a network worker. The success dialog is shown
            // at once and does not wait for the claim's result.
            ThreadUtil.submitNetworkRethrowing(MainActivity::claimShareReward);
            new PromptManager().addPrompt(new ShareSuccessDialog(this))
                    .startImmediate();
        }
        // A positive login reward shows its dialog once, because it is zeroed right after.
        if (accountManager.getLoginRewardMoney() > 0) {
            new LoginSuccessDialog.LoginSuccessDialogBuilder(this)
                    .setAmount(accountManager.getLoginRewardMoney())
                    .build().show();
            accountManager.setLoginReward(0, 0, 0);
        }


    }

    private void onUserStatusLoaded(UserStatusExpression expression) {
        // The toast amount comes from BonusManager's configured browse reward, not from the
        // returned expression.
        showCoinToast(BonusManager.getRewardCoin(BonusManager.RewardIds.browseDeal));
    }

    private static void claimShareReward() {
        try {
            // The call is synchronous and its response is discarded; an IOException is only
            // printed.
            ApiClient.getActionService().claimReward(BonusManager.RewardIds.share, 0).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    private void showCoinToast(int coin) {
        // Inflated with no parent because the Toast owns the view.
        final View view = LayoutInflater.from(this).inflate(R.layout.view_toast_coin, null);
        TextView coinTv = view.findViewById(R.id.coin_tv);
        // Example: coin 20 gives "Coin + 20".
        coinTv.setText("Coin + " + coin);
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dialog needs request code 0, a positive login reward and a successful result.
        if (requestCode == 0 && AccountManager.getInstance().getLoginRewardMoney() > 0 && resultCode == RESULT_OK) {
            // The amount shown is BonusManager.getRewardMoney(5), while the condition checks the
            // account's login reward. Android calls onActivityResult before onResume, so zeroing
            // the reward here also keeps onResume from showing a second dialog.
            new LoginSuccessDialog.LoginSuccessDialogBuilder(this)
                    .setAmount(BonusManager.getRewardMoney(5))
                    .build().show();
            AccountManager.getInstance().setLoginReward(0, 0, 0);
        }
    }

    /**
     * callback when the tabs have been set up, used to show the video tab pop
     */
    public void onTabsReady() {
        // Cheap main-thread exit once the hint is known to be done.
        if (popShown) return;
        // The preference read runs on the database worker, off the main thread.
        ThreadUtil.submitDatabase(this::maybeShowPopup);
    }

    /**
     * get state of pop is shown or not from SharedPreference
     */
    private void maybeShowPopup() {
        // The preference is read at most once per process; after that, popShown alone decides.
        if (!popChecked) {
            if ((Boolean) SharedPrefs.getPref(this, POP_SHOW_KEY, false)) {
                popShown = true;
            }
            popChecked = true;
        }
        // Posted back to the main thread because showPopup creates and places views.
        if (!popShown) ThreadUtil.post(this::showPopup);
    }


    private void showPopup() {
        try {
            // Checked again on the main thread, since several posts can be queued before the first
            // one sets the flag.
            if (popShown) return;
            int[] location = new int[2];
            View targetView = tabController.getTabView("tab_video");
            targetView.getLocationOnScreen(location);
            // A zero coordinate is taken to mean the tab is not laid out yet. Returning leaves
            // popShown false, so a later onTabsReady can try again.
            if (location[0] == 0 || location[1] == 0) return;
            View contentView = LayoutInflater.from(this).inflate(R.layout.pop_up_toast, null, false);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // The window is made non-touchable through PopupHelper; taps reach it through the
            // content view's click listener.
            PopupHelper.setTouchable(popupWindow, false);
            contentView.setOnClickListener(this::onPopupClick);
            // place the pop around the horizontal center, just above the tab bar
            int screenWidth = ScreenUtils.getScreenWidth(this);
            double center = 0.5d * screenWidth;
            int popWidth = DimensionUtil.dpToPx(this, 50f);
            // Example: a 1080 px screen at 3x density gives center 540 and popWidth 150, so x =
            // 390. The y value sits 36 dp, here 108 px, above the tab's top edge.
            int x = (int) (center - popWidth);
            popupWindow.showAtLocation(targetView, Gravity.NO_GRAVITY, x, location[1] - DimensionUtil.dpToPx(this, 36f));
            // Set before the write is queued, so a repeat call in this process returns early even
            // while the preference is still pending.
            popShown = true;
            ThreadUtil.submitDatabase(this::markPopupShown);
        } catch (Exception e) {
            // Any failure is only logged. If it happens before popShown is set, the hint stays
            // eligible for a later attempt.
            FlashLog.exception("pop widnows error", e);
        }
    }

    private void onPopupClick(View v) {
        selectTab("tab_video");
    }


    private void markPopupShown() {
        // Persisted so that later launches find the key in maybeShowPopup and never show the hint
        // again.
        SharedPrefs.putPref(this, POP_SHOW_KEY, true);
    }
}
