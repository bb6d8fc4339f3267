/*
 * Mutable JSON model pairing a numeric "id" with its "id_name" text; a missing "id" leaves the int
 * at 0 and a missing name leaves null.
 */
package com.garterel.promo.diskon.network.response_expression;

import com.google.gson.annotations.SerializedName;

public class OptionalInterestExpression {
    @SerializedName("id")
    private int id;

    @SerializedName("id_name")
    private String idName;

    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    public String getIDName() {
        return idName;
    }

    public void setIDName(String idName) {
        this.idName = idName;
    }
}
