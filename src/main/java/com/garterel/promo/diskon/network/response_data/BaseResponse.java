/*
 * Generic envelope for server replies: Gson reads errno and errmsg into the error fields and the
 * data key into a value of type T, which each subclass fixes by extending it with a concrete type
 * such as a list of expressions.
 */
package com.garterel.promo.diskon.network.response_data;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

/**
 * Base response data. Contains common fields/methods which are shared among all models
 */
public class BaseResponse<T> {

    /**
     * Stays 0 when the reply has no errno key, because Gson leaves absent primitives at their
     * default.
     */
    @SerializedName("errno")
    private int errorNo;
    @SerializedName("errmsg")
    private String errorMessage;
    @SerializedName("data")
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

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
        // Creates a new Gson on each call and serializes the whole envelope, data included.
        return new Gson().toJson(this);
    }
}
