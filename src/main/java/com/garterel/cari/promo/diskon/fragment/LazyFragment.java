package com.garterel.cari.promo.diskon.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Defers loadData until the fragment is both visible and its activity is created, in either order.
 */
public abstract class LazyFragment extends BaseFragment {
    private boolean visible;
    private boolean activityCreated;
    /**
     * tryLoad sets it false after the one load.
     */
    private boolean loadPending = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            visible = true;
            tryLoad();
        } else {
            visible = false;
            onInvisible();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
        tryLoad();
    }

    // Loads data only once, the first time the fragment is visible after its activity was created
    private void tryLoad() {
        if (activityCreated && visible && loadPending) {
            loadData();
            loadPending = false;
        }
    }

    public abstract void loadData();

    private void onInvisible() {

    }
}
