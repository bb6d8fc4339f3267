/*
 * Binds VideoDetailActivity's four view fields from a source view and wires the back button to
 * onViewClicked through a debouncing listener. The back button view is kept in backButtonView so
 * unbind can remove its listener. unbind nulls target first, so a second call throws
 * IllegalStateException.
 */
package com.garterel.promo.diskon.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public class VideoDetailActivity_ViewBinding implements Unbinder {
    private VideoDetailActivity target;

    private View backButtonView;

    public VideoDetailActivity_ViewBinding(final VideoDetailActivity target, View source) {
        this.target = target;

        View view;
        // A single lookup serves both the field and the click listener. The message names both,
        // for the error raised if the view is missing.
        view = Utils.findRequiredView(source, R.id.back_img_btn, "field 'backImgBtn' and method 'onViewClicked'");
        target.backImgBtn = Utils.castView(view, R.id.back_img_btn, "field 'backImgBtn'", ImageButton.class);
        backButtonView = view;
        // ButterKnife's debouncing listener ignores clicks that come in quick succession, so one
        // burst of taps triggers onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.relative, "field 'frameLayout'", FrameLayout.class);
        target.youTubePlayerView = Utils.findRequiredViewAsType(source, R.id.youtube_player_view, "field 'youTubePlayerView'", YouTubePlayerView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        VideoDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backImgBtn = null;
        target.frameLayout = null;
        target.youTubePlayerView = null;
        target.webView = null;

        // Removing the listener drops its reference to the target activity.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
