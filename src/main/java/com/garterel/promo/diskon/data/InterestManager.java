/*
 * Singleton list source of the interest tags the current user may choose from, plus a per-user map
 * of the interest ids already chosen. init starts a background read of the saved map and a network
 * fetch, then registers for account changes, each of which triggers a new fetch. The fetch fills
 * cachedInterests with every offered tag and, when the server lists the user's picks, replaces
 * userInterestMap. Both AtomicReferences are swapped as whole values, so readers on other threads
 * see either the old value or the new one. fetchPage publishes the tags only while the user has no
 * recorded picks.
 */
package com.garterel.promo.diskon.data;

import com.garterel.promo.diskon.app.MainApplication;
import com.garterel.promo.diskon.constants.AppConstants;
import com.garterel.promo.diskon.model.Tag;
import com.garterel.promo.diskon.model.UserProfile;
import com.garterel.promo.diskon.network.ApiClient;
import com.garterel.promo.diskon.network.request_data.UserInterestRequest;
import com.garterel.promo.diskon.network.response_data.BaseResponse;
import com.garterel.promo.diskon.network.response_expression.InterestExpression;
import com.garterel.promo.diskon.network.response_expression.OptionalInterestExpression;
import com.garterel.promo.diskon.prefs.SharedPrefs;
import com.garterel.promo.diskon.util.FlashLog;
import com.garterel.promo.diskon.util.ThreadUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class InterestManager extends ListDataSource<Tag> implements AccountManager.AccountChangeListener {

    private static final InterestManager INSTANCE = new InterestManager();
    /**
     * Starts empty, so needsInterestChoice is false until a fetch succeeds.
     */
    private AtomicReference<List<Tag>> cachedInterests = new AtomicReference<>(new ArrayList<>());
    /**
     * Keyed by user id, and each value lists that user's chosen interest ids.
     */
    private AtomicReference<Map<String, List<Integer>>> userInterestMap = new AtomicReference<>(new HashMap<String, List<Integer>>());
    private volatile boolean loading = false;

    public List<Tag> getInterestsToChoose() {
        if (needsInterestChoice()) {
            return cachedInterests.get();
        }
        // Returned when no choice is needed, for example before any tags have loaded.
        return new ArrayList<>(0);
    }

    // True when interests are loaded and the current user has not chosen any yet.
    private boolean needsInterestChoice() {
        String userId = null;
        UserProfile profile = AccountManager.getInstance().getCurrentUser();
        if (profile != null) {
            userId = profile.getUserId();
        }
        // Example: with the map {"u1": [3, 5]} and current user "u1", the user counts as
        // initialized and gets an empty list. With no entry, or an empty list, the tags are
        // offered if any are loaded.
        boolean interestMapInitialized = profile != null && userId != null
                && userInterestMap.get().containsKey(userId) && userInterestMap.get().get(userId).size() > 0;
        return cachedInterests.get().size() > 0 && !interestMapInitialized;
    }

    private void loadCachedInterests() {
        ThreadUtil.submitDatabase(this::loadFromPreferences);
    }

    private void loadFromPreferences() {
        String interestJsonStr = (String) SharedPrefs.getPref(MainApplication.getInstance().getBaseContext(), AppConstants.userInterestMapKey, "");
        if (interestJsonStr != null && interestJsonStr.length() > 0) {
            Gson gson = new Gson();
            Map<String, List<Integer>> map = gson.fromJson(interestJsonStr, Map.class);
            // A map the server already sent is newer and stays; the server never sends an empty one.
            Map<String, List<Integer>> current = userInterestMap.get();
            // compareAndSet compares against the exact empty instance just read, so a server map
            // set between the read and this call is not overwritten.
            if (current.isEmpty()) userInterestMap.compareAndSet(current, map);
        }
    }

    private void requestInterests() {
        // The loading flag prevents a second fetch from being queued, and only onAccountChanged
        // clears it.
        if (!loading) {
            loading = true;
            ThreadUtil.submitNetworkRethrowing(this::fetchInterests);
        }
    }

    private void fetchInterests() {

        try {
            BaseResponse<InterestExpression> response = ApiClient.getFavoriteService().getInterests().execute().body();
            // errorNo 0 counts as success. Any other value, or a missing body, leaves both
            // references unchanged.
            if (response != null && response.getErrorNo() == 0) {
                List<Tag> items = new ArrayList<>();
                for (OptionalInterestExpression expression : response.getData().getInterests()) {
                    Tag item = new Tag(expression.getID(), expression.getIDName());
                    items.add(item);
                }

                Map<String, List<Integer>> map = new HashMap<>();
                List<Integer> interestIds = new ArrayList<>();
                if (response.getData().getUserInterests().size() > 0) {
                    String userID = null;
                    // Every entry is collected under the last user id seen. For example, entries
                    // (u1, 3) and (u1, 5) give {"u1": [3, 5]}.
                    for (UserInterestRequest request : response.getData().getUserInterests()) {
                        userID = request.getUserID();
                        interestIds.add((int) request.getInterestID());
                    }
                    if (userID != null) {
                        map.put(userID, interestIds);
                        // The whole map is replaced, so in-memory picks held for other user ids
                        // are dropped.
                        userInterestMap.set(map);
                    }
                }
                INSTANCE.cachedInterests.set(items);
            }

        } catch (Throwable e) {
            FlashLog.exception("get interests error", e);
            // An IOException is only logged, so a network failure ends quietly. Any other error is
            // rethrown wrapped in a RuntimeException.
            if (!(e instanceof IOException)) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void init() {
        // The preference load runs on the database thread and the fetch on the network thread.
        // Either may finish last, but the saved map never replaces one from the server.
        INSTANCE.loadCachedInterests();
        INSTANCE.requestInterests();
        AccountManager.getInstance().addAccountListener(INSTANCE);
    }

    public static InterestManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void onAccountChanged() {
        // loading is cleared first so that requestInterests starts a fresh fetch for the new
        // account even if an earlier one was marked as started.
        loading = false;
        requestInterests();
    }

    @Override
    protected boolean fetchPage(int page) {
        // The page is ignored. The data is whatever getInterestsToChoose returns at this moment.
        setData(getInterestsToChoose());
        return true;
    }
}
