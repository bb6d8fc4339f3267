/*
 * Keeps favorite and reminder flags for deals in memory in one shared instance, with a separate
 * ExpiringCache keyed by deal id for each StateKind. Writers store an ItemState that pairs the
 * deal with an active flag, and addReminder also marks the deal as a favorite. Lookups return the
 * stored flag, or the caller's default when the id has no entry. getFavorites collects the deals
 * whose favorite entry is active. READ gets its own cache, but no method here reads or writes it.
 */
package com.garterel.promo.diskon.data;

import android.util.SparseArray;

import com.garterel.promo.diskon.model.DealInfo;
import com.garterel.promo.diskon.model.UserAwareDealInfo;
import com.garterel.promo.diskon.util.ExpiringCache;

import java.util.ArrayList;
import java.util.List;

public class FavoriteRemindStore {

    private static final FavoriteRemindStore INSTANCE = new FavoriteRemindStore();
    /**
     * Keyed by StateKind.id and filled in the constructor, so get returns a cache for each of the
     * three kinds.
     */
    private SparseArray<ExpiringCache<Integer, ItemState>> stateByKind = new SparseArray<>();

    public static class ItemState {
        public DealInfo item;
        public boolean active;

        public ItemState(DealInfo item, boolean active) {
            // Every stored item ends up as a UserAwareDealInfo: a plain DealInfo is wrapped, and
            // one that is already of that type is kept as is rather than wrapped twice.
            if (item instanceof UserAwareDealInfo) {
                this.item = item;
            } else {
                this.item = new UserAwareDealInfo(item);
            }
            this.active = active;
        }
    }

    public FavoriteRemindStore() {
        for (StateKind kind : StateKind.values()) {
            // Every kind gets its own cache, built with the same two arguments.
            stateByKind.put(kind.id, new ExpiringCache<>(2000, 1500));
        }
    }

    public static FavoriteRemindStore getInstance() {
        return INSTANCE;
    }

    public void addFavorite(DealInfo item) {
        stateByKind.get(StateKind.FAV.id).put(item.getId(), new ItemState(item, true));
    }

    public void restoreFavorites(List<DealInfo> items) {
        for (DealInfo item : items) {
            // Restored entries are stored with active false. isFavorite then returns false for
            // them and getFavorites leaves them out, but the id now has an entry, so the caller's
            // default no longer applies.
            stateByKind.get(StateKind.FAV.id).put(item.getId(), new ItemState(item, false));
        }
    }

    public void addReminder(DealInfo item) {
        // Adding a reminder also records the deal as an active favorite.
        addFavorite(item);
        stateByKind.get(StateKind.REMIND.id).put(item.getId(), new ItemState(item, true));
    }

    public void removeReminder(DealInfo item) {
        // Removal stores an inactive entry instead of deleting the key, so isReminded returns
        // false afterwards even when the caller passes true as the default.
        stateByKind.get(StateKind.REMIND.id).put(item.getId(), new ItemState(item, false));
    }

    private boolean stateOrDefault(ItemState ret, boolean defaultVal) {
        if (ret == null) {
            return defaultVal;
        }
        return ret.active;
    }

    private boolean getStateFlag(int id, ExpiringCache<Integer, ItemState> states, boolean defaultVal) {
        // A key that is present but whose get returns null still falls back to defaultVal through
        // stateOrDefault.
        if (states.containsKey(id)) {
            return stateOrDefault(states.get(id), defaultVal);
        }
        return defaultVal;
    }

    /**
     * activeIfAbsent is used only when the id has no entry. For example, after removeReminder on
     * deal 7, isReminded(7, true) returns false.
     */
    public boolean isReminded(int id, boolean activeIfAbsent) {
        return getStateFlag(id, stateByKind.get(StateKind.REMIND.id), activeIfAbsent);
    }

    public boolean isFavorite(int id, boolean activeIfAbsent) {
        return getStateFlag(id, stateByKind.get(StateKind.FAV.id), activeIfAbsent);
    }

    public List<DealInfo> getFavorites() {
        ExpiringCache<Integer, ItemState> cache = stateByKind.get(StateKind.FAV.id);
        List<DealInfo> result = new ArrayList<>();
        // Order follows cache.values(), and only entries with active true are returned.
        for (ItemState item : cache.values()) {
            if (item.active) {
                result.add(item.item);
            }
        }
        return result;
    }

    private enum StateKind {
        /**
         * These ids are the SparseArray keys in stateByKind.
         */
        FAV(0), READ(1), REMIND(2);
        public int id;

        StateKind(int id) {
            this.id = id;
        }
    }
}
