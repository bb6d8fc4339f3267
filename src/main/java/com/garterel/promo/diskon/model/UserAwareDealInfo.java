/*
 * Copies a deal and answers isRemind and isFavorite through FavoriteRemindStore by the deal's id,
 * handing the store the flag the deal was built with; every other getter is inherited.
 */
package com.garterel.promo.diskon.model;

import androidx.annotation.NonNull;

import com.garterel.promo.diskon.data.FavoriteRemindStore;

public class UserAwareDealInfo extends DealInfo {
    public static UserAwareDealInfo wrap(@NonNull DealInfo dealInfo) {
        // An already wrapped deal is returned as is, so wrapping twice makes no second copy.
        if (dealInfo instanceof UserAwareDealInfo) {
            return (UserAwareDealInfo) dealInfo;
        } else {
            return new UserAwareDealInfo(dealInfo);
        }
    }

    public UserAwareDealInfo(@NonNull DealInfo dealInfo) {
        super(dealInfo);
    }


    @Override
    public boolean isRemind() {
        return FavoriteRemindStore.getInstance().isReminded(getId(), super.isRemind());
    }

    @Override
    public boolean isFavorite() {
        return FavoriteRemindStore.getInstance().isFavorite(getId(), super.isFavorite());
    }
}
