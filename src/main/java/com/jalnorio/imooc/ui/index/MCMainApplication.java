/*
 * Application subclass that stores itself in a static field during onCreate, so code without a
 * Context can reach it. getInstance returns null until onCreate has run.
 */
package com.jalnorio.imooc.ui.index;

import android.app.Application;

public class MCMainApplication extends Application {

	private static MCMainApplication instance;

	public static MCMainApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		//恢复上次登录保存的站点地址
		MCInitInformation.initPluginParams(this);
	}
}
