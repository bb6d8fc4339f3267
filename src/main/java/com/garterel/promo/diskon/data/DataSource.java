/*
 * Base class for paged data holders. A subclass supplies loadPage, and this class runs it on a
 * network thread, tracks the next page index and delivers the result to every LoadListener queued
 * in the meantime. initLoading and moreLoading keep one load of each kind in flight; later callers
 * only add their listener to the queue and share the running load's result. Data changes reach
 * DataChangeListener observers through notifyDataChanged. loadInitial, loadMore and setPage assert
 * the main thread.
 */
package com.garterel.promo.diskon.data;

import com.garterel.promo.diskon.constants.AppConstants;
import com.garterel.promo.diskon.util.DeviceUtil;
import com.garterel.promo.diskon.util.FlashLog;
import com.garterel.promo.diskon.util.ThreadUtil;

import java.io.IOException;

public abstract class DataSource<T> {
    private T data;
    private final ListenerSet<Callbacks.DataChangeListener> dataObservers = new ListenerSet<>();
    private boolean initLoading = false;
    private final ListenerSet<Callbacks.LoadListener> loadCallbacks = new ListenerSet<>();
    private boolean moreLoading = false;
    /**
     * Index of the next page loadMore will request; it starts at 0, and reset puts it back there.
     */
    private int pageIndex = 0;

    public DataSource(T data) {
        this.data = data;
    }

    public T getData() {
        return this.data;
    }

    protected T peekData() {
        return this.data;
    }

    protected void setData(T data) {
        // The new data is applied later through a posted task, not during this call.
        replaceData(data, true);
    }

    private void reset() {
        this.pageIndex = 0;
        clearItems();
        notifyDataChanged();
    }

    protected void setPage(int page) {
        ThreadUtil.assertMainThread();
        this.pageIndex = page;
    }

    protected void replaceData(T data, boolean notifyObserver) {
        ThreadUtil.post(() -> applyData(data, notifyObserver));
    }

    private void applyData(Object obj, boolean notifyDataChanged) {
        this.data = (T) obj;
        if (notifyDataChanged) {
            notifyDataChanged();
        }
    }

    public void loadInitial(Callbacks.LoadListener completeListener) {
        ThreadUtil.assertMainThread();
        if (this.initLoading) {
            this.loadCallbacks.addItem(completeListener);
            return;
        }
        this.initLoading = true;
        reset();
        // Queued ahead of the loadMore chain so the flag clears when that load's result is
        // dispatched; if a loadMore is already running, the initial load shares its result.
        this.loadCallbacks.addItem(result -> onInitialDone(result));
        loadMore(completeListener);
    }

    private void onInitialDone(LoadResult result) {
        this.initLoading = false;
    }

    public void loadMore(Callbacks.LoadListener listener) {
        ThreadUtil.assertMainThread();
        if (this.moreLoading) {
            this.loadCallbacks.addItem(listener);
            return;
        }
        this.moreLoading = true;
        // Queued first so the flag clears in the same dispatch that delivers the result, including
        // the low-memory EMPTY case.
        this.loadCallbacks.addItem(result -> onMoreDone(result));
        this.loadCallbacks.addItem(listener);
        // Captured before the increment, so the first call loads page 0 and leaves pageIndex at 1.
        int page = this.pageIndex;
        // Past lowMemoryMaxPage pages on a low-memory device, every queued listener gets EMPTY
        // and pageIndex is not advanced.
        if (page > AppConstants.lowMemoryMaxPage && DeviceUtil.isMemoryLow()) {
            FlashLog.info("in low memory, do not load more");
            this.loadCallbacks.dispatch(callback -> notifyLoadError(callback), true);
            return;
        }
        this.pageIndex++;
        // fetchPage runs on a network thread and hands the result to everything queued above.
        ThreadUtil.submitNetworkRethrowing(() -> fetchPage(page));
    }

    private void onMoreDone(LoadResult result) {
        this.moreLoading = false;
    }

    private static void notifyLoadError(Callbacks.LoadListener completeListener) {
        completeListener.onReceived(LoadResult.EMPTY);
    }

    private void fetchPage(int page) {
        Throwable th = null;
        LoadResult result;
        try {
            result = loadPage(page);
        } catch (Throwable th2) {
            th = th2;
            // A thrown error is wrapped as a LoadResult so that listeners still get a value.
            result = new LoadResult(th);
        }
        LoadResult finalResult = result;
        // The dispatch is posted to the main thread, where listeners are notified. They always get
        // a result, even when loadPage threw.
        this.loadCallbacks.dispatch(callback -> deliver(finalResult, callback), true);
        // IOExceptions end here; any other error is rethrown after the listeners are scheduled.
        if (th != null && !(th instanceof IOException)) {
            throw new RuntimeException(th);
        }
    }

    private static void deliver(LoadResult result, Callbacks.LoadListener listener) {
        listener.onReceived(result);
    }

    protected abstract LoadResult loadPage(int page) throws IOException;

    protected void clearItems() {
    }

    public void refresh(boolean refresh) {
    }

    public void notifyDataChanged() {
        this.dataObservers.dispatch(callback -> callback.onDataChanged());
    }

    public void addDataObserver(Callbacks.DataChangeListener listener) {
        this.dataObservers.addItem(listener);
    }

    public void removeDataObserver(Callbacks.DataChangeListener listener) {
        this.dataObservers.removeItem(listener);
    }
}
