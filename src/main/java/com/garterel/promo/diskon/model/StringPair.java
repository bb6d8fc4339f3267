/*
 * Plain pair of two final strings, read directly through the public fields since there are no
 * getters.
 */
package com.garterel.promo.diskon.model;

/**
 * Two strings held as given; null is allowed and not checked.
 */
public class StringPair {

    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
