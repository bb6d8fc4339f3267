/*
 * Base fragment that inflates a layout, binds its views with ButterKnife and defers data loading
 * until the fragment is really visible to the user. setUserVisibleHint works out an effective
 * visibility from the fragment's own hint and its parent's hint. It passes that visibility on to
 * at most one child LazyFragment. It then calls lazyLoad when the fragment is visible, or
 * onLazyStop when it is hidden. The viewCreated flag, set in onCreateView and cleared in
 * onDestroyView, gates lazyLoad; if visibility arrives before the view exists, one delayed check
 * retries after 200 ms.
 */
package com.garterel.promo.diskon.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.app.MainApplication;
import com.garterel.promo.diskon.util.ThreadUtil;

public abstract class LazyFragment extends Fragment {
    /**
     * Effective visibility after parent gating, as last computed by setUserVisibleHint.
     */
    private boolean userVisible = false;
    private boolean viewCreated = false;
    /**
     * Raw hint exactly as requested, kept even when the effective hint is forced false; a parent
     * reads it through isVisibleHint to pick which child to show.
     */
    private boolean visibleHint = false;
    private boolean lazyEnabled = false;
    private Object data;
    Unbinder unbinder;

    protected abstract int getLayoutId();
    protected abstract void initViews();
    public abstract void lazyLoad();

    public void onLazyStart() {}
    public void onLazyStop() {}
    public void onUserVisibleChanged(boolean userVisible) {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        // Set only after binding and initViews, so lazyLoad never runs against unbound views.
        viewCreated = true;
        return rootView;
    }

    private void showToast(String text) {
        Toast.makeText(MainApplication.getInstance(), text, Toast.LENGTH_LONG).show();
    }

    protected void showRefreshFailure() {
        showToast(getString(R.string.refresh_failure));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Fragment fragment = this.getParentFragment();
        boolean reallyVisibleHint;
        // With lazy mode on, a fragment with no parent is never made visible through this method,
        // while a nested one is visible only when its parent's hint is true.
        if (lazyEnabled && fragment == null) {
            reallyVisibleHint = false;
        } else if (fragment == null || fragment.getUserVisibleHint()) {
            reallyVisibleHint = isVisibleToUser;
        } else {
            reallyVisibleHint = false;
        }
        this.visibleHint = isVisibleToUser;
        super.setUserVisibleHint(reallyVisibleHint);
        // Children are visited in fragment-manager order: the first whose raw hint is true becomes
        // visible and every other LazyFragment child is hidden, so at most one child loads.
        if (getActivity() != null && reallyVisibleHint && getChildFragmentManager().getFragments().size() > 0) {
            int count = 0;
            for (Fragment f : getChildFragmentManager().getFragments()) {
                if (f instanceof LazyFragment) {
                    if (((LazyFragment)f).isVisibleHint() && count == 0) {
                        f.setUserVisibleHint(true);
                        count++;
                    } else {
                        f.setUserVisibleHint(false);
                    }
                }
            }

            // If no child asked to be visible, the first LazyFragment child is shown by default.
            if (count == 0) {
                for (Fragment f : getChildFragmentManager().getFragments()) {
                    if (f instanceof LazyFragment) {
                        f.setUserVisibleHint(true);
                        break;
                    }
                }
            }
        }

        userVisible = reallyVisibleHint;
        // A visible fragment loads at once if its view exists; otherwise the load is retried once
        // after 200 ms.
        if (userVisible) {
            if (viewCreated) {
                lazyLoad();
            } else {
                // view not created yet, retry shortly
                ThreadUtil.postDelayed(this::loadIfViewCreated, 200);
            }
        } else {
            onLazyStop();
        }
    }

    /**
     * Only one retry is made; if the view still does not exist, nothing loads until the next
     * visibility change.
     */
    private void loadIfViewCreated() {
        if (viewCreated) {
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a later visibility change schedules a retry instead of loading into a
        // destroyed view.
        viewCreated = false;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected boolean isUserVisible() {
        return userVisible;
    }

    public void setLazyEnabled(boolean lazyEnabled) {
        this.lazyEnabled = lazyEnabled;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public boolean isVisibleHint() {
        return visibleHint;
    }
}
