/*
 * Hosts the Flutter "QA" screen in a FrameLayout that becomes visible after Flutter's first frame.
 * onCreate runs initUi, initChannels, setupChannels and registerGoBackChannel in that order;
 * unlike the detail pages, it passes no extras and opens no event channel. start launches it
 * without the FLAG_ACTIVITY_NEW_TASK retry the detail pages use.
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

public class QAPageActivity extends FlutterBaseActivity {

    /**
     * Assigned by QAPageActivity_ViewBinding from frame_flutter_qa.
     */
    @BindView(R.id.frame_flutter_qa)
    FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qapage);
        initUi();
        initChannels();
        setupChannels();
        super.registerGoBackChannel();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, QAPageActivity.class));
    }


    @Override
    protected void onInit() {
        // The "QA" route name must match a route on the Flutter side.
        flutterView = Flutter.createView(this, getLifecycle(), "QA");
        frameLayout.addView(flutterView);
        // 第一帧绘制后才显示 frameLayout
        flutterView.addFirstFrameListener(() -> QAPageActivity.this.showFrame());
    }

    private void showFrame() {
        frameLayout.setVisibility(View.VISIBLE);
    }
}
