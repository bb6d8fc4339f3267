package com.garterel.promo.diskon.network.response_expression;

public class SolganExpression {
    public String explore;
    public String home;
    public String recommendation;
}
