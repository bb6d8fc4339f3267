/*
 * All public methods synchronize on the cache; an access-ordered LinkedHashMap enforces the size
 * limit, and each value carries an elapsedRealtime deadline checked when the entry is read.
 * Expired entries are removed only when get, containsKey or values touches them, so until then
 * they still count toward maxSize.
 */
package com.garterel.promo.diskon.util;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A map that holds at most maxSize entries (the least recently used goes first) and forgets an
 * entry expireSeconds after it was put.
 */
public class ExpiringCache<K, V> {
    private final long expireMillis;
    private final LinkedHashMap<K, Item<V>> entries;

    public ExpiringCache(final int maxSize, int expireSeconds) {
        // Multiplied as a long, so large second counts cannot overflow int; 0 makes every entry
        // expire at once.
        this.expireMillis = expireSeconds * 1000L;
        // The true flag orders entries by access, so get and containsKey move a key to the tail;
        // with maxSize 2, putting a, putting b, getting a and then putting c evicts b.
        this.entries = new LinkedHashMap<K, Item<V>>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, Item<V>> eldest) {
                return size() > maxSize;
            }
        };
    }

    public synchronized void put(K key, V value) {
        // elapsedRealtime counts from boot and ignores wall-clock changes; putting the same key
        // again resets its deadline.
        entries.put(key, new Item<>(value, SystemClock.elapsedRealtime() + expireMillis));
    }

    public synchronized V get(K key) {
        Item<V> entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        if (entry.expired()) {
            entries.remove(key);
            return null;
        }
        return entry.value;
    }

    public synchronized boolean containsKey(K key) {
        Item<V> entry = entries.get(key);
        if (entry != null && entry.expired()) {
            entries.remove(key);
            return false;
        }
        return entry != null;
    }

    /**
     * A copy of the live values, least recently used first.
     */
    public synchronized List<V> values() {
        List<V> result = new ArrayList<>();
        Iterator<Item<V>> iterator = entries.values().iterator();
        while (iterator.hasNext()) {
            Item<V> entry = iterator.next();
            if (entry.expired()) {
                iterator.remove();
            } else {
                result.add(entry.value);
            }
        }
        return result;
    }

    private static class Item<V> {
        final V value;
        final long expiresAt;

        Item(V value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }

        boolean expired() {
            // At exactly expiresAt the entry already counts as expired.
            return SystemClock.elapsedRealtime() >= expiresAt;
        }
    }
}
