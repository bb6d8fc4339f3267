/*
 * Hosts the Flutter "artical" screen and hands it article parameters. The static openers put id,
 * uuid, from and kw into the Intent and launch it through startActivitySafely. onCreate runs
 * initUi, initExtras, initChannels and registerFinishReceiver in that order, and initExtras copies
 * the Intent values into the extras map. In onInit an EventChannel handler sends that map to
 * Flutter whenever Flutter starts listening, so it reads extras at listen time rather than when
 * the handler is set. The frame stays hidden until Flutter draws its first frame, and an
 * "activity.finish" receiver lives from onCreate to onDestroy.
 */
package com.garterel.promo.diskon.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.broadcast_receiver.FinishSelfBroadcastReceiver;
import com.garterel.promo.diskon.model.ArticleInfo;
import com.garterel.promo.diskon.model.RouteInfo;

import io.flutter.facade.Flutter;
import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;

public class NewsDetailActivity extends FlutterBaseActivity {
    @BindView(R.id.frame_flutter_product)
    FrameLayout frameLayout;

    private HashMap<String, Object> extras;

    private BroadcastReceiver finishReceiver;

    /**
     * Only the id is passed, so uuid, from and kw reach Flutter as null.
     */
    public static void openWithNewsItem(Context context, RouteInfo routeInfo) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("id", routeInfo.getContentId());
        startActivitySafely(context, intent);
    }

    public static void openWithParams(Context context, ArticleInfo articleInfo) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("id", articleInfo.getId());
        intent.putExtra("uuid", articleInfo.getUuid());
        intent.putExtra("from", articleInfo.getFrom());
        intent.putExtra("kw", articleInfo.getKeyword());
        startActivitySafely(context, intent);
    }

    /**
     * If the retry also throws, the exception propagates; setFlags replaces any flags already on
     * the Intent.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (AndroidRuntimeException e) {
            // {@link android.util.AndroidRuntimeException} is thrown when context is not an activity and {@link Intent.FLAG_ACTIVITY_NEW_TASK} is not set
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        initUi();
        initExtras();
        initChannels();
        registerFinishReceiver();
    }

    /**
     * The receiver is kept in a field so onDestroy can unregister the same instance.
     */
    private void registerFinishReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("activity.finish");
        finishReceiver = new FinishSelfBroadcastReceiver();
        registerReceiver(finishReceiver, filter);
    }

    private void initExtras() {
        Intent intent = getIntent();
        extras = new HashMap<>();
        // A missing id becomes 0 in the map.
        extras.put("id", intent.getIntExtra("id", 0));
        extras.put("uuid", intent.getStringExtra("uuid"));
        extras.put("from", intent.getStringExtra("from"));
        extras.put("kw", intent.getStringExtra("kw"));
    }


    @Override
    protected void onInit() {
        // The "artical" route name and the channel name below must match the names the Flutter
        // side uses.
        flutterView = Flutter.createView(this, getLifecycle(), "artical");
        frameLayout.addView(flutterView);
        // 第一帧绘制后才显示 frameLayout
        flutterView.addFirstFrameListener(() -> NewsDetailActivity.this.showFrame());
        // Set up flutterView's channel callbacks.
        super.setupChannels();
        EventChannel eventChannel =
                new EventChannel(flutterView, "com.garterel.promo.diskon/sendNewsToFlutter");
        eventChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object o, EventChannel.EventSink eventSink) {
                // Every new listen sends the current map once; onCancel does nothing, so nothing
                // further is sent.
                eventSink.success(extras);
            }

            @Override
            public void onCancel(Object o) {
            }
        });
    }

    private void showFrame() {
        frameLayout.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with registerFinishReceiver in onCreate.
        unregisterReceiver(finishReceiver);
    }
}
