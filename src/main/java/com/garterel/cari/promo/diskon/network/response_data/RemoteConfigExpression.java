/*
 * Holds one remote setting, sug_duration, which stays -1 unless it is assigned.
 */
package com.garterel.cari.promo.diskon.network.response_data;

public final class RemoteConfigExpression {

    public long sug_duration = -1;
}
