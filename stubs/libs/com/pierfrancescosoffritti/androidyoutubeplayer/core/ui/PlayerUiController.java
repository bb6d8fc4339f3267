// Stand-in for android-youtube-player (not served by any registry here): the player's controls.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.ui;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.menu.YouTubePlayerMenu;

public interface PlayerUiController {
    YouTubePlayerMenu getMenu();
}
