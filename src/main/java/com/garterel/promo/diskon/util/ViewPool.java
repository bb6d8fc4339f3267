/*
 * Caches pre-inflated views keyed by Activity and layout id. obtainView hands out a cached view,
 * or inflates one on the spot when the pool is empty. When a pool is new, or holds three or fewer
 * views, obtainView also schedules a refill, which happens at most once per 200 ms. The refill
 * inflates views on the network executor and posts them back, so the lists are only ever appended
 * to on the main thread. clearActivity drops an Activity's pools in the background.
 */
package com.garterel.promo.diskon.util;

import android.app.Activity;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Manages views for adapters in list views and recycler view,
 * always returns a non-null view, and dynamically generate
 * views when necessary.
 *
 * This class should be accessed only in UI thread
 */
public class ViewPool {

    public static final ViewPool instance = new ViewPool();
    /**
     * A Pair key compares both members with equals, so each Activity instance and layout id get
     * their own list.
     */
    private ConcurrentHashMap<Pair<Activity, Integer>, LinkedList<View>> viewCache = new ConcurrentHashMap<>();
    /**
     * The check and the update in scheduleRefill are separate steps, so concurrent callers could
     * both pass the check.
     */
    private volatile long lastRefillTime = 0L;

    private ViewPool(){}

    /**
     * Drops the pools of finishing or destroyed Activities. Any other pool under 9 views gets
     * three batches of 3. A pool of 2 therefore reaches 11 once the posted batches land, since the
     * size checked here does not include batches still waiting to be posted.
     */
    private void refillPools() {
        for (ConcurrentHashMap.Entry<Pair<Activity, Integer>, LinkedList<View>> entry : viewCache.entrySet()) {
            if (entry.getKey().first.isFinishing() || entry.getKey().first.isDestroyed()){
                viewCache.remove(entry.getKey());
            } else {
                LinkedList<View> cacheList = entry.getValue();
                if (cacheList != null && cacheList.size() < 9) {
                    for (int i = 0; i < 3; i++) {
                        inflateViews(cacheList, entry.getKey().first, entry.getKey().second, 3);
                    }
                }
            }
        }
    }

    private void scheduleRefill() {
        // A call within 200 ms of the last accepted refill is skipped. For example, calls at t=0
        // and t=150 trigger one refill, while a call at t=250 triggers another.
        if (System.currentTimeMillis() - lastRefillTime > 200L) { // do not refill view pools that often.
            lastRefillTime = System.currentTimeMillis();
            ThreadUtil.submitNetworkRethrowing(new Runnable() {
                ViewPool pool;
                Runnable init(ViewPool pool) {
                    this.pool = pool;
                    return this;
                }
                @Override
                public void run() {
                    pool.refillPools();
                }
            }.init(this));
        }
    }

    /**
     * Inflating with a null root ignores the layout-params attributes on the layout's root
     * element. Only the list append is posted to the main thread.
     */
    private void inflateViews(final LinkedList<View> cacheList, Activity source, int layoutId, int inflateCount) {
        final List<View> views = new ArrayList<>(inflateCount);
        LayoutInflater inflater = LayoutInflater.from(source);
        for (int i = 0; i < inflateCount; i++) {
            views.add(inflater.inflate(layoutId, null, false));
        }
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                addAllViews(cacheList, views);
            }
        });
    }

    private static void addAllViews(LinkedList list, List views) {
        list.addAll(views);
    }

    public static View obtainView(Activity source, int layoutId) {
        ThreadUtil.assertMainThread();
        final Pair pair = new Pair(source, layoutId);
        if (instance.viewCache.containsKey(pair)) {
            LinkedList<View> cacheList = instance.viewCache.get(pair);
            if (cacheList != null && cacheList.size() > 0) {
                // The refill is triggered before the removal: a pool of 3 schedules a refill and
                // then hands out one view, leaving 2.
                if (cacheList.size() <= 3) {
                    instance.scheduleRefill();
                }
                return cacheList.removeFirst();
            } else { // we've used all views
                // This empty-pool branch inflates synchronously and does not schedule a refill.
                return LayoutInflater.from(source).inflate(layoutId, null, false);
            }
        } else { // new cache pool is needed
            // putIfAbsent keeps an existing list if another caller has just created one.
            instance.viewCache.putIfAbsent(pair, new LinkedList<View>());
            instance.scheduleRefill();
            return  LayoutInflater.from(source).inflate(layoutId, null, false);
        }
    }

    /**
     * Hint the view pool to init a new pool for an Activity, this is
     * **totally unnecessary** since it should be lazily initialized and refilled
     */
    public static void preparePool(Activity source, int layoutId) {
        // Sets up the pool and refill the way a first obtainView call does, but without inflating
        // a view to return.
        final Pair pair = new Pair(source, layoutId);
        if (!instance.viewCache.containsKey(pair)) {
            instance.viewCache.putIfAbsent(pair, new LinkedList<View>());
            instance.scheduleRefill();
        }
    }

    /**
     * Releases the pools kept for the given Activity
     */
    public static void clearActivity(final Activity activity) {
        // Removal runs on the network pool, so the pools may still exist for a short time after
        // this returns.
        ThreadUtil.submitNetworkRethrowing(new Runnable() {
            @Override
            public void run() {
                removeActivityPools(activity);
            }
        });
    }

    private static void removeActivityPools(Activity activity) {
        Pair pair;
        for (ConcurrentHashMap.Entry<Pair<Activity, Integer>, LinkedList<View>> entry : instance.viewCache.entrySet()) {
            pair = entry.getKey();
            // Compares Activities by identity, so only pools keyed by this exact instance are
            // removed.
            if (pair.first == activity) {
                instance.viewCache.remove(pair);
            }
        }
    }
}
