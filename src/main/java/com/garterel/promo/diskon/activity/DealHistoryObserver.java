/*
 * Static registry, shared by the whole process, of activities that are still alive. Its entries
 * are weak, so an activity that is never unregistered still drops out once it is garbage
 * collected.
 */
package com.garterel.promo.diskon.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the live activities, registered in onCreate and unregistered in onDestroy, so exitApp can
 * finish them all. Registering twice keeps one entry.
 */
public class DealHistoryObserver {

    /**
     * The synchronized wrapper guards single calls; iterating still needs the set's own lock, as
     * exitApp takes.
     */
    private static final Set<Activity> activities =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    public static void register(Activity activity) {
        activities.add(activity);
    }

    public static void unregister(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every registered activity that is not already finishing.
     */
    public static void exitApp() {
        ArrayList<Activity> live;
        synchronized (activities) {
            // The copy lets finish and later unregister calls change the set while the loop runs,
            // and it keeps the lock held only briefly.
            live = new ArrayList<>(activities);
        }
        for (Activity activity : live) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
