/*
 * Connects WebViewActivity's annotated fields to views in the given source hierarchy and routes
 * back-button clicks to onViewClicked. unbind reverses this. The target and the clicked view are
 * kept in fields so that unbind can clear both the activity's references and the listener.
 */
package com.garterel.promo.diskon.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;

public class WebViewActivity_ViewBinding implements Unbinder {
    private WebViewActivity target;
    private View backBtnView;

    public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
        this.target = target;
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // The back button is looked up once and serves both the backBtn field and the click
        // listener, so the error text names both.
        View view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
        target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", LinearLayout.class);
        this.backBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        WebViewActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.webView = null;
            target.title = null;
            target.backBtn = null;
            this.backBtnView.setOnClickListener(null);
            this.backBtnView = null;
        }
    }
}
