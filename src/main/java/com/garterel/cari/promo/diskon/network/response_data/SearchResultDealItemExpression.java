/*
 * Holds a deal's type, id and title with its price figures: original, current, off and
 * sales_percentage.
 */
package com.garterel.cari.promo.diskon.network.response_data;

public final class SearchResultDealItemExpression {

    public String type;
    public long deal_id;

    public String title;
    public double original_price;
    public double off;
    public double current_price;
    public double sales_percentage;
}
