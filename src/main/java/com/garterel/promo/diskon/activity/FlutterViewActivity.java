/*
 * Hosts a Flutter view inside a frame layout and opens the Flutter route passed in the "route"
 * extra, which start puts on the intent. onCreate sets the layout, binds views, creates the view
 * for that route, adds it to the frame, shows the frame on the first frame and then sets up
 * channels.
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

public class FlutterViewActivity extends FlutterBaseActivity {

  @BindView(R.id.frame_flutter) FrameLayout frameLayout;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_flutter_view);
    bindViews();

    // A missing extra gives a null route, and that null is passed unchanged to Flutter.createView.
    String route = getIntent().getStringExtra("route");
    flutterView = Flutter.createView(this, getLifecycle(), route);
    frameLayout.addView(flutterView);
    // Reveal the container once Flutter has drawn its first frame
    flutterView.addFirstFrameListener(this::showFrame);

    setupChannels();
  }

  private void showFrame() {
    frameLayout.setVisibility(View.VISIBLE);
  }

  public static void start(Context context, String route) {
    final Intent intent = new Intent(context, FlutterViewActivity.class);
    intent.putExtra("route", route);
    context.startActivity(intent);
  }

}
