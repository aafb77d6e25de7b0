/*
 * Turns on JavaScript and DOM storage for the WebView. The shared CookieManager is set to accept
 * cookies for the whole process, and third-party cookies for this WebView.
 */
package com.zaldevo.imooc.logic.utils;

import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewUtil {

	public static void configWebViewAndCookies(WebView webView, String url) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setAcceptThirdPartyCookies(webView, true);
	}
}
