/*
 * Bean for the logged-in user, which MCSaveData writes field by field into the user-info
 * preferences. The id goes under Contants.UID, the token under Contants.LOGINTOKEN, and the rest
 * under their own names. Reading back is done one key at a time through MCSaveData.getUserInfo.
 */
package com.zaldevo.imooc.logic.model;

/**
 * 登录后保存到本地的用户信息
 */
public class MCFullUserModel {
	private String id;
	private String phoneNumber;
	private String nickname;
	private String loginType;
	private String loginToken;
	private String imageUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getLoginToken() {
		return loginToken;
	}

	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
