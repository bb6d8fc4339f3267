/*
 * Reads only errno and errmsg from a reply and ignores any other keys, such as data; it repeats
 * BaseResponse's two fields instead of extending it, so a change to those keys must be made in
 * both classes.
 */
package com.garterel.promo.diskon.network.response_data;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

/**
 * Empty response data
 */
public class EmptyResponse {

    @SerializedName("errno")
    private int errorNo;
    @SerializedName("errmsg")
    private String errorMessage;

    public void setErrorNo(int errorNo) {
        this.errorNo = errorNo;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getErrorNo() {
        return errorNo;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
