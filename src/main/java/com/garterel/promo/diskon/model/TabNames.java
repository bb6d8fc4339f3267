package com.garterel.promo.diskon.model;

import com.garterel.promo.diskon.network.response_expression.SloganExpression;

/**
 * Tab labels read from a SloganExpression. Each label is trimmed and null becomes "", so the
 * getters never return null. The expression itself must be non-null.
 */
public class TabNames {

    public static TabNames fromExpression(SloganExpression sloganExpression) {
        return new TabNames(sloganExpression.home, sloganExpression.recommendation,
                sloganExpression.explore);
    }

    private String home;
    private String recommendation;
    private String explore;

    private TabNames(String home, String recommendation, String explore) {
        this.home = home == null ? "" : home.trim();
        this.recommendation = recommendation == null ? "" : recommendation.trim();
        this.explore = explore == null ? "" : explore.trim();
    }

    public String getHome() {
        return home;
    }

    public String getRecommendation() {
        return recommendation;
    }

    public String getExplore() {
        return explore;
    }


}
