/*
 * Sets up the app's global settings at startup: fixed constants first, then request URLs built
 * from the site addresses in stored user defaults, then the entries of the popup menu. Finally it
 * registers callbacks on the login proxy that open the login, main and personal information
 * screens. Every value is written into shared static fields, so anything that reads Const or
 * RequestUrl before initPluginParams runs sees the earlier values.
 */
package com.jalnorio.imooc.ui.index;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalnorio.imooc.ui.login.MCNewLoginActivity;
import com.jalnorio.imooc.ui.setting.MCPersonInformationActivity;
import com.jalnorio.quantity.Quantity;
import com.zaldevo.base.storage.MCUserDefaults;
import com.zaldevo.base.utils.MCCourseConst;
import com.zaldevo.imooc.logic.contants.Contants;
import com.zaldevo.imooc.logic.proxy.MCLoginProxy;
import com.zaldevo.imooc.logic.utils.Const;
import com.zaldevo.imooc.logic.utils.RequestUrl;
import com.zaldevo.imooc.ui.homework.MCHomeworkListActivity;
import com.zaldevo.imooc.ui.index.MCMainActivity;
import com.zaldevo.imooc.ui.note.MCNoteListActivity;
import com.zaldevo.imooc.ui.notic.MCNoticeListActivity;
import com.zaldevo.imooc.ui.question.MCQuestionMainActivity;
import com.zaldevo.imooc.ui.selftesting.MCTestListActivity;

import java.util.Map;

public class MCInitInformation {

	 
	/**
	 * The default base address for the portal endpoints; a non-empty address stored in user
	 * defaults replaces it.
	 */
	private static String WEBTRN_URL = "https://portal.example";

	public static void initPluginParams(final Context context) {
		initConstParams();
		updateMyRequestUrl();
		popupMenuConut();
		
		MCLoginProxy.loginInstance().setUserInterface(
				new MCLoginProxy.MCUserInterface() {
					@Override
					public void loginInListener(Context context) {
						//这里是登陆
						context.startActivity(new Intent(context,
								MCNewLoginActivity.class));
					}

					@Override
					public void jumpToMainListener(Context context) {
						//跳转到主页
						context.startActivity(new Intent(context,
								MCMainActivity.class));
					}

					@Override
					public void jumpPersonInfo(Context context) {
						//跳转到个人信息
						context.startActivity(new Intent(context,
								MCPersonInformationActivity.class));
					}
				});
		
	}

	private static void initConstParams() {
		Const.BASE_PATH = "/learnspace";
		Const.SHOW_USERNAME = true;
		Const.USERNAME = "";
		Const.PASSWORD = "";
		Const.DOWNURL = "http://software.example/cms/android/index.htm";
		Const.SENDMAIL = new String []{"bugreport@support.example"};
		Quantity.DISPLAY_SPEED = false;
	}

	/**
	 * 更新地址
	 */
	private static void updateMyRequestUrl() {
		String siteUrl = MCUserDefaults.getUserDefaults(
				MCMainApplication.getInstance(), Contants.USERINFO_FILE)
				.getString(Contants.ADDRESS);
		String siteCode = MCUserDefaults.getUserDefaults(
				MCMainApplication.getInstance(), Contants.USERINFO_FILE)
				.getString(Contants.SITE_CODE);//sitecode
		String SITE_LOCAL_URL = MCUserDefaults.getUserDefaults(
				MCMainApplication.getInstance(), Contants.USERINFO_FILE)
				.getString(Contants.LEARNSPACEADDRESS);//学习空间地址
		String MY_OWN_SITECODE = MCUserDefaults.getUserDefaults(
				MCMainApplication.getInstance(), Contants.USERINFO_FILE)
				.getString(Contants.MY_SITECODE);//系统自定义sitecode
		// Each stored value replaces its default only when it is non-empty, so on a first run with
		// nothing stored the earlier defaults stay in place.
		if (!TextUtils.isEmpty(SITE_LOCAL_URL)) {
			Const.SITE_LOCAL_URL = SITE_LOCAL_URL;
		}
		if (!TextUtils.isEmpty(siteUrl)) {
			WEBTRN_URL = siteUrl;
		}
		if (!TextUtils.isEmpty(siteCode)) {
			Const.SITECODE = siteCode;
		}
		if (!TextUtils.isEmpty(MY_OWN_SITECODE)) {
			Const.MY_OWN_SITECODE = MY_OWN_SITECODE;
		}
		//所有请求接口地址初始化
		RequestUrl.initUrl();
		
		/**
		 * 此处写 这个URL对应的请求 URL，分为初始化适用，登录后适用
		 */
		RequestUrl.getInstance().LOGIN_URL_MORESITES = WEBTRN_URL
				+ "/mobile/login_mobileLogin.action";
		RequestUrl.getInstance().GET_USRINFO_URL = WEBTRN_URL
				+ "/mobile/userInfo_infoDetail.action";
		RequestUrl.getInstance().GET_COUSELIST_URL = WEBTRN_URL
				+ "/mobile/course_courseList.action";
		RequestUrl.getInstance().SET_USRINFO_URL = WEBTRN_URL
				+ "/mobile/userInfo_updateInfo.action";
		RequestUrl.getInstance().REGIST_URL = WEBTRN_URL
				+ "/mobile/login_validateStuInfo.action";
		RequestUrl.getInstance().GET_REG_NUM = WEBTRN_URL
				+ "/mobile/login_getVerifyCode.action";
		
		// These two detail URLs use Const.SITE_LOCAL_URL instead of WEBTRN_URL, so they follow the
		// stored learning space address, or the earlier value if none is stored.
		RequestUrl.getInstance().COURSE_DETAIL_URL = Const.SITE_LOCAL_URL
				+ "/learnspace/u/openCourse/queryCourseDetail.json";
		RequestUrl.getInstance().COURSE_FIRSTDETAIL_URL = Const.SITE_LOCAL_URL
				+ "/learnspace/u/openCourse/queryCourseDetail.json";
		
	}

	private static void popupMenuConut() {

		// The count of 5 matches the keys 0 to 4 placed below; each entry holds a menu label and
		// the activity class it opens.
		MCCourseConst.getInstance().count = 5;
		Map<Integer, Object[]> MapClass = MCCourseConst.getInstance().MapClass;
		
		

		MapClass.put(4, new Object[] { "   通知     ",MCNoticeListActivity.class});
		MapClass.put(3, new Object[] { "我的自测", MCTestListActivity.class });
		MapClass.put(2, new Object[] { "我的作业", MCHomeworkListActivity.class });
		MapClass.put(1, new Object[] { "大家疑问", MCQuestionMainActivity.class });
		MapClass.put(0, new Object[] { "共享笔记", MCNoteListActivity.class });
		
	}

}
