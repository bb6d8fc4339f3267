package com.garterel.promo.diskon.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class Batches {
    /**
     * Iterate the collection batched by each batch contains `size_` not grater than `size` elements,
     * except the last partial batch.
     *
     * <p>Remove is unsupported in the result iterators.
     *
     * @param collection null or empty gives an empty iterator
     * @param size maximum size for each batch
     */
    public static <T> Iterator<List<T>> partition(final Collection<T> collection,
                                                  final int size) {
        // An empty or null collection returns before size is checked, so a bad size is only
        // rejected for non-empty input.
        if (collection == null || collection.size() == 0) {
            return new EmptyIterator<T>();
        } else {
            if (size <= 0) throw new IllegalArgumentException("size cannot less than 0");
            // Example: 7 elements with size 3 give batches of 3, 3 and 1.
            return new BatchIterator<T>(collection, size);
        }
    }

    private static class EmptyIterator<T> implements Iterator<List<T>> {
        @Override
        public List<T> next() {
            return nextBatch();
        }

        public boolean hasNext() {
            return false;
        }

        public List<T> nextBatch() {
            return null;
        }
    }

    /**
     * Reads lazily from the collection's iterator, so the collection must not change while batches
     * are being taken.
     */
    private static class BatchIterator<T> implements Iterator<List<T>> {
        private Iterator<T> source;
        private int batchSize;

        @Override
        public List<T> next() {
            return nextBatch();
        }

        public BatchIterator(Collection<T> collection, int size) {
            batchSize = size;
            source = collection.iterator();
        }

        public boolean hasNext() {
            return source.hasNext();
        }

        public List<T> nextBatch() {
            // Each batch is a new list, so callers may keep or modify it.
            List<T> result = new ArrayList<>(batchSize);
            for (int i = 0; i < batchSize && source.hasNext(); i++) {
                result.add(source.next());
            }
            return result;
        }
    }
}
