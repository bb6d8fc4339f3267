package com.garterel.promo.diskon.data;

import com.garterel.promo.diskon.util.AnalyticsTracker;
import com.garterel.promo.diskon.util.FlashLog;
import com.garterel.promo.diskon.util.ThreadUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Ordered, duplicate-free set of listeners, added and removed on the main thread and notified from
 * a task handed to ThreadUtil.post. Each dispatch copies the set before calling the listeners, so
 * a listener may add or remove others during a notification without disturbing the loop. With
 * oneTime, the set is emptied right after the copy is taken. A listener that throws is logged and
 * reported, and the remaining listeners still run.
 */
public class ListenerSet<T> {

    /**
     * LinkedHashSet keeps the order of adding and ignores a second add of the same listener.
     */
    private Set<T> listeners = new LinkedHashSet<>();

    public void addItem(T item) {
        ThreadUtil.assertMainThread();
        listeners.add(item);
    }

    public void removeItem(T item) {
        ThreadUtil.assertMainThread();
        listeners.remove(item);
    }

    public void dispatch(Callback<T> callback) {
        dispatch(callback, false);
    }

    public void dispatch(Callback<T> callback, boolean oneTime) {
        // Notification is deferred, so any listener added before the posted task runs is included.
        ThreadUtil.post(false, () -> notifyEach(oneTime, callback));
    }

    private void notifyEach(boolean oneTime, Callback callback) {
        List<T> listenerList = new ArrayList<>(listeners);
        if (oneTime) {
            listeners.clear();
        }
        for (T item : listenerList) {
            try {
                callback.accept(item);
            } catch (Exception exc) {
                FlashLog.exception("process listener error", exc);
                AnalyticsTracker.getInstance().reportCrash(exc);

            }
        }
    }

    public interface Callback<E> {
        void accept(E listener);
    }
}
