/*
 * Shared base of the app's screens. onCreate and onDestroy add the activity to and remove it from
 * DealHistoryObserver. The setup hooks all lead into a single ButterKnife bind, the remaining
 * hooks do nothing until a subclass overrides them, and subclasses get a short toast helper.
 */
package com.garterel.promo.diskon.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import io.flutter.view.FlutterView;

/**
 * Base of every screen. The view-setup hooks bind the @BindView fields through ButterKnife, so a
 * subclass calls one of them right after setContentView. Every live screen is kept by
 * DealHistoryObserver so that exitApp can close them all.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set by the Flutter hosts; the channels of FlutterBaseActivity are registered on it.
     */
    protected FlutterView flutterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered only after the platform's onCreate has run, so the activity is already
        // created when it appears in the set.
        DealHistoryObserver.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The weak set would drop a collected activity anyway; removing it here stops exitApp from
        // trying to finish an activity that is already destroyed.
        DealHistoryObserver.unregister(this);
    }

    /**
     * Binds the views of the content view set last; the other hooks below all come here. The
     * bindings are not released in onDestroy, since some screens still use their views there.
     */
    protected void bindViews() {
        // Must run after setContentView, since it reads views from the current content view.
        ButterKnife.bind(this);
    }

    protected void initViews() {
        // Overriding any of these hooks without calling super skips the binding.
        bindViews();
    }

    protected void initUi() {
        bindViews();
    }

    protected void initFlutter() {
        bindViews();
    }

    /**
     * Called before setupViews by screens that never bind themselves, so it binds too.
     */
    protected void readIntentExtras() {
        bindViews();
    }

    /**
     * Hook for screens that fill their bound views after binding.
     */
    protected void setupViews() {
    }

    /**
     * Hook for screens that play a video from their intent.
     */
    protected void loadVideo() {
    }

    /**
     * Hook for screens that rebuild their content, e.g. after the account changed.
     */
    protected void reloadContent() {
    }

    protected void showToast(String text) {
        // Uses the activity as the context, so the toast belongs to this screen's window.
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
