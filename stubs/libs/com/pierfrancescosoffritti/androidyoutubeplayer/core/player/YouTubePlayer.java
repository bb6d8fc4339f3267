// Stand-in for android-youtube-player (not served by any registry here): the player a ready listener is given.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

public interface YouTubePlayer {
    void loadVideo(String videoId, float startSeconds);
}
