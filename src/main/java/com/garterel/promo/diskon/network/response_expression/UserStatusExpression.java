/*
 * Mutable JSON model of the signed-in user's state: identity, coin and money balances, invite
 * data, server time, reward statuses, tokens and profile details. Gson fills the fields from
 * mostly capitalised keys and nested objects, including a list of RewardStatusExpression, and
 * callers read them through getters. Keys absent from the JSON leave Java defaults: 0 or false for
 * primitives and null for objects, lists and the boxed Boolean.
 */
package com.garterel.promo.diskon.network.response_expression;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserStatusExpression {
    @SerializedName("UserId")
    private String userId;

    @SerializedName("Coin")
    private int coin;

    @SerializedName("Money")
    private int money;

    @SerializedName("InviteCode")
    private String inviteCode;

    @SerializedName("CurrentTime")
    private long currentTime;

    /**
     * Gson builds the list from the JSON array; the getter returns this same list, so changes a
     * caller makes show through this object.
     */
    @SerializedName("RewardStatus")
    private List<RewardStatusExpression> rewardStatus;

    @SerializedName("Effect")
    private EffectExpression effect;

    @SerializedName("InviteeCount")
    private int inviteeCount;

    @SerializedName("Invitor")
    private InvitorExpression invitorExpression;

    /**
     * Unlike the other keys this one starts lowercase, so the JSON must spell it
     * "needSelectInterest" exactly.
     */
    @SerializedName("needSelectInterest")
    private boolean needSelectInterest;

    /**
     * The JSON key "GwtToken" fills the field named jwtToken, and its getter and setter follow the
     * field name.
     */
    @SerializedName("GwtToken")
    private String jwtToken;

    @SerializedName("Token")
    private String token;

    @SerializedName("UserName")
    private String userName;

    @SerializedName("Avatar")
    private String avatar;

    /**
     * Boxed Boolean, so an absent key gives null rather than false; unboxing the result of
     * getFacebookLogin directly would then throw NullPointerException.
     */
    @SerializedName("FacebookLogin")
    private Boolean facebookLogin;

    public boolean isNeedSelectInterest() {
        return needSelectInterest;
    }

    public void setNeedSelectInterest(boolean needSelectInterest) {
        this.needSelectInterest = needSelectInterest;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 金币数量
     *
     */
    public int getCoin() {
        return this.coin;
    }

    /**
     * 金币数量
     *
     */
    public void setCoin(int coin) {
        this.coin = coin;
    }

    /**
     * 现金数量
     *
     */
    public int getMoney() {
        return this.money;
    }

    /**
     * 现金数量
     *
     */
    public void setMoney(int money) {
        this.money = money;
    }

    /**
     * 邀请码
     *
     */
    public String getInviteCode() {
        return this.inviteCode;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * 邀请码
     *
     */
    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    /**
     * 当前服务器时间
     *
     */
    public long getCurrentTime() {
        return this.currentTime;
    }

    /**
     * 当前服务器时间
     *
     */
    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public List<RewardStatusExpression> getRewardStatus() {
        return this.rewardStatus;
    }

    public void setRewardStatus(List<RewardStatusExpression> rewardStatus) {
        this.rewardStatus = rewardStatus;
    }

    public EffectExpression getEffect() {
        return this.effect;
    }

    public void setEffect(EffectExpression effect) {
        this.effect = effect;
    }

    /**
     * 已邀请好友数量
     *
     */
    public int getInviteeCount() {
        return this.inviteeCount;
    }

    /**
     * 已邀请好友数量
     *
     */
    public void setInviteeCount(int inviteeCount) {
        this.inviteeCount = inviteeCount;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getJwtToken() {
        return jwtToken;
    }

    public void setJwtToken(String jwtToken) {
        this.jwtToken = jwtToken;
    }

    public Boolean getFacebookLogin() {
        return facebookLogin;
    }

    public void setFacebookLogin(Boolean facebookLogin) {
        this.facebookLogin = facebookLogin;
    }

    public InvitorExpression getInvitorExpression() {
        return invitorExpression;
    }

    public void setInvitorExpression(InvitorExpression invitorExpression) {
        this.invitorExpression = invitorExpression;
    }
}
