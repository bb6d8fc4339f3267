/*
 * Shows a web page inside the app. A caller starts it through one of the two static helpers, which
 * put the page address and heading into the intent. On creation the activity binds its views,
 * enables JavaScript and DOM storage on the WebView, sets the heading text and loads the address.
 * The back button closes the activity.
 */
package com.garterel.promo.diskon.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.model.RouteInfo;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.web_view)
    WebView  webView;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.back_btn)
    LinearLayout backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind, because binding looks up the web view,
        // title and back button in the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        initViews();
        setupWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        // The local title shadows the bound TextView field, so this.title is needed to reach the
        // view.
        this.title.setText(title);

        webView.loadUrl(url);
    }

    /**
     * Both start helpers write the same "url" and "title" extra keys that setupWebView reads back.
     */
    public static void startWithLink(Context context, RouteInfo route) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", route.getLink());
        intent.putExtra("title", route.getTitle());
        context.startActivity(intent);
    }

    public static void startWithUrl(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @OnClick(R.id.back_btn)
    public void onViewClicked() {
        finish();
    }
}
