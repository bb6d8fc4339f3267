/*
 * List-backed DataSource whose getData hands out a copy, while subclasses change the live list
 * through posted append and remove calls. A page counts as SUCCESS when fetchPage returns true and
 * as EMPTY otherwise. refresh trims the list back to thirty items.
 */
package com.garterel.promo.diskon.data;

import com.garterel.promo.diskon.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class ListDataSource<T> extends DataSource<List<T>> {
    private int maxSize = 30;

    @Override
    public List<T> getData() {
        // Callers get a snapshot, so changing it does not touch the stored list.
        return copyItems();
    }

    public ListDataSource(List<T> data) {
        super(data);
    }

    public ListDataSource() {
        this(new ArrayList());
    }

    public List<T> copyItems() {
        return new ArrayList(super.getData());
    }

    @Override
    protected void clearItems() {
        peekData().clear();
    }

    @Override
    protected LoadResult loadPage(int page) throws java.io.IOException {
        if (fetchPage(page)) {
            return LoadResult.SUCCESS;
        }
        return LoadResult.EMPTY;
    }

    @Override
    public void refresh(boolean refresh) {
        if (refresh) {
            // trims the list back to maxSize items
            int delta = peekData().size() - this.maxSize;
            for (int i = 0; i < delta; i++) {
                if (peekData().size() > 0) {
                    peekData().remove(peekData().size() - 1);
                }
            }
            // The next loadMore asks for page 1.
            setPage(1);
            if (delta > 0) {
                notifyDataChanged();
            }
        }
    }

    public void append(List<T> items) {
        appendItems(items, true);
    }

    public void appendItems(List<T> items, boolean notifyObserver) {
        ThreadUtil.post(() -> addItems(items, notifyObserver));
    }

    private void addItems(List<T> items, boolean notifyObserver) {
        peekData().addAll(items);
        if (notifyObserver) {
            notifyDataChanged();
        }
    }

    protected void removeLater(List<T> items) {
        removeDeferred(items, true);
    }

    protected void removeDeferred(List<T> items, boolean notifyObserver) {
        // Removes every element equal to one in items.
        ThreadUtil.post(() -> removeItems(items, notifyObserver));
    }

    private void removeItems(List<T> items, boolean notifyObserver) {
        peekData().removeAll(items);
        if (notifyObserver) {
            notifyDataChanged();
        }
    }

    @Deprecated
    protected boolean fetchPage(int page) throws java.io.IOException {
        // Subclasses override this; the default reports no data, so loadPage returns EMPTY.
        return false;
    }
}
