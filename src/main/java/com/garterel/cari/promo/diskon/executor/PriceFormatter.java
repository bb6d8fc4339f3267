/*
 * Formats a price with thousands grouping and no fraction digits, for example 1234567.0 as
 * "1,234,567" in an English locale.
 */
package com.garterel.cari.promo.diskon.executor;

import java.text.DecimalFormat;

public class PriceFormatter {

    public static String formatPrice(double price){
        // Zero maps to a fixed placeholder instead of a number.
        if (price == 0) {
            return "???";
        }

        return new DecimalFormat("###,###").format(price);
    }
}
