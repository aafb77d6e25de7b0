/*
 * Stores the logged-in user's fields in the Contants.USERINFO_FILE preferences and reads any one
 * of them back by key. saveUserInfo opens the file once and writes six keys. getUserInfo returns
 * an empty string for keys that were never saved, and callers rely on that when they call toString
 * on the result.
 */
package com.zaldevo.imooc.logic.save;

import android.content.Context;

import com.zaldevo.base.storage.MCUserDefaults;
import com.zaldevo.imooc.logic.contants.Contants;
import com.zaldevo.imooc.logic.model.MCFullUserModel;

/**
 * 登录用户的信息，保存在 Contants.USERINFO_FILE 中
 */
public class MCSaveData {

	public static void saveUserInfo(MCFullUserModel model, Context context) {
		MCUserDefaults defaults = MCUserDefaults.getUserDefaults(context, Contants.USERINFO_FILE);
		defaults.putString(Contants.UID, model.getId());
		defaults.putString(Contants.LOGINTOKEN, model.getLoginToken());
		defaults.putString("nickname", model.getNickname());
		defaults.putString("loginType", model.getLoginType());
		defaults.putString("phoneNumber", model.getPhoneNumber());
		defaults.putString("imageUrl", model.getImageUrl());
	}

	public static Object getUserInfo(String key, Context context) {
		return MCUserDefaults.getUserDefaults(context, Contants.USERINFO_FILE).getString(key);
	}
}
