/*
 * Hosts the Flutter "settings" screen in a FrameLayout that is shown once Flutter draws its first
 * frame. onCreate runs initUi, initChannels, setupChannels and registerGoBackChannel in that
 * order, the same sequence as QAPageActivity. No Intent extras are read. start launches it without
 * a FLAG_ACTIVITY_NEW_TASK fallback.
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

/***
 * 设置页面
 */
public class SettingsActivity extends FlutterBaseActivity {

    /**
     * Assigned by SettingsActivity_ViewBinding from frame_flutter_settings.
     */
    @BindView(R.id.frame_flutter_settings)
    FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initUi();
        initChannels();
        setupChannels();
        super.registerGoBackChannel();
    }

    /**
     * 打开这个页面
     *
     * @param context 上下文
     */
    public static void start(Context context) {
        // Plain startActivity with no FLAG_ACTIVITY_NEW_TASK retry, unlike the detail pages'
        // startActivitySafely.
        context.startActivity(new Intent(context, SettingsActivity.class));
    }


    @Override
    protected void onInit() {
        // The "settings" route name must match a route on the Flutter side.
        flutterView = Flutter.createView(this, getLifecycle(), "settings");
        frameLayout.addView(flutterView);
        // 第一帧绘制后才显示 frameLayout
        flutterView.addFirstFrameListener(() -> SettingsActivity.this.showFrame());
    }

    private void showFrame() {
        frameLayout.setVisibility(View.VISIBLE);
    }

}
