/*
 * Passes each page title the WebView reports to the host activity's title, so the screen title
 * follows navigation.
 */
package com.zaldevo.imooc.logic.JSBridge;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页标题作为界面标题
 */
public class MCCustomWebChromeClient extends WebChromeClient {

	private Activity activity;

	public MCCustomWebChromeClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		activity.setTitle(title);
	}
}
