/*
 * Built with an activity; all WebViewClient callbacks keep their default behaviour.
 */
package com.zaldevo.imooc.logic.JSBridge;

import android.app.Activity;
import android.webkit.WebViewClient;

/**
 * 页面中的链接留在 WebView 中打开
 */
public class MCCustomWebViewClient extends WebViewClient {

	public MCCustomWebViewClient(Activity activity) {
	}
}
