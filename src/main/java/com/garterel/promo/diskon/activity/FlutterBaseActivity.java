/*
 * Bridges Flutter screens to native Android features through named method channels. setupChannels
 * does nothing while flutterView is null; otherwise it attaches one handler per channel name for
 * sharing, closing the screen, reading the advertising id, checking installed apps, opening native
 * pages, changing gender, coin updates and native ads, then registers the ad view plugin. Each
 * handler dispatches on the call's method name and answers through MethodChannel.Result, mostly
 * with notImplemented for unknown methods. Subclasses get an onInit hook through initChannels and
 * can register only the goBack channel with registerGoBackChannel.
 */
package com.garterel.promo.diskon.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.garterel.cari.promo.diskon.actions.SearchController;
import com.garterel.cari.promo.diskon.activity.SearchResultActivity;
import com.garterel.cari.promo.diskon.item.SearchType;
import com.garterel.promo.diskon.adview.AdViewRegistrar;
import com.garterel.promo.diskon.data.AccountManager;
import com.garterel.promo.diskon.data.BonusManager;
import com.garterel.promo.diskon.data.PackageNames;
import com.garterel.promo.diskon.model.ArticleInfo;
import com.garterel.promo.diskon.model.UserProfile;
import com.garterel.promo.diskon.model.VideoItem;
import com.garterel.promo.diskon.util.AppRouter;
import com.garterel.promo.diskon.util.DeviceInfo;
import com.garterel.promo.diskon.util.IntentUtil;
import com.facebook.share.model.ShareLinkContent;
import com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;

public abstract class FlutterBaseActivity extends BaseActivity{
    /**
     * Only forwards to onInit, which does nothing unless a subclass overrides it.
     */
    public void initChannels(){
        onInit();
    }
    public void setupChannels() {
        if (flutterView != null) {
            // Each channel name is fixed and must match the name the Flutter side calls exactly.
            new MethodChannel(flutterView, "com.garterel.promo.diskon/share").setMethodCallHandler(
                    (call, result) -> handleShare(call, result)
            );

            new MethodChannel(flutterView, "com.garterel.promo.diskon/goBack").setMethodCallHandler(
                    (call, result) -> handleGoBack(call, result)
            );

            new MethodChannel(flutterView, "com.garterel.promo.diskon/gaid").setMethodCallHandler(
                    (call, result) -> handleGaid(call, result)
            );

            new MethodChannel(flutterView, "com.garterel.promo.diskon/checkAppIsExist").setMethodCallHandler(
                    (call, result) -> handleCheckAppExist(call, result)
            );

            new MethodChannel(flutterView, "com.garterel.promo.diskon/goToNative").setMethodCallHandler(
                    (call, result) -> handleGoToNative(call, result)
            );

            new MethodChannel(flutterView, "com.garterel.promo.diskon/sexChanged").setMethodCallHandler(
                    (call, result) -> handleSexChanged(call, result)
            );

            new MethodChannel(flutterView, "com.garterel.promo.diskon/coin_notification").setMethodCallHandler(
                    (call, result) -> handleCoinNotification(call, result)
            );

            new MethodChannel(flutterView, "com.garterel.promo.diskon/ad").setMethodCallHandler(
                    (call, result) -> handleAd(call, result)
            );

            AdViewRegistrar.register(flutterView.getPluginRegistry().registrarFor("com.garterel.promo.diskon.BaliAdViewPlugin"));
        }
    }

    // Shares through the requested app, or opens its store page when it is not installed
    private void handleShare(MethodCall call, MethodChannel.Result result) {
        // url is used as a link for FaceBook, Messenger and System but as a local file path for
        // WhatsApp and Instagram, where FileProvider turns it into a content URI; msg is used only
        // by WhatsApp.
        String url = call.argument("url");
        String msg = call.argument("msg");
        switch (call.method) {
            // Each app-specific branch follows the same pattern: if the app is installed, share
            // and reply success; otherwise open its store page and reply cancel. Any exception
            // becomes an error reply.
            case "FaceBook":
                try {
                    if (DeviceInfo.isPackageInstalled(this, "com.facebook.katana")) {
                        ShareLinkContent content = new ShareLinkContent.Builder()
                                .setContentUrl(Uri.parse(url))
                                .build();

                        com.facebook.share.widget.ShareDialog.show(this, content);

                        // The share reward is only marked pending on the path where sharing was launched.
                        AccountManager.getInstance().setShareRewardPending(true);
                        result.success("success");
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.setData(Uri.parse("market://details?id=com.facebook.katana"));
                        startActivity(intent);
                        result.success("cancel");
                    }

                } catch (Exception e) {
                    result.error("error", e.toString(), "");
                    e.printStackTrace();
                }
                break;
            case "WhatsApp":
                try {
                    if (DeviceInfo.isPackageInstalled(this, "com.whatsapp")) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker"));
                        // getUriForFile throws IllegalArgumentException for a file outside the
                        // provider's configured paths, and the catch turns that into an error
                        // reply.
                        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.garterel.promo.diskon.provider", new File(url)));
                        intent.setType("*/*");
                        intent.putExtra(Intent.EXTRA_TEXT, msg);
                        // Lets the receiving app read the content URI for this share.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);
                        AccountManager.getInstance().setShareRewardPending(true);
                        result.success("success");
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.setData(Uri.parse("market://details?id=com.whatsapp"));
                        startActivity(intent);
                        result.success("cancel");
                    }
                } catch (Exception e) {
                    result.error("error", e.toString(), "");
                    e.printStackTrace();
                }
                break;
            case "Instagram":
                try {
                    if (DeviceInfo.isPackageInstalled(this, "com.instagram.android")) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/png");
                        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.garterel.promo.diskon.provider", new File(url)));
                        intent.setPackage("com.instagram.android");
                        startActivity(intent);
                        AccountManager.getInstance().setShareRewardPending(true);
                        result.success("success");
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.setData(Uri.parse("market://details?id=com.instagram.android"));
                        startActivity(intent);
                        result.success("cancel");
                    }
                } catch (Exception e) {
                    result.error("error", e.toString(), "");
                    e.printStackTrace();
                }
                break;
            case "Messenger":
                try {
                    if (DeviceInfo.isPackageInstalled(this, "com.facebook.orca")) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, url);
                        intent.setPackage("com.facebook.orca");
                        startActivity(intent);
                        AccountManager.getInstance().setShareRewardPending(true);
                        result.success("success");
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.setData(Uri.parse("market://details?id=com.facebook.orca"));
                        startActivity(intent);
                        result.success("cancel");
                    }

                } catch (Exception e) {
                    result.error("error", e.toString(), "");
                    e.printStackTrace();
                }
                break;
            case "System":
                // No install check here; if nothing handles ACTION_SEND, startActivity throws
                // ActivityNotFoundException and the reply is an error.
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, url);
                    startActivity(intent);
                    AccountManager.getInstance().setShareRewardPending(true);
                    result.success("success");
                } catch (Exception e) {
                    result.error("error", e.toString(), "");
                    e.printStackTrace();
                }
                break;
            default:
                // Unknown share targets answer notImplemented, which reaches Flutter as a
                // MissingPluginException.
                result.notImplemented();
        }
    }

    private void handleGoBack(MethodCall call, MethodChannel.Result result) {
        finish();
    }

    /**
     * The static handlers need no activity state; handlers that start pages or check apps stay
     * instance methods because they pass this as the Context.
     */
    private static void handleGaid(MethodCall call, MethodChannel.Result result) {
        // Answers every method on this channel the same way, with the current user's advertising
        // id.
        String gaid = AccountManager.getInstance().getCurrentUser().getGaid();
        result.success(gaid);
    }

    private void handleCheckAppExist(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("checkApkExist")) {
            // Flutter sends a numeric packageId, and PackageNames maps it to a package name before
            // the install check.
            boolean isInstalled = IntentUtil.isAppInstalled(this, PackageNames.getPackage(call.<Integer>argument("packageId")));
            result.success(isInstalled);
        } else {
            result.notImplemented();
        }
    }

    private void handleGoToNative(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("goToActivity")) {
            String routeName = call.argument("route");
            if (routeName != null) {
                // Every route, including one not listed here, is answered with its own name once
                // the switch finishes.
                switch (routeName) {
                    case "artical":
                        int newsId = call.<Integer>argument("id");
                        String from = call.argument("from");
                        String uuid = call.argument("uuid");

                        // An id of 0 opens nothing, but the call is still answered with the route.
                        if (newsId != 0) NewsDetailActivity.openWithParams(this, new ArticleInfo(newsId, uuid, from));
                        break;
                    case "/product":
                        int productId = call.<Integer>argument("id");
                        String productFrom = call.argument("from");
                        String productUuid = call.argument("uuid");

                        if (productId != 0) ProductDetailActivity.openWithParams(this, new ArticleInfo(productId, productUuid, productFrom));
                        break;
                    case "/qa":
                        AppRouter.openQAPage(this);
                        break;
                    case "/browsingHistory":
                        AppRouter.openDealHistory(this);
                        break;
                    case "/video_favorite":
                        AppRouter.openCollectVideo(this);
                        break;
                    case "home":
                        // Sends the activity.finish broadcast instead of starting a page;
                        // whichever receivers listen for that action decide what closes.
                        Intent intent = new Intent();
                        intent.setAction("activity.finish");
                        sendBroadcast(intent);
                        break;
                    case "search":
                        String keyword = call.argument("searchText");
                        String impressionId = call.argument("impressionId");
                        // Opens article search results for the keyword, marked as coming from a
                        // content tag.
                        SearchResultActivity.start(this, SearchType.Article, keyword, impressionId, SearchController.InputMethod.CONTENT_TAG);
                        break;
                    case "/video":
                        int videoId = call.<Integer>argument("id");
                        String videoFrom = call.argument("from");
                        String videoUuid = call.argument("uuid");

                        // Unlike the article and product routes, the video route opens without
                        // checking for a zero id.
                        AppRouter.openVideoDetail(this, new VideoItem(videoId, null, null, null, 0L, false, videoUuid, videoFrom));
                        break;
                }
                result.success(routeName);
            }
        } else {
            result.notImplemented();
        }
    }

    private static void handleSexChanged(MethodCall call, MethodChannel.Result result) {

        if (call.method.equals("sexChanged")) {
            // true selects FEMALE and false selects MALE.
            boolean isFemale = call.<Boolean>argument("sex");
            AccountManager.getInstance().setGender(isFemale ? UserProfile.Gender.FEMALE : UserProfile.Gender.MALE);
            result.success("success");
        } else {
            result.notImplemented();
        }
    }

    private static void handleCoinNotification(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("coin")) {
            // The reply is sent as soon as markDirty returns.
            BonusManager.markDirty();
            result.success("success");
        } else {
            result.notImplemented();
        }
    }

    private static void handleAd(MethodCall call, MethodChannel.Result result){
        switch (call.method){
            case "prepareAd":
                String unitId = call.argument("unitId");
                // Success is sent as soon as loadAd returns, so it only means a load was
                // requested; checkHasAd reports whether an ad is available for the unit.
                BaliNativeAd.loadAd(unitId);
                result.success("success");
                break;
            case "checkHasAd":
                String id = call.argument("unitId");
                result.success(BaliNativeAd.hasAd(id));
                break;
            default:
                result.notImplemented();
        }
    }

    /**
     * Empty hook that initChannels runs, for subclasses to override.
     */
    protected void onInit() {

    }
    protected void registerGoBackChannel() {
        // Uses the same channel name as setupChannels, so registering again replaces the earlier
        // handler; both handlers finish the activity.
        new MethodChannel(flutterView,"com.garterel.promo.diskon/goBack").setMethodCallHandler(
            (call, result) -> finishOnGoBack(call, result)
        );
    }
    private void finishOnGoBack(MethodCall call, MethodChannel.Result result) {
        finish();
    }
}
