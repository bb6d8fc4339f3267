/*
 * Static navigation helper that turns a deal, video, route or notification payload into the right
 * screen or external link, logging analytics along the way. Most entry points funnel into
 * dispatchRoute, which switches on the route type, builds a model from the RouteInfo when no data
 * object is passed, and opens a main tab, channel, detail screen, web view or outside URI.
 * openDealDetail splits deals into in-app product pages and outbound click links, and remembers
 * the last outbound deal in static state. openNotificationRoute maps push payload keys onto these
 * same routes.
 */
package com.garterel.promo.diskon.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.activity.BaseActivity;
import com.garterel.promo.diskon.activity.CollectVideoActivity;
import com.garterel.promo.diskon.activity.DealHistoryActivity;
import com.garterel.promo.diskon.activity.FeedChannelActivity;
import com.garterel.promo.diskon.activity.FlashChannelActivity;
import com.garterel.promo.diskon.activity.MainActivity;
import com.garterel.promo.diskon.activity.NewsDetailActivity;
import com.garterel.promo.diskon.activity.ProductDetailActivity;
import com.garterel.promo.diskon.activity.QAPageActivity;
import com.garterel.promo.diskon.activity.VideoDetailActivity;
import com.garterel.promo.diskon.activity.WebViewActivity;
import com.garterel.promo.diskon.data.AccountManager;
import com.garterel.promo.diskon.data.PackageNames;
import com.garterel.promo.diskon.data.UserSync;
import com.garterel.promo.diskon.model.DealInfo;
import com.garterel.promo.diskon.model.IdentityProvider;
import com.garterel.promo.diskon.model.RouteInfo;
import com.garterel.promo.diskon.model.RouteType;
import com.garterel.promo.diskon.model.UserProfile;
import com.garterel.promo.diskon.model.VideoItem;
import com.garterel.promo.diskon.model.WidgetInfo;

import java.util.Map;

public class AppRouter {

  private static final String TAG = "AppRouter";

  /**
   * Shared across all callers; written only by setLastDeal and the outbound path of
   * openDealDetail.
   */
  private static DealInfo lastDeal;

  public static DealInfo getLastDeal() {
    return lastDeal;
  }

  public static void setLastDeal(DealInfo deal) {
    lastDeal = deal;
  }

  public static void openActivity(
      Context context,
      Class<? extends BaseActivity> activity,
      boolean finishCurrent
  ) {
    // When finishCurrent is true the context must be an Activity, or the cast below throws
    // ClassCastException; the new screen is started before the current one finishes.
    context.startActivity(new Intent(context, activity));
    if (finishCurrent) {
      ((Activity) context).finish();
    }
  }

  public static void openDealDetail(Context context, DealInfo deal) {
    AnalyticsTracker.getInstance().logDealItem(deal);
    if (deal == null) {
      Log.e(TAG, "deal info is NULL");
    } else if (deal.isSkip() || deal.getType() == DealInfo.DealType.AD) {
      if (deal.getType() == DealInfo.DealType.AD) {
        IntentUtil.openUri(context, deal.getAdTrackingLink());
      } else {
        String url;
        int sellerId = deal.getSeller();
        // The seller id picks the seller app's package name; whether that package is installed is
        // sent as isinstall and also decides how the URL is opened.
        String sellerPackageName = PackageNames.getPackage(sellerId);
        boolean isAppInstalled = IntentUtil.isAppInstalled(context, sellerPackageName);
        UserProfile currentUser = AccountManager.getInstance().getCurrentUser();
        String inviterId = currentUser.getInviter();
        String gaid = currentUser.getGaid();
        // Example: seller 3, deal 42 and an installed app give a query such as
        // ecommerce_id=3&deal_id=42&...&isinstall=true&src=app&pos= plus the feed source; deal_id
        // uses %d, so getId must return an integer type or String.format throws
        // IllegalFormatConversionException.
        url = String
            .format(
                "%s?ecommerce_id=%s&deal_id=%d&log_id=%s&inviter_id=%s&user_id=%s&gaid=%s&isinstall=%s&src=app&pos=%s",
                "http://deals.example/cps/click",
                sellerId,
                deal.getId(),
                deal.getImpressionUUID(),
                inviterId, currentUser.getUserId(),
                gaid,
                isAppInstalled,
                deal.getFeedFrom()
            );
        // Remembered only for outbound clicks, and before the impression and widget-click events
        // are logged.
        lastDeal = deal;
        AnalyticsTracker.getInstance().logDealImpression(deal);
        AnalyticsTracker.getInstance().logWidgetClick(deal);
        // Installed seller apps go through IntentUtil.openUrl, others through IntentUtil.openUri;
        // both receive the same URL.
        if (isAppInstalled) {
          IntentUtil.openUrl(context, url);
        } else {
          IntentUtil.openUri(context, url);
        }
      }

    } else {
      ProductDetailActivity.openWithProduct(context, deal);
    }
  }

  public static void openVideoDetail(Context context, VideoItem video) {
    AnalyticsTracker.getInstance().logWidgetItem(video);
    if (video == null) {
      Log.e(TAG, "video info is NULL");
      return;
    }
    VideoDetailActivity.startVideoDetailFromItem(context, video);
  }

  public static void openFeedChannel(Context context, IdentityProvider provider,
      RouteInfo routeInfo) {
    FeedChannelActivity.start(context, routeInfo);
  }

  public static void openWebView(Context context, IdentityProvider provider, RouteInfo routeInfo) {
    WebViewActivity.startWithLink(context, routeInfo);
  }

  public static void openNewsDetail(Context context, RouteInfo routeInfo) {
    NewsDetailActivity.openWithNewsItem(context, routeInfo);
  }

  private static void openMainTab(Context context, Activity activity, String tabId) {
    MainActivity.startTab(context, tabId, activity);
  }

  /**
   * Returns the context itself only when it is an Activity; a wrapper around an Activity is not
   * unwrapped, so it yields null.
   */
  private static Activity findActivity(Context context) {
    return context != null && (context instanceof ContextWrapper) && (context instanceof Activity)
        ? (Activity) context : null;
  }

  /**
   * Passes no Activity and no data, so dispatchRoute builds any model it needs from routeInfo
   * alone.
   */
  public static void openRoute(Context context, IdentityProvider provider, RouteInfo routeInfo) {
    openRouteWithActivity(context, provider, routeInfo, null);
  }

  public static void openRouteWithActivity(
      Context context,
      IdentityProvider provider,
      RouteInfo routeInfo,
      Activity activityIn
  ) {
    dispatchRoute(context, provider, routeInfo, activityIn, null, null);
  }

  public static void dispatchRoute(
      Context context,
      IdentityProvider provider,
      RouteInfo routeInfo,
      Activity activityIn,
      Object data,
      Object extra
  ) {
    // A passed-in Activity wins; otherwise the context is used if it is an Activity, else null
    // reaches the main-tab cases.
    Activity activity = activityIn == null ? findActivity(context) : activityIn;
    // The click is logged for every route type, including CHEAPEST with no data, which then
    // returns without opening anything.
    AnalyticsTracker.getInstance().logRouteClick(provider, routeInfo);
    // routeInfo must be non-null, and data must match the case's type (DealInfo, VideoItem, or
    // RouteInfo for CHEAPEST), or the cast throws ClassCastException.
    switch (routeInfo.getType()) {
      case DEAL_DETAIL:
        DealInfo dealInfo = (DealInfo) data;
        if (dealInfo == null) {
          // Without a DealInfo, a minimal one is built from the route's deal id.
          dealInfo = DealInfo.fromId(routeInfo.getDealId());
        }
        openDealDetail(context, dealInfo);
        break;
      case VIDEO_DETAIL:
        VideoItem videoItem = (VideoItem) data;
        if (videoItem == null) {
          // The fallback video takes the route's video id and image, with empty strings, 0 and
          // false for the rest.
          videoItem = new VideoItem(routeInfo.getVideoId(), "", routeInfo.getImage(), "", 0, false);
        }
        openVideoDetail(context, videoItem);
        break;
      case ARTICLE_DETAIL:
      case IMAGE_DETAIL:
        openNewsDetail(context, routeInfo);
        break;

      case HOME:
        openMainTab(context, activity, "tab_home");
        break;
      case RECOMMEND:
        openMainTab(context, activity, "tab_recommend");
        break;
      case FAVORITE:
        openMainTab(context, activity, "tab_fav");
        break;
      case VIDEO_FEED:
        openMainTab(context, activity, "tab_video");
        break;
      case USER_CENTER:
        openMainTab(context, activity, "tab_user_center");
        break;
      case CHANNEL:
        openFeedChannel(context, provider, routeInfo);
        break;
      case CHEAPEST:
        RouteInfo previousRoute = (RouteInfo) data;
        if (previousRoute == null) {
          return;
        }
        // Copies image, title and param from the previous route, sets "app-in" and keeps the
        // previous route's type name, then opens the result as a channel.
        RouteInfo nextRouteInfo = new RouteInfo(previousRoute.getImage(),
            previousRoute.getTitle(), previousRoute.getParam(), "app-in",
            previousRoute.getType().getRouteName());
        openFeedChannel(context, provider, nextRouteInfo);
        break;
      case H5:
        openWebView(context, provider, routeInfo);
        break;
      case APPOUT:
        IntentUtil.openUri(context, routeInfo.getLink());
        break;
      case FLASH:
        FlashChannelActivity.start(context, routeInfo.getParam());
        break;
      default:
        break;
    }
  }


  public static void openCollectVideo(Context context) {
    CollectVideoActivity.start(context);
  }

  public static void openDealHistory(Context context) {
    DealHistoryActivity.start(context);
  }

  public static void openQAPage(Context context) {
    QAPageActivity.start(context);
  }

  public static void openNotificationRoute(Context context, Map<String, String> data) {
    // Every payload value is read through Buffers.getOrDefault with "1" as the default argument; a
    // routeName of "1" matches no case and goes to the default branch.
    String routeName = Buffers.getOrDefault(data, "routeName", "1");
    Bundle bundle = new Bundle();
    bundle.putString("route_name", routeName);
    bundle.putString("deal_id", Buffers.getOrDefault(data, "dealId", "1"));
    bundle.putString("id", Buffers.getOrDefault(data, "id", "1"));
    bundle.putString("batch_id", Buffers.getOrDefault(data, "batchId", "1"));
    // The logged bundle carries route name, deal id, id, batch id and the FCM token, and it is
    // sent before any navigation happens.
    bundle.putString("fcm_token", UserSync.getFcmToken());
    AnalyticsTracker.getInstance().logEvent("notification_click", bundle);
    switch (routeName) {
      case "lowPrice":
        // Low-price pushes open a channel route with param "1" and the localized low_price_title
        // as its title.
        RouteInfo routeInfo = new RouteInfo(
            "",
            context.getString(R.string.low_price_title),
            "1",
            "app-in",
            RouteType.CHANNEL.getRouteName()
        );
        openRoute(context, new WidgetInfo("notification"), routeInfo);
        break;
      case "favorite":
        openRoute(context, new WidgetInfo("notification"), RouteInfo.favorite());
        break;
      case "wallet":
        openRoute(context, new WidgetInfo("notification"), RouteInfo.userCenter());
        break;
      case "flashGo":
        openRoute(context, new WidgetInfo("notification"), RouteInfo.flash(true));
        break;
      case "video":
        openRoute(context, new WidgetInfo("notification"), RouteInfo.videoFeed());
        break;
      case "videoDetail":
        openRoute(context, new WidgetInfo("notification"),
            RouteInfo.videoDetail(Buffers.getOrDefault(data, "videoId", "1")));
        break;
      case "dealDetail":
        openRoute(context, new WidgetInfo("notification"),
            RouteInfo.dealDetail(Buffers.getOrDefault(data, "dealId", "1")));
        break;
      case "login":
        openRoute(context, new WidgetInfo("notification"), RouteInfo.userCenter());
        break;
      case "article":
      case "imageText":
        Intent intent = new Intent(context, NewsDetailActivity.class);
        // The id is parsed to int, so a non-numeric value throws NumberFormatException before the
        // screen opens.
        intent.putExtra("id",
            Integer.parseInt(Buffers.getOrDefault(data, "id", "1")));
        intent.putExtra("uuid", Buffers.getOrDefault(data, "batchId", "1"));
        intent.putExtra("from", "notification");
        NewsDetailActivity.startActivitySafely(context, intent);
        break;
      default:
        Intent defaultIntent = new Intent(context, MainActivity.class);
        // Start in a new task when there is no live activity to launch from
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()
            || ((Activity) context).isDestroyed()) {
          // Without this flag, startActivity from a non-Activity context throws
          // AndroidRuntimeException.
          defaultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(defaultIntent);
        break;
    }
  }


  /**
   * Only ActivityNotFoundException is caught; the toast appears only when errorMsg is non-empty,
   * so a null or empty message fails silently.
   */
  public static void startActivitySafely(Context context, Intent intent, String errorMsg) {
    try {
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      if (!TextUtils.isEmpty(errorMsg)) {
        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
      }
    }
  }

  public static void startShareIntent(Context context, Intent intent) {
    // The share_failure string becomes the toast text when no app can handle the share intent.
    String shareError = context.getResources().getString(R.string.share_failure);
    startActivitySafely(context, intent, shareError);
  }
}
