/*
 * Shared keys: the preference file and the keys used by MCSaveData and in request parameters, the
 * guest uid value checked by the main screen, and the in-app login broadcast action.
 */
package com.zaldevo.imooc.logic.contants;

public class Contants {
	public static final String UID = "uid";
	public static final String DEFAULT_UID = "-1";
	public static final String LOGINTOKEN = "loginToken";
	public static final String USERINFO_FILE = "userinfo";
	public static final String ADDRESS = "address";
	public static final String SITE_CODE = "siteCode";
	public static final String LEARNSPACEADDRESS = "learnspaceAddress";
	public static final String MY_SITECODE = "mySiteCode";
	public static final String NETWORK = "network";
	public static final String LAST_LOGIN_ID = "lastLoginId";
	public static final String USER_LOGIN_ACTION = "cn.com.jalnorio.mooc.USER_LOGIN";
}
