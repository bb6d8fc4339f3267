/*
 * One filter entry: an id paired with its content text.
 */
package com.garterel.cari.promo.diskon.network.response_data;

public final class SearchFilterItemExpression {

    public String id;
    public String content;
}
