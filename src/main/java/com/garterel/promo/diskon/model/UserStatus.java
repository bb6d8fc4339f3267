/*
 * Snapshot of the user center state built in one constructor call; every field is fixed except the
 * check-in count, which follows whatever changes the shared AtomicInteger receives later.
 */
package com.garterel.promo.diskon.model;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Balance and task state for the user center. The check-in counter is shared, not copied, so
 * getCheckInDays() reads its current value.
 */
public class UserStatus {
    private int money;
    private int coins;
    private boolean inviteCompleted;
    private boolean shareCompleted;
    private boolean browseCompleted;
    private AtomicInteger checkInDays;

    public UserStatus(int money, int coins, boolean inviteCompleted, boolean shareCompleted,
                      boolean browseCompleted, AtomicInteger checkInDays) {
        this.money = money;
        this.coins = coins;
        this.inviteCompleted = inviteCompleted;
        this.shareCompleted = shareCompleted;
        this.browseCompleted = browseCompleted;
        // The reference itself is stored, so increments made elsewhere show up here; passing null
        // makes getCheckInDays throw NullPointerException.
        this.checkInDays = checkInDays;
    }

    public int getMoney() {
        return money;
    }

    public int getCoins() {
        return coins;
    }

    public int getCheckInDays() {
        // get() reads the counter's latest value, e.g. 3 if another holder incremented it from 2
        // after construction.
        return checkInDays.get();
    }

    public boolean isInviteCompleted() {
        return inviteCompleted;
    }

    public boolean isShareCompleted() {
        return shareCompleted;
    }

    public boolean isBrowseCompleted() {
        return browseCompleted;
    }
}
