/*
 * Holds the share_count of one deal.
 */
package com.garterel.cari.promo.diskon.network.response_data;

public final class SearchResultDealItemShareExpression {

    public long share_count;
}
