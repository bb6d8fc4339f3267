/*
 * Fixed at construction and read only through getters. A row never changes itself, so showing or
 * hiding the dot means building a new ProfileOption.
 */
package com.garterel.promo.diskon.model;

import android.view.View;

/**
 * One row of the profile page: icon and title resources, whether the red dot shows, and the
 * click action.
 */
public class ProfileOption {
    private int iconRes;
    private int titleRes;
    private boolean showRedDot;
    /**
     * Stored as given and may be null; the code that binds the row decides what a null listener
     * means.
     */
    private View.OnClickListener onClickListener;

    public ProfileOption(int iconRes, int titleRes, boolean showRedDot, View.OnClickListener onClickListener) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.showRedDot = showRedDot;
        this.onClickListener = onClickListener;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
}
