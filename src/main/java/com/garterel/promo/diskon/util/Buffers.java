/*
 * Static helpers and small collection classes: a lazily built value guarded by double-checked
 * locking, a plain list type, a queue that trims itself to a size limit, plus number formatting
 * and null-tolerant lookups.
 */
package com.garterel.promo.diskon.util;

import android.text.TextUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

/**
 * Small containers and helpers shared by the data layer.
 */
public class Buffers {

    /**
     * Builds its value with create() on the first get(), once, even when several threads ask at
     * the same moment.
     */
    public static abstract class LazyHolder<T> {
        /**
         * volatile, so a thread that sees a non-null value also sees the object create() fully
         * built.
         */
        private volatile T value;

        protected abstract T create();

        public T get() {
            T result = value;
            if (result == null) {
                synchronized (this) {
                    // Checks again under the lock, because another thread may have finished
                    // create() while this one waited.
                    result = value;
                    if (result == null) {
                        result = create();
                        // If create() returns null, value stays null and the next get() calls
                        // create() again; the same holds when create() throws.
                        value = result;
                    }
                }
            }
            return result;
        }
    }

    /**
     * The backing list of the paged loaders.
     */
    public static class ListBuffer<T> extends ArrayList<T> {
    }

    /**
     * Keeps only the last capacity elements: adding to a full queue drops the oldest.
     */
    public static class BoundedQueue<T> extends LinkedList<T> {
        private final int capacity;

        public BoundedQueue(int capacity) {
            this.capacity = capacity;
        }

        @Override
        public boolean add(T item) {
            // Appends first, then trims from the head; with capacity 3 holding a, b, c, adding d
            // leaves b, c, d. Only add(T) trims; addFirst and add(index, item) do not.
            super.add(item);
            while (size() > capacity) {
                removeFirst();
            }
            return true;
        }
    }

    /**
     * Groups thousands the Indonesian way, so 1500000 gives "1.500.000".
     */
    public static String formatAmount(int amount) {
        return NumberFormat.getIntegerInstance(new Locale("in", "ID")).format(amount);
    }

    /**
     * The value under key, or defaultValue when the map is null or holds no value for key.
     */
    public static <K, V> V getOrDefault(Map<K, V> map, K key, V defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        V value = map.get(key);
        // A key mapped to null also yields defaultValue.
        return value == null ? defaultValue : value;
    }

    public static boolean isEmpty(String text) {
        // True for null and for a zero-length string.
        return TextUtils.isEmpty(text);
    }
}
