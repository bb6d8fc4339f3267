/*
 * Immutable holder for a single name set at construction.
 */
package com.garterel.promo.diskon.model;

public class
NameHolder {
  private final String name;

  public NameHolder(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
