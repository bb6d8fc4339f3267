/*
 * Each constant is a process-wide event channel with its own listener set, and postEvent delivers
 * its arguments to every registered listener on the main thread. Listeners are called in the order
 * they were added, and a listener added twice is stored once.
 */
package com.garterel.cari.promo.diskon.executor;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public enum EventDispatcher {

    ArticleLikeStatus,

    ProductFlashRemindStatus,
    ;

    public abstract static interface OnEventListener {

        public abstract void onEvent(Object... args);
    }

    private final LinkedHashSet<OnEventListener> mOnEventListenerSet = new LinkedHashSet<OnEventListener>();

    public void addListener(final OnEventListener onEventListener) {
        ThreadPool.ensureThread();

        // A null listener is ignored.
        if (onEventListener != null) {
            mOnEventListenerSet.add(onEventListener);
        }
    }

    public void postEvent(final Object ... args) {
        // Passing false lets a caller already on the main thread notify listeners at once; callers
        // on other threads post the delivery to the main handler.
        ThreadPool.runOnUiThread(false, new Runnable() {

            @Override
            public void run() {
                notifyListeners(args);
            }
        });
    }

    private void notifyListeners(final Object... args) {
        ThreadPool.ensureThread();

        if (!mOnEventListenerSet.isEmpty()) {
            // Iterating a copy lets a listener add listeners during delivery without a
            // ConcurrentModificationException; listeners added that way first hear the next event.
            for (OnEventListener onEventListener : new ArrayList<OnEventListener>(mOnEventListenerSet)) {
                onEventListener.onEvent(args);
            }
        }
    }
}
