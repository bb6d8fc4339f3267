/*
 * Adapts LazyHolder to a Factory passed in, so a lazy singleton needs no subclass; create() only
 * delegates.
 */
package com.garterel.promo.diskon.util;

/**
 * A singleton holder: the factory runs on the first get(), once.
 */
public class Lazy<T> extends Buffers.LazyHolder<T> {
    private final Factory<T> factory;

    public Lazy(Factory<T> factory) {
        this.factory = factory;
    }

    @Override
    protected T create() {
        return factory.create();
    }

    public interface Factory<T> {
        T create();
    }
}
