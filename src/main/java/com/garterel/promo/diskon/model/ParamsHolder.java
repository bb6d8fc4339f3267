/*
 * Serializable holder of a string-to-string parameter map; getParams returns the stored map
 * itself.
 */
package com.garterel.promo.diskon.model;

import java.io.Serializable;
import java.util.Map;

public class ParamsHolder implements Serializable {
  private Map<String, String> map;

  public Map<String, String> getParams() {
    return map;
  }

  public void setParams(Map<String, String> map) {
    this.map = map;
  }
}
