/*
 * Mutable JSON model for one image of a news item, read and written through plain getters and
 * setters.
 */
package com.garterel.promo.diskon.network.response_expression;

import com.google.gson.annotations.SerializedName;

/**
 * 资讯项图片信息
 */
public class NewsImage {
    @SerializedName("origin_url")
    private String originURL; //原图地址

    @SerializedName("index")
    private long index; //位置索引
    
        /**
         * 原图地址
         */
    public String getOriginURL() {
        return this.originURL;
    }
    
        /**
         * 原图地址
         */
    public void setOriginURL(String originURL) {
        this.originURL = originURL;
    }
    
        /**
         * 位置索引
         */
    public long getIndex() {
        return this.index;
    }
    
        /**
         * 位置索引
         */
    public void setIndex(long index) {
        this.index = index;
    }



}
