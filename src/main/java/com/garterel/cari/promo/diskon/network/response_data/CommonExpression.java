/*
 * Holds a response status as an errno code and an errmsg text.
 */
package com.garterel.cari.promo.diskon.network.response_data;

public final class CommonExpression {
    public Integer errno;
    public String errmsg;
}
