// Stand-in for android-youtube-player (not served by any registry here): the player's options menu.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.menu;

public interface YouTubePlayerMenu {
    void dismiss();
}
