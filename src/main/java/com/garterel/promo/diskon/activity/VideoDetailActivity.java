/*
 * Plays one video above a Flutter view that receives the video's id, uuid and keyword. onCreate
 * binds views, calls the base class's initFlutter and initChannels, loads the video and registers
 * a receiver for the "activity.finish" broadcast. onDestroy releases both players and unregisters
 * that receiver. A URL from the intent, or one fetched by id through VideoFeedLoader, goes to the
 * YouTube player view if it contains "youtube", and to the WebView otherwise. A WebView
 * full-screen video is shown in a black, touch-absorbing container on the window's decor view.
 */
package com.garterel.promo.diskon.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.broadcast_receiver.FinishSelfBroadcastReceiver;
import com.garterel.promo.diskon.data.VideoFeedLoader;
import com.garterel.promo.diskon.model.VideoDetailParams;
import com.garterel.promo.diskon.model.VideoItem;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.menu.YouTubePlayerMenu;

import io.flutter.facade.Flutter;
import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;

public class VideoDetailActivity extends FlutterBaseActivity {

    /**
     * The bound fields here are assigned by VideoDetailActivity_ViewBinding when ButterKnife.bind
     * runs.
     */
    @BindView(R.id.back_img_btn)
    ImageButton backImgBtn;

    private VideoFeedLoader videoLoader;


    @BindView(R.id.relative)
    FrameLayout frameLayout;


    /**
     * Filled in loadVideo and sent whole to Flutter each time the event channel is listened to.
     */
    private HashMap<String, Object> flutterArgs;

    private BroadcastReceiver finishReceiver;
    /**
     * Set in showCustomView and called in hideCustomView to tell the WebView the custom view is
     * gone.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    @BindView(R.id.youtube_player_view)
    YouTubePlayerView youTubePlayerView;
    @BindView(R.id.webView)
    WebView webView;

    /**
     * Non-null only while a WebView full-screen view is shown. It guards against showing twice or
     * hiding when nothing is shown.
     */
    private View customView;
    private FrameLayout fullscreenContainer;

    /**
     * One shared MATCH_PARENT params object, used for both the container and the view inside it.
     */
    protected static final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    public VideoDetailActivity() {
        videoLoader = new VideoFeedLoader();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);
        initFlutter();
        this.loadVideo();
        this.initChannels();
        // The receiver registered here is unregistered in onDestroy. The two calls must stay
        // paired, since unregistering a receiver that was never registered throws.
        registerFinishReceiver();
    }

    private void registerFinishReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("activity.finish");
        this.finishReceiver = new FinishSelfBroadcastReceiver();
        registerReceiver(this.finishReceiver, filter);
    }


    @Override
    protected void loadVideo() {
        Intent intent = this.getIntent();
        this.flutterArgs = new HashMap<>();
        // id defaults to 0 when the extra is absent. It is used for fetching only when url is null
        // or empty.
        int id = intent.getIntExtra("id", 0);
        String uuid = intent.getStringExtra("uuid");
        String url = intent.getStringExtra("url");
        String kw = intent.getStringExtra("kw");
        this.flutterArgs.put("id", id);
        this.flutterArgs.put("uuid", uuid);
        this.flutterArgs.put("kw", kw);
        if (TextUtils.isEmpty(url)) {
            // The fetch is asynchronous and its result arrives in onVideoLoaded.
            this.videoLoader.loadVideo((resultCode, data) -> onVideoLoaded(resultCode, data), id);
        } else {
            playUrl(url);
        }
    }

    /**
     * resultCode is ignored. Only non-null data is used, and it must be a VideoItem or the cast
     * throws. Null data leaves both players as the layout set them.
     */
    private void onVideoLoaded(int resultCode, Object data) {
        if (data != null) {
            VideoItem videoItem = (VideoItem) data;
            String url = videoItem.getUrl();
            playUrl(url);
        }
    }

    private void playUrl(String url) {
        // Any URL containing "youtube" anywhere goes to the YouTube player, and every other URL
        // goes to the WebView.
        if (url.contains("youtube")) {
            playYoutube(url);
        } else {
            loadWebVideo(url);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebVideo(String url) {
        youTubePlayerView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        WebSettings webSetting = webView.getSettings();
        // JavaScript is enabled for the web video page, while all three file-access settings below
        // are turned off.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);

        webSetting.setAllowFileAccess(false);
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setSupportZoom(true);
        webSetting.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE fetches the page from the network each time.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebChromeClient(new WebChromeClient(){

            @Override
            public View getVideoLoadingProgressView() {
                // Returns an empty full-size frame as the progress view shown while the video
                // loads.
                FrameLayout frameLayout = new FrameLayout(VideoDetailActivity.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                VideoDetailActivity.this.showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                VideoDetailActivity.this.hideCustomView();
            }
        });
        webView.loadUrl(url);
    }

    private void playYoutube(String url) {
        webView.setVisibility(View.GONE);
        youTubePlayerView.setVisibility(View.VISIBLE);
        // Adding the player as a lifecycle observer lets it follow this activity's lifecycle.
        getLifecycle().addObserver(youTubePlayerView);
        youTubePlayerView.addYouTubePlayerListener(new com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer initializedYouTubePlayer) {
                assert url != null;
                // The video id follows "embed/" in the URL, or is the "v" of a watch page; fall back
                // to a default video
                String[] split = url.split("embed/");
                String key = "ihc5T9aliOI";
                // For a URL ending ".../embed/abc123", split gives two parts and the key is
                // "abc123", including any query text after it. For a watch URL with v=xyz, split
                // has one part and the key comes from v.
                if (split.length > 1) {
                    key = split[1];
                } else if (Uri.parse(url).getQueryParameter("v") != null) {
                    key = Uri.parse(url).getQueryParameter("v");
                }

                initializedYouTubePlayer.loadVideo(key, 0.0F);
                // The full-screen listener is added only after the player reports ready.
                setupYoutubeOrientation();
            }
        });

    }

    @Override
    protected void onInit() {
        // Creates the Flutter view on the "videoDetail" route inside frameLayout. The frame
        // becomes visible only after Flutter draws its first frame.
        this.flutterView = Flutter.createView(this, this.getLifecycle(), "videoDetail");
        this.frameLayout.addView(this.flutterView);
        flutterView.addFirstFrameListener(() -> showFlutterFrame());

        // Each listen on this channel sends flutterArgs as one event. The channel name must match
        // the one used on the Flutter side.
        EventChannel eventChannel = new EventChannel(this.flutterView, "com.garterel.promo.diskon/sendVideoToFlutter");
        eventChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                events.success(flutterArgs);
            }

            @Override
            public void onCancel(Object arguments) {

            }
        });

        super.setupChannels();
    }

    private void showFlutterFrame() {
        frameLayout.setVisibility(View.VISIBLE);
    }


    @OnClick(R.id.back_img_btn)
    public void onViewClicked() {
        finish();
    }

    public static void startVideoDetail(Context context, VideoDetailParams params) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("id", params.getId());
        intent.putExtra("uuid", params.getUuid());
        intent.putExtra("url", params.getUrl());
        intent.putExtra("from", params.getFrom());
        intent.putExtra("kw", params.getKeyword());

        // If starting fails with AndroidRuntimeException, for example because the context is not
        // an activity, it retries with FLAG_ACTIVITY_NEW_TASK.
        try {
            context.startActivity(intent);
        } catch (AndroidRuntimeException exception) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    /**
     * Builds the params from the item's id, url, uuid and from values, then starts the screen the
     * same way.
     */
    public static void startVideoDetailFromItem(Context context, VideoItem item) {
        VideoDetailParams params = new VideoDetailParams(item.getId(), item.getUrl(), item.getUuid(), item.getFrom());
        startVideoDetail(context, params);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Dismisses the YouTube player menu on any configuration change, such as the rotation
        // triggered by full screen.
        YouTubePlayerMenu menu = this.youTubePlayerView.getPlayerUiController().getMenu();
        menu.dismiss();
    }

    /**
     * The two listener callbacks switch between landscape and portrait. One adds FLAG_FULLSCREEN
     * and the other clears it.
     */
    private void setupYoutubeOrientation() {
        youTubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                VideoDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                VideoDetailActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                VideoDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                VideoDetailActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The first back press only leaves YouTube full screen, and a later one finishes the
        // screen.
        if (youTubePlayerView.isFullScreen()) {
            youTubePlayerView.exitFullScreen();

        } else {
            super.onBackPressed();
        }
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // A second show while one view is displayed is refused by telling the WebView to hide the
        // new view at once.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        Window window = getWindow();
        FrameLayout decor = (FrameLayout) window.getDecorView();
        // The container sits on the decor view so it covers the whole window, including the bound
        // layout.
        fullscreenContainer = new BlockingFrameLayout(this);
        fullscreenContainer.addView(view, fullScreenParams);
        decor.addView(fullscreenContainer, fullScreenParams);
        customView = view;
        // false here means full screen, as setFullscreenFlags treats its argument as "normal
        // screen".
        setFullscreenFlags(false);
        customViewCallback = callback;

    }

    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        // Restores normal screen, removes the container, clears the state, and only then tells the
        // WebView the view is hidden.
        setFullscreenFlags(true);
        Window window = getWindow();
        FrameLayout decor = (FrameLayout) window.getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * Its black background and an onTouchEvent that always returns true consume every touch that
     * reaches it, so views beneath the full-screen video do not react.
     */
    static class BlockingFrameLayout extends FrameLayout {
        public BlockingFrameLayout(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouchEvent(MotionEvent ev) {
            return true;
        }
    }

    private void setFullscreenFlags(boolean normalScreen) {
        int flag;
        if (normalScreen) {
            flag = 0;
        } else {
            flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        // The mask FLAG_FULLSCREEN limits the change to that one bit: true clears it with flag 0,
        // and false sets it.
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView and the YouTube player, then unregisters the receiver added in
        // onCreate.
        webView.destroy();
        youTubePlayerView.release();
        unregisterReceiver(finishReceiver);
    }
}
