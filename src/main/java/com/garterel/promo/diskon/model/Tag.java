/*
 * Holds an id, a label and a selected flag that starts false; no accessors are declared.
 */
package com.garterel.promo.diskon.model;

public class Tag {

	private int     id;
	private String label;

	private boolean selected = false;

	public Tag(int id, String label) {
		this.id = id;
		this.label = label;
	}

}
