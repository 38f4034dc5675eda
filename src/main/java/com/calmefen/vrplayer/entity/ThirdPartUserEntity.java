/*
 * A plain holder for a third-party login: the platform, the user's open id and token, the profile
 * nickname, avatar and gender, and a userInfo string, each with a getter and setter.
 */
package com.calmefen.vrplayer.entity;

/**
 * A user authorised by QQ, WeChat or Weibo; its fields are posted to the login API as form
 * parameters.
 */
public class ThirdPartUserEntity {

	private String platform;

	private String openId;

	private String token;

	private String nickname;

	private String avatarUrl;

	/**
	 * gender is an int and stays 0 when it is never set.
	 */
	private int gender;

	/**
	 * userInfo is kept as one string rather than as separate fields.
	 */
	private String userInfo;

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}
}
