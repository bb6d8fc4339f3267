/*
 * Holds a user's account data, fixed at construction except for gender, and flattens it into a
 * string-keyed map through toMap. getUserId falls back to the device's Android id when no user id
 * is set. Gender supplies the display text used both in the map and by getGender.
 */
package com.garterel.promo.diskon.model;

import com.garterel.promo.diskon.util.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class UserProfile {
	private final String userId;
	private       Gender gender;
	private final String inviter;
	private final String gaid;
	private final String inviteCode;
	private final String token;
	private final String jwtToken;
	private final boolean facebook;
	private final String avatar;
	private final String otherInvitorCode;
	private final String otherInvitorId;
	private final String userName;
	private final boolean needSelectInterest;

	public UserProfile(String userId, Gender gender, String inviter, String gaid, String inviteCode, String token, Boolean facebook, String jwtToken, String avatar, String userName, boolean needSelectInterest) {
		// This shorter form fills otherInvitorCode and otherInvitorId with empty strings.
		this(userId, gender, inviter, gaid, inviteCode, token, facebook, jwtToken, avatar, "", "", userName, needSelectInterest);
	}

	/**
	 * facebook is a Boolean unboxed into a boolean field, so passing null throws
	 * NullPointerException.
	 */
	public UserProfile(String userId, Gender gender, String inviter, String gaid, String inviteCode, String token, Boolean facebook, String jwtToken, String avatar, String otherInvitorCode, String otherInvitorId, String userName, boolean needSelectInterest) {
		this.userId = userId;
		this.gender = gender;
		this.inviter = inviter;
		this.gaid = gaid;
		this.inviteCode = inviteCode;
		this.token = token;
		this.facebook = facebook;
		this.jwtToken = jwtToken;
		this.avatar = avatar;
		this.otherInvitorCode = otherInvitorCode;
		this.otherInvitorId = otherInvitorId;
		this.userName = userName;
		this.needSelectInterest = needSelectInterest;
	}

	public Map<String, Object> toMap() {
		Map<String, Object> map = null;
		try {
			map = new HashMap<>();
			// Keys follow the map's own names: jwtToken goes under "gwtToken", gender goes under
			// "genderType" as display text such as "Male", and null fields are stored as null
			// values.
			map.put("userId", userId);
			// A gender never set is put as null, like the other unset fields.
			map.put("genderType", gender == null ? null : gender.gender);
			map.put("inviter", getInviter());
			map.put("inviteCode", getInviteCode());
			map.put("gaid", getGaid());
			map.put("token", getToken());
			map.put("gwtToken", getJwtToken());
			map.put("facebook", isFacebook());
			map.put("avatar", avatar);
			map.put("otherInvitorCode", otherInvitorCode);
			map.put("otherInvitorId", otherInvitorId);
			map.put("userName", userName);
			map.put("needSelectInterest", needSelectInterest);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	public void setGender(Gender gender) {
		this.gender = gender;
	}

	public String getUserId() {
		// A null userId is replaced by DeviceInfo.getAndroidId() on every call, while toMap still
		// stores the raw field.
		return userId == null ? DeviceInfo.getAndroidId() : userId;
	}

	public boolean isFacebook() {
		return facebook;
	}

	public String getGender() {
		// gender must be set before this is called, because it is dereferenced without a null
		// check.
		return gender.toString();
	}

	public String getGaid() {
		return gaid;
	}

	public String getOtherInvitorId() {
		return otherInvitorId;
	}

	public String getOtherInvitorCode() {
		return otherInvitorCode;
	}

	public String getInviter() {
		return inviter;
	}

	public String getToken() {
		return token;
	}

	public String getJwtToken() {
		return jwtToken;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getUserName() {
		return userName;
	}

	public boolean isNeedSelectInterest() {
		return needSelectInterest;
	}

	public enum Gender {
		MALE("Male"),
		FEMALE("Female");

		private String gender;
		private String upperCaseGender;

		Gender(String gender) {
			this.gender = gender;
			upperCaseGender = this.gender.toUpperCase();
		}

		@Override
		public String toString() {
			// Returns the mixed-case text, e.g. "Female", which getGender and toMap both expose.
			return gender;
		}
	}
}
