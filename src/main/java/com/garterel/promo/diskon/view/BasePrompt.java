package com.garterel.promo.diskon.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One view per prompt, rebuilt on each attach; showCount is shared across threads through an
 * AtomicInteger.
 */
public abstract class BasePrompt {
    private View view;
    private PromptManager.PromptType type;
    private Context context;
    private AtomicInteger showCount = new AtomicInteger(0);

    public BasePrompt(Context ctx, PromptManager.PromptType type) {
        this.type = type;
        this.context = ctx;
    }

    /**
     * Records an attempt to show this prompt.
     */
    public void show() {
        incrementShowCount();
    }

    /**
     * Attaches the prompt view to the current window.
     */
    public void attachView() {
        // A new view is built on every call, but it is added only when the context is an Activity
        // that is neither finishing nor destroyed. A view from an earlier call is removed first.
        detachView();
        view = createView();

        if (view == null) {
            return;
        }

        if (context instanceof Activity && !((Activity) context).isFinishing()
                && !((Activity) context).isDestroyed()) {
            addViewToWindow();
        }
    }

    public PromptManager.PromptType getType() {
        return type;
    }

    /**
     * Detaches the prompt view from the current window.
     */
    public void detachView() {
        // This is skipped when no view was created or the Activity is finishing or destroyed.
        if (view != null) {
            if (context instanceof Activity && !((Activity) context).isFinishing()
                    && !((Activity) context).isDestroyed()) {
                removeViewFromWindow();
            }
        }
    }

    public void incrementShowCount() {
        showCount.incrementAndGet();
    }

    public int getShowCount() {
        return showCount.get();
    }

    /**
     * With showCount at 0, 1 or 2, show runs and the count rises; from 3 on, this does nothing.
     */
    public void tryShow() {
        if (!canShowMore()) return;

        show();
    }

    private boolean canShowMore() {
        return getShowCount() < 3;
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Whether the prompt should be shown or not.
     *
     * @return {@code true} if the prompt should be shown.
     */
    public abstract boolean shouldShow();

    public abstract boolean isLoadFinished();

    public abstract boolean isReady();

    /**
     * Create the prompt view, override by subclass.
     *
     * @return the prompt view.
     */
    protected abstract View createView();

    private void addViewToWindow() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Removing first keeps a view that still has a parent from being added again, which
        // WindowManager rejects.
        removeIfAttached(windowManager);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.format = PixelFormat.TRANSLUCENT;

        windowManager.addView(view, lp);
    }

    private void removeViewFromWindow() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        removeIfAttached(windowManager);
    }

    private void removeIfAttached(WindowManager windowManager) {
        if (this.view.getParent() != null) {
            windowManager.removeView(this.view);
        }
    }
}
