/*
 * Embeds the dealHistory Flutter route in a frame layout and shows it after the first rendered
 * frame. onCreate builds the view after initViews, calls setupChannels and registers this activity
 * with DealHistoryObserver. onDestroy unregisters it, so the observer holds the activity only
 * between those two calls.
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

public class DealHistoryActivity extends FlutterBaseActivity {

    @BindView(R.id.frame_flutter_history)
    FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_history);
        initViews();

        flutterView = Flutter.createView(this, getLifecycle(), "dealHistory");
        frameLayout.addView(flutterView);

        flutterView.addFirstFrameListener(() -> showFlutterView());

        setupChannels();
        // Registered last, after the Flutter view and its channels exist.
        DealHistoryObserver.register(this);
    }

    private void showFlutterView() {

        frameLayout.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate.
        DealHistoryObserver.unregister(this);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, DealHistoryActivity.class);
        context.startActivity(starter);
    }

}
