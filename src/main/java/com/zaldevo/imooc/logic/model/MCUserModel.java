/*
 * Nickname and sex of the current user, filled from the profile reply and sent back on save.
 */
package com.zaldevo.imooc.logic.model;

public class MCUserModel {
	private String nickname;
	private String sex;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
