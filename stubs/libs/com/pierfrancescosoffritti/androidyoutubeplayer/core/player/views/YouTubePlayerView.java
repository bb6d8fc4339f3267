// Stand-in for android-youtube-player (not served by any registry here): a plain view with no web
// player; it tells its listeners onReady and keeps the id of the video it is asked to load.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleObserver;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.PlayerUiController;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerView extends FrameLayout implements LifecycleObserver {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<YouTubePlayerFullScreenListener> fullScreenListeners = new ArrayList<>();
    /**
     * Loading only records the id; nothing plays, unlike the library's web player.
     */
    private final YouTubePlayer player = (videoId, startSeconds) -> YouTubePlayerView.this.videoId = videoId;
    // No popup menu is ever open in this plain view, so there is nothing to dismiss.
    private final PlayerUiController uiController = () -> () -> { };
    private String videoId;
    private boolean fullScreen;
    private boolean released;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener is told onReady on the next main-loop turn, as the player becomes ready.
     */
    public boolean addYouTubePlayerListener(final AbstractYouTubePlayerListener listener) {
        handler.post(() -> {
            if (!released) {
                listener.onReady(player);
            }
        });
        return true;
    }

    /** The id of the video the player was last asked to load, or null. */
    public String getVideoId() {
        return videoId;
    }

    public boolean addFullScreenListener(YouTubePlayerFullScreenListener listener) {
        return fullScreenListeners.add(listener);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void enterFullScreen() {
        if (!fullScreen) {
            fullScreen = true;
            for (YouTubePlayerFullScreenListener l : new ArrayList<>(fullScreenListeners)) {
                l.onYouTubePlayerEnterFullScreen();
            }
        }
    }

    public void exitFullScreen() {
        if (fullScreen) {
            fullScreen = false;
            for (YouTubePlayerFullScreenListener l : new ArrayList<>(fullScreenListeners)) {
                l.onYouTubePlayerExitFullScreen();
            }
        }
    }

    public PlayerUiController getPlayerUiController() {
        return uiController;
    }

    public void release() {
        // Only stops onReady calls still waiting; the library would also tear down its web player.
        released = true;

    }
}
