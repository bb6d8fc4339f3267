/*
 * Slogan texts that Gson reads from the keys explore, home and recommendation, matched by field
 * name.
 */
package com.garterel.promo.diskon.network.response_expression;

public class SloganExpression {
    public String explore;
    public String home;
    public String recommendation;
}
