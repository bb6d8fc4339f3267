/*
 * Identifies a widget by its name, which serves as its identity key and appears in its toString
 * text.
 */
package com.garterel.promo.diskon.model;

public class WidgetInfo implements IdentityProvider {
    private String name;

    public WidgetInfo(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "WidgetInfo{" +
                "name='" + name + '\'' +
                '}';
    }

    @Override
    public String getIdentityInfo() {
        return this.name;
    }
}
