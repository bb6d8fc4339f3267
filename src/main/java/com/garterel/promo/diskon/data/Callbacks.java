/*
 * Listener interfaces that the data classes share for data changes, finished tasks, boolean
 * outcomes and LoadResult delivery.
 */
package com.garterel.promo.diskon.data;

public interface Callbacks {
    public interface DataChangeListener {
        void onDataChanged();
    }

    public interface FinishListener {
        void onFinished(int code, Object data);
    }

    @Deprecated
    public interface BooleanListener {
        void onReceived(boolean success);
    }

    public interface LoadListener {
        void onReceived(LoadResult loadResult);
    }
}
