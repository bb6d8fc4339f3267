/*
 * Checks three ways into the video screen: a tray notification opened on MainActivity with a route
 * and an id, a direct start with a YouTube watch URL, and Flutter's goToNative call from the
 * collected-videos page. A YouTube video plays in the native player and leaves the web view
 * hidden; any other video loads its page in the web view, which is made visible. Full screen turns
 * the screen to landscape, and a back press only returns it to portrait. The Flutter panel inside
 * the video screen gets the video's data as an event.
 */
package com.garterel.promo.diskon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebView;

import com.garterel.promo.diskon.activity.CollectVideoActivity;
import com.garterel.promo.diskon.activity.FlutterViewActivity;
import com.garterel.promo.diskon.activity.MainActivity;
import com.garterel.promo.diskon.activity.VideoDetailActivity;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import io.flutter.view.FlutterView;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The video screen (YouTube player or web page, by URL or loaded by id) and the collected videos. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
    /**
     * Flutter calls native code on this channel, and its goToActivity method takes a map whose
     * route picks the native screen to open.
     */
    private static final String GO_TO_NATIVE = "com.garterel.promo.diskon/goToNative";

    @BeforeClass
    public static void startBackend() {
        AppRunner.backend();
    }

    @Test
    public void videoFromANotificationIsLoadedByIdAndPlaysInTheYouTubePlayer() {
        // MainActivity reads these extras as a notification tap and forwards to the video screen,
        // so the next activity followed must be VideoDetailActivity.
        Intent tray = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("from", "notification").putExtra("routeName", "videoDetail").putExtra("id", 4);
        AppRunner.launch(MainActivity.class, tray);
        Activity video = AppRunner.followNext();
        assertTrue(video instanceof VideoDetailActivity);
        YouTubePlayerView player = video.findViewById(R.id.youtube_player_view);
        // The intent carries only id 4 and no URL, so the player's video id must come from the
        // video loaded by that id.
        assertEquals("vid0004", player.getVideoId());
        assertEquals(View.GONE, video.findViewById(R.id.webView).getVisibility());
        player.enterFullScreen();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        // This back press leaves full screen rather than closing: orientation returns to portrait
        // and the activity is not finishing.
        video.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
        assertFalse(video.isFinishing());
        FlutterView panel = AppRunner.flutterView(video);
        assertEquals("videoDetail", panel.getRoute());
        // Listening on the event channel makes the screen send its video; the first event is a map
        // whose id equals the extra, 4.
        panel.listen("com.garterel.promo.diskon/sendVideoToFlutter", null);
        assertEquals(4, ((Map<?, ?>) panel.getEvents("com.garterel.promo.diskon/sendVideoToFlutter").get(0)).get("id"));
    }

    @Test
    public void aYouTubeWatchPageLinkPlaysItsOwnVideo() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
                .putExtra("id", 7).putExtra("url", "https://www.youtube.com/watch?v=vid0007");
        Activity video = AppRunner.launch(VideoDetailActivity.class, start);
        // Given a watch-page URL, the player takes its v parameter, here vid0007.
        assertEquals("vid0007", ((YouTubePlayerView) video.findViewById(R.id.youtube_player_view)).getVideoId());
    }

    @Test
    public void collectedVideosOpenFromFlutterAndAWebVideoPlaysInThePage() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FlutterViewActivity.class).putExtra("route", "myIncomes");
        Activity incomes = AppRunner.launch(FlutterViewActivity.class, start);
        Map<String, Object> args = new HashMap<>();
        args.put("route", "/video_favorite");
        // goToActivity replies with the route it was given, echoed back to Dart.
        assertEquals("/video_favorite", AppRunner.flutterView(incomes).invokeMethod(GO_TO_NATIVE, "goToActivity", args));
        Activity collected = AppRunner.followNext();
        assertTrue(collected instanceof CollectVideoActivity);
        FlutterView flutter = AppRunner.flutterView(collected);
        assertEquals("collectVideo", flutter.getRoute());

        // The same map is reused: route and from are overwritten and id is added, so this call
        // asks for video 5 as opened from the collected page.
        args.put("route", "/video");
        args.put("id", 5);
        args.put("from", "collectVideo");
        flutter.invokeMethod(GO_TO_NATIVE, "goToActivity", args);
        Activity video = AppRunner.followNext();
        assertTrue(video instanceof VideoDetailActivity);
        WebView web = video.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, web.getVisibility());
        // Video 5 is not played by the YouTube player, so its page URL goes to the web view, which
        // is shown instead.
        assertEquals("http://video.example/play/5.html", shadowOf(web).getLastLoadedUrl());
    }
}
