/*
 * Hosts a Flutter view for the collectVideo route inside a frame layout and shows the frame once
 * Flutter draws its first frame. onCreate inflates the layout, calls initViews, creates and embeds
 * the Flutter view, and then calls setupChannels. start launches the screen from any context.
 */
package com.garterel.promo.diskon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.garterel.promo.diskon.R;

import io.flutter.facade.Flutter;

public class CollectVideoActivity extends FlutterBaseActivity {

    @BindView(R.id.frame_flutter_collect_video)
    FrameLayout frameLayout;



    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_video);
        // frameLayout is used just below, so it has to be set by this point.
        initViews();

        flutterView = Flutter.createView(this, getLifecycle(), "collectVideo");
        frameLayout.addView(flutterView);

        // Makes the frame visible once Flutter has rendered its first frame.
        flutterView.addFirstFrameListener(() -> showFlutterView());

        setupChannels();

    }

    @Override
    protected void onInit() {

    }

    private void showFlutterView() {

        frameLayout.setVisibility(View.VISIBLE);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, CollectVideoActivity.class);
        context.startActivity(starter);
    }


}
