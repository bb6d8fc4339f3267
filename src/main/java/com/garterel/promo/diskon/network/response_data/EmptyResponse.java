package com.garterel.promo.diskon.network.response_data;

import com.google.gson.a.c;
import com.google.gson.f;

/**
 * Empty response data
 */
public class EmptyResponse {

    /**
     * Repeats BaseResponse's error fields and keys without extending it, so a change to one must
     * be made in both.
     */
    @c(a = "errno")
    private int errorNo;
    @c(a = "errmsg")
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
        return new f().a(this);
    }
}
