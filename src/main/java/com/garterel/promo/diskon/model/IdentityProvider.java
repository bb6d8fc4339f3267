/*
 * Supplies a string key that identifies the implementing object.
 */
package com.garterel.promo.diskon.model;

public interface IdentityProvider {
    String getIdentityInfo();
}
