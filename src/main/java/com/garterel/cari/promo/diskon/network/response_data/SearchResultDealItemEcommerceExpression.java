/*
 * Holds an e-commerce source's numeric id and its logo value.
 */
package com.garterel.cari.promo.diskon.network.response_data;

public final class SearchResultDealItemEcommerceExpression {
    public int id;
    public String logo;
}
