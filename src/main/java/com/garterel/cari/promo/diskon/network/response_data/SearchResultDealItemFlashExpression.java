/*
 * Holds a flash sale's starttime and endtime, both kept as strings.
 */
package com.garterel.cari.promo.diskon.network.response_data;

public final class SearchResultDealItemFlashExpression {
    public String endtime;
    public String starttime;
}
