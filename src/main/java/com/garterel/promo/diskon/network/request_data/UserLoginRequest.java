/*
 * Login request body holding twelve string fields, each written by Gson under a PascalCase key
 * such as UserId or AccessToken rather than the snake_case used by the feed and interest requests.
 * Callers either fill it through the setters after the no-argument constructor or pass every value
 * at once to the twelve-argument constructor. Under Gson's defaults a field left null is omitted
 * from the JSON, so any field never set simply does not appear in the body.
 */
package com.garterel.promo.diskon.network.request_data;

import com.google.gson.annotations.SerializedName;

/**
 * User Login request data
 */
public class UserLoginRequest {

    @SerializedName("UserId")
    private String userId;
    @SerializedName("UserName")
    private String userName;
    @SerializedName("Description")
    private String description;
    @SerializedName("Avatar")
    private String avatar;
    @SerializedName("GcmId")
    private String gcmId;
    @SerializedName("Gaid")
    private String gaid;
    @SerializedName("ClientType")
    private String clientType;
    @SerializedName("RawUserId")
    private String rawUserId;
    /**
     * Gson writes this as a JSON string value, so text that itself looks like JSON is sent escaped
     * inside quotes, not as a nested object.
     */
    @SerializedName("RawParams")
    private String rawParams;
    @SerializedName("SourceChannel")
    private String sourceChannel;
    @SerializedName("AccessToken")
    private String accessToken;
    @SerializedName("InviteCode")
    private String inviteCode;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGcmId() {
        return gcmId;
    }

    public void setGcmId(String gcmId) {
        this.gcmId = gcmId;
    }

    public String getGaid() {
        return gaid;
    }

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getRawUserId() {
        return rawUserId;
    }

    public void setRawUserId(String rawUserId) {
        this.rawUserId = rawUserId;
    }

    public String getRawParams() {
        return rawParams;
    }

    public void setRawParams(String rawParams) {
        this.rawParams = rawParams;
    }

    public String getSourceChannel() {
        return sourceChannel;
    }

    public void setSourceChannel(String sourceChannel) {
        this.sourceChannel = sourceChannel;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    /**
     * Gson can build instances through this constructor; every field starts null.
     */
    public UserLoginRequest() {
    }

    /**
     * All twelve parameters are String, so swapping two arguments still compiles; they are
     * assigned in the same order as the fields are declared, which is the order to follow when
     * calling it.
     */
    public UserLoginRequest(String userId, String userName, String description, String avatar,
                            String gcmId, String gaid, String clientType, String rawUserId,
                            String rawParams, String sourceChannel, String accessToken,
                            String inviteCode) {
        this.userId = userId;
        this.userName = userName;
        this.description = description;
        this.avatar = avatar;
        this.gcmId = gcmId;
        this.gaid = gaid;
        this.clientType = clientType;
        this.rawUserId = rawUserId;
        this.rawParams = rawParams;
        this.sourceChannel = sourceChannel;
        this.accessToken = accessToken;
        this.inviteCode = inviteCode;
    }
}
