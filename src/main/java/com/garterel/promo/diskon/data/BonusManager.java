/*
 * Holds the app's reward state in one static instance: a table of money, coin and count per reward
 * id, the latest user status, the number of signed check-in days and the user's share results.
 * Reward values start from built-in defaults and are replaced by a server table at most once every
 * ten hours, checked whenever a reward value is read. Network calls run through
 * ThreadUtil.submitNetworkRethrowing, and their listeners are posted back through ThreadUtil.post.
 * Each successful claim or status fetch goes through applyStatus, which rebuilds the UserStatus
 * and stamps the time that refreshStatus uses to throttle requests.
 */
package com.garterel.promo.diskon.data;

import android.util.SparseArray;

import com.garterel.promo.diskon.app.MainApplication;
import com.garterel.promo.diskon.data.Callbacks.BooleanListener;
import com.garterel.promo.diskon.data.Callbacks.LoadListener;
import com.garterel.promo.diskon.model.DealInfo;
import com.garterel.promo.diskon.model.UserStatus;
import com.garterel.promo.diskon.network.ApiClient;
import com.garterel.promo.diskon.network.response_data.BonusResponse;
import com.garterel.promo.diskon.network.response_expression.ActionResultExpression;
import com.garterel.promo.diskon.network.response_expression.BonusExpression;
import com.garterel.promo.diskon.network.response_expression.EffectExpression;
import com.garterel.promo.diskon.network.response_expression.RewardStatusExpression;
import com.garterel.promo.diskon.network.response_expression.ShareResultExpression;
import com.garterel.promo.diskon.network.response_expression.UserStatusExpression;
import com.garterel.promo.diskon.prefs.SharedPrefs;
import com.garterel.promo.diskon.util.FlashLog;
import com.garterel.promo.diskon.util.ThreadUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class BonusManager {
    /**
     * Starts as an empty list and is replaced whole by each loadShares call that gets a non-null
     * reply.
     */
    private List<ShareResultExpression> shareResults = new ArrayList<>();
    /**
     * Swapped atomically for a new table, so readers see either the full old table or the full new
     * one, never a half-filled one.
     */
    private static AtomicReference<SparseArray<BonusReward>> rewardTable;
    private AtomicReference<UserStatus> statusRef = new AtomicReference<>(null);
    private static final BonusManager instance = new BonusManager();
    /**
     * Zero makes the first sync run immediately, since any current time minus zero exceeds the
     * interval.
     */
    private volatile long lastSyncTime = 0;
    /**
     * Time of the last status update or status request, in milliseconds; refreshStatus compares
     * against it.
     */
    private AtomicLong statusTime = new AtomicLong(0);
    /**
     * Set by markDirty so that the next refreshStatus skips its ten-second throttle.
     */
    private volatile boolean forceRefresh = false;
    /**
     * Set from the check-in entry of each status: true while check-ins remain and false once none
     * are left. claimCheckIn does nothing while it is false.
     */
    private volatile boolean adAvailable = true;
    /**
     * Check-in day count, filled from preferences, from a check-in claim or from the action
     * history.
     */
    private AtomicInteger signedDays = new AtomicInteger(0);
    /**
     * Becomes true once the action history has been read, so fetchStatus requests it only until a
     * non-null list arrives.
     */
    private volatile boolean actionsLoaded = false;


    static {
        rewardTable = new AtomicReference<>(new SparseArray<>());
        // Defaults used until the server returns its own table; keys 5 and 7 carry money, and the
        // named rewards carry coins.
        rewardTable.get().put(5, new BonusReward(800, 0, 1));
        rewardTable.get().put(RewardIds.checkIn, new BonusReward(0, 50, 1));
        rewardTable.get().put(RewardIds.invite, new BonusReward(0, 500, 1));
        rewardTable.get().put(7, new BonusReward(800, 0, 1));
        rewardTable.get().put(RewardIds.share, new BonusReward(0, 100, 1));
        rewardTable.get().put(RewardIds.browseDeal, new BonusReward(0, 100, 20));
    }

    public static void sync() {
        instance.syncIfDue();
    }

    private void syncIfDue() {
        // 36,000,000 ms is ten hours.
        if (System.currentTimeMillis() - lastSyncTime >= 36000000L) {
            ThreadUtil.submitNetworkRethrowing(() -> loadSignedDay());
            // The time is recorded before the reward request finishes, so a failed fetch is not
            // retried until the next ten-hour window.
            lastSyncTime = System.currentTimeMillis();
            ThreadUtil.submitNetworkRethrowing(() -> fetchRewards());
        }
    }

    private static void loadSignedDay() {
        Integer day = (Integer) SharedPrefs.getPref(MainApplication.getInstance().getApplicationContext(), "SIGNED_DAY", 0);
        // compareAndSet fills the count from preferences only if nothing else has set it yet, so a
        // value already taken from the server is not overwritten by the stored one.
        if (day != null) instance.signedDays.compareAndSet(0, day);
    }

    private static void fetchRewards() {
        try {
            BonusResponse bonusInfo = ApiClient.getMiscService().getBonuses().execute().body();
            if (bonusInfo != null && bonusInfo.getErrorNo() == 0 && bonusInfo.getData() != null) {
                Map<Integer, BonusExpression> rewards = bonusInfo.getData().getRewards();
                SparseArray<BonusReward> table = new SparseArray<>();
                // A reply with no rewards leaves the table unchanged rather than emptying it.
                if (rewards != null && rewards.size() > 0) {
                    for (Map.Entry<Integer, BonusExpression> entry : rewards.entrySet()) {
                        table.put(entry.getKey().intValue(), new BonusReward(entry.getValue().getMoney(), entry.getValue().getCoin(), entry.getValue().getCount()));
                    }
                }
                if (table.size() > 0) rewardTable.set(table);
            }
        } catch (IOException ex) {
            FlashLog.exception("get bonus error", ex);
        }
    }

    public static UserStatus getStatus() {
        return instance.statusRef.get();
    }

    public static int getRewardMoney(int rewardId) {
        instance.syncIfDue();
        // An id absent from the table makes get return null, and reading money from it throws
        // NullPointerException; the coin and count getters behave the same way.
        return rewardTable.get().get(rewardId).money;
    }

    public static int getRewardCoin(int rewardId) {
        instance.syncIfDue();
        return rewardTable.get().get(rewardId).coin;
    }

    public static int getRewardCount(int rewardId) {
        instance.syncIfDue();
        return rewardTable.get().get(rewardId).count;
    }

    public static void requestBonus(int actionId, DealInfo dealInfo, BonusListener bonusListener) {
        ThreadUtil.submitNetworkRethrowing(() -> claimBonus(actionId, dealInfo, bonusListener));
    }

    private static void claimBonus(int actionId, DealInfo dealInfo, BonusListener bonusListener) {
        try {
            // dealInfo must not be null, since its id is read before the request is sent.
            UserStatusExpression info = ApiClient.getActionService().claimReward(actionId, dealInfo.getId()).execute().body();
            // The listener hears only of a claim that granted coins without error; a rejected
            // claim or an IOException leaves it uncalled.
            if (info != null && info.getEffect().getCoin() != 0 && info.getEffect().getError() == 0) {
                applyStatus(info);
                ThreadUtil.post(() -> notifyBonusChanged(bonusListener, info));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void notifyBonusChanged(BonusListener bonusListener, UserStatusExpression info) {
        bonusListener.bonusChanged(info);
    }

    public static void claimCheckIn(ReceivedListener receivedListener) {
        // No request is made, and the listener is never called, once the last status showed no
        // check-ins remaining.
        if (instance.adAvailable) ThreadUtil.submitNetworkRethrowing(() -> fetchSignedCoins(receivedListener));
    }

    private static void fetchSignedCoins(ReceivedListener receivedListener) {
        Throwable th;
        int coinCount = 0;
        int signedDay = 0;
        try {
            UserStatusExpression info = ApiClient.getActionService().claimReward(RewardIds.checkIn, 0).execute().body();
            if (info != null && info.getEffect().getCoin() != 0 && info.getEffect().getError() == 0) {
                applyStatus(info);
                EffectExpression effect = info.getEffect();
                coinCount = effect.getCoin();
                // Day count is the total coins divided by the per-check-in coin value: with the
                // default of 50, a reward of 150 coins gives day 3.
                signedDay = coinCount / getRewardCoin(RewardIds.checkIn);
                instance.signedDays.set(signedDay);
                // Persisted on the database thread so that the count survives restarts;
                // loadSignedDay reads it back.
                ThreadUtil.submitDatabase(() -> saveSignedDay());
                th = null;
            } else {
                th = null;
            }
        } catch (Throwable th2) {
            th = th2;
        }
        int coinCount2 = coinCount;
        int signedDay2 = signedDay;
        // The listener is always called, with 0 coins and day 0 when the claim failed or threw;
        // non-IO errors are rethrown only after that.
        ThreadUtil.post(() -> notifyReceived(receivedListener, coinCount2, signedDay2));
        if (th != null && !(th instanceof IOException)) {
            throw new RuntimeException(th);
        }
    }

    private static void saveSignedDay() {
        SharedPrefs.putPref(MainApplication.getInstance().getApplicationContext(), "SIGNED_DAY", Integer.valueOf(instance.signedDays.get()));
    }

    private static void notifyReceived(ReceivedListener receivedListener, int coins, int signedDays) {
        receivedListener.received(coins, signedDays);
    }

    private static UserStatus buildStatus(UserStatusExpression userStatusExpression) {
        int money = userStatusExpression.getMoney();
        int coin = userStatusExpression.getCoin();
        boolean inviteCompleted = false;
        boolean shareCompleted = false;
        boolean browseCompleted = false;
        // Each completed flag is true when its reward has no remaining uses; a reward missing from
        // the list leaves its flag false.
        for (RewardStatusExpression rewardStatusExpression : userStatusExpression.getRewardStatus()) {
            if (rewardStatusExpression.getRewardId() == RewardIds.invite) {
                inviteCompleted = rewardStatusExpression.getRemain() == 0;
            }
            if (rewardStatusExpression.getRewardId() == RewardIds.share) {
                shareCompleted = rewardStatusExpression.getRemain() == 0;
            }
            if (rewardStatusExpression.getRewardId() == RewardIds.browseDeal) {
                browseCompleted = rewardStatusExpression.getRemain() == 0;
            }
            if (rewardStatusExpression.getRewardId() == RewardIds.checkIn) {
                instance.adAvailable = rewardStatusExpression.getRemain() != 0;
            }
        }
        // Passes the shared signedDays counter object itself.
        return new UserStatus(money, coin, inviteCompleted, shareCompleted, browseCompleted, instance.signedDays);
    }

    public static void markDirty() {
        instance.forceRefresh = true;
    }

    public static void applyStatus(UserStatusExpression userStatusExpression) {
        long now = System.currentTimeMillis();
        UserStatus status = buildStatus(userStatusExpression);
        // Stamps the time first, so refreshStatus treats this status as fresh for ten seconds.
        instance.statusTime.set(now);
        instance.statusRef.set(status);
    }

    public static void refreshStatus(LoadListener loadListener) {
        // Calls within ten seconds of the last update are skipped entirely, and their listener is
        // never called.
        if (instance.forceRefresh || System.currentTimeMillis() - instance.statusTime.get() > 10000) {
            instance.forceRefresh = false;
            // Set before the request starts, so repeated calls while it runs are also throttled.
            instance.statusTime.set(System.currentTimeMillis());
            ThreadUtil.submitNetworkRethrowing(() -> fetchStatus(loadListener));
        }
    }

    private static void fetchStatus(LoadListener loadListener) {
        Throwable th;
        // A one-element array lets the posted lambda read a value set inside the try block; it
        // stays FAILURE when the body is null or a call throws.
        LoadResult[] loadResultArr = {LoadResult.FAILURE};
        try {
            UserStatusExpression userStatus = ApiClient.getActionService().getUserStatus().execute().body();
            if (userStatus != null) {
                loadResultArr[0] = LoadResult.SUCCESS;
                applyStatus(userStatus);
            }
            if (!instance.actionsLoaded) {
                List<ActionResultExpression> actions = ApiClient.getActionService().getActionResults(0).execute().body();
                if (actions != null) {
                    for (ActionResultExpression result : actions) {
                        if (result.getActionId() == RewardIds.checkIn) {
                            // With several check-in actions, the last one in the list sets the day
                            // count.
                            int signedDay = result.getCoin() / getRewardCoin(RewardIds.checkIn);
                            instance.signedDays.set(signedDay);
                        }
                    }
                    instance.actionsLoaded = true;
                }
            }
            th = null;
        } catch (Throwable th2) {
            th = th2;
        }
        // The listener always gets a result; non-IO errors are rethrown after it is posted.
        ThreadUtil.post(() -> deliverStatus(loadListener, loadResultArr));
        if (th != null && !(th instanceof IOException)) {
            throw new RuntimeException(th);
        }
    }

    private static void deliverStatus(LoadListener loadListener, LoadResult[] loadResultArr) {
        loadListener.onReceived(loadResultArr[0]);
    }

    public void loadShares(int offset, BooleanListener booleanListener) {
        ThreadUtil.submitNetworkRethrowing(() -> fetchShares(offset, booleanListener));
    }

    private void fetchShares(int offset, BooleanListener booleanListener) {
        try {
            List<ShareResultExpression> list = ApiClient.getActionService().getActionShares(offset).execute().body();
            if (list == null) {
                ThreadUtil.post(() -> notifyEmpty(booleanListener));
                return;
            }
            shareResults = list;
            ThreadUtil.post(() -> notifyShareSuccess(booleanListener));
        } catch (IOException e) {
            e.printStackTrace();
            // On an IOException, shareResults keeps its previous list and a non-null listener
            // hears false.
            if (booleanListener != null) {
                ThreadUtil.post(() -> notifyFailed(booleanListener));
            }
        }
    }

    private static void notifyEmpty(BooleanListener booleanListener) {
        booleanListener.onReceived(false);
    }

    private static void notifyShareSuccess(BooleanListener booleanListener) {
        booleanListener.onReceived(true);
    }

    private static void notifyFailed(BooleanListener booleanListener) {
        booleanListener.onReceived(false);
    }

    public List<ShareResultExpression> getShareResults() {
        return shareResults;
    }

    /**
     * checkIn, invite, share and browseDeal match keys of the reward table above.
     */
    public static class RewardIds {
        public static int actionTwo;
        public static int actionThree;
        public static int actionFive;
        public static int actionSix;
        public static int actionSeven;
        public static int actionEight;
        public static int actionNine;
        public static int actionTen;
        public static int actionEleven;
        public static int checkIn;
        public static int invite;
        public static int share;
        public static int browseDeal;

        static {
            actionTwo = 2;
            actionThree = 3;
            actionFive = 5;
            actionSix = 6;
            actionSeven = 7;
            actionEight = 8;
            actionNine = 9;
            actionTen = 10;
            actionEleven = 11;
            checkIn = 20001;
            invite = 20002;
            share = 20003;
            browseDeal = 20004;
        }
    }

    private static class BonusReward {
        /**
         * Money and coin are granted per claim; count is 1 for most defaults and 20 for
         * browseDeal.
         */
        int money;
        int coin;
        int count;

        BonusReward(int money, int coin, int count) {
            this.money = money;
            this.coin = coin;
            this.count = count;
        }
    }

    public interface ReceivedListener {
        void received(int coins, int signedDays);
    }

    public interface BonusListener {
        void bonusChanged(UserStatusExpression userStatusExpression);
    }
}
