/*
 * Singleton holding request URL strings. initUrl fills two of them from Const, so it must run
 * again whenever Const.SITE_LOCAL_URL or BASE_PATH changes; fields it does not assign keep their
 * current values.
 */
package com.zaldevo.imooc.logic.utils;

public class RequestUrl {

	private static RequestUrl instance = new RequestUrl();

	public String LOGIN_URL_MORESITES;
	public String GET_USRINFO_URL;
	public String GET_COUSELIST_URL;
	public String SET_USRINFO_URL;
	public String REGIST_URL;
	public String GET_REG_NUM;
	public String COURSE_DETAIL_URL;
	public String COURSE_FIRSTDETAIL_URL;
	public String GET_FIRSTCOUSELIST_URL;
	public String SAVE_HAND_IMAGE;

	public static RequestUrl getInstance() {
		return instance;
	}

	/**
	 * 学习空间的请求地址
	 */
	public static void initUrl() {
		String base = Const.SITE_LOCAL_URL + Const.BASE_PATH;
		instance.GET_FIRSTCOUSELIST_URL = base + "/u/openCourse/queryCourseList.json";
		instance.SAVE_HAND_IMAGE = base + "/u/user/saveHandImage.json";
	}
}
