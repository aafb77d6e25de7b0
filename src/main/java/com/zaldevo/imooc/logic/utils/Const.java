/*
 * Mutable global settings read by other classes. RequestUrl.initUrl builds its URLs from
 * SITE_LOCAL_URL followed by BASE_PATH, so both must be set before it runs.
 */
package com.zaldevo.imooc.logic.utils;

public class Const {
	public static String BASE_PATH = "/learnspace";
	public static boolean SHOW_USERNAME = false;
	public static String USERNAME = "";
	public static String PASSWORD = "";
	public static String DOWNURL = "";
	public static String[] SENDMAIL = new String[0];
	//学习空间地址
	public static String SITE_LOCAL_URL = "https://learnspace.example";
	public static String SITECODE = "";
	public static String MY_OWN_SITECODE = "";
}
