/*
 * Plain data holder for one site's login reply: the user's identity and tokens, plus a nested
 * record of that site's name, code, domain and learning-space fields.
 */
package com.jalnorio.imooc.logic.model;

/**
 * 登录返回的用户，每个站点一条
 */
public class MCMyUserModel {
	public String loginId;
	public String nickName;
	public String loginType;
	public String loginToken;
	public String photo;
	public String unTyxlLoginToken;
	public MCSiteModel siteModel;

	public static class MCSiteModel {
		public String name;
		public String code;
		public String domain;
		public String learnspaceCode;
		public String learnspaceaddress;
	}
}
