/*
 * Declares no endpoints, so the service ApiClient builds for it has nothing to call.
 */
package com.garterel.promo.diskon.network;

public interface PlaceholderApi {}
