/*
 * Shows a single web page: the activity installs its layout's WebView, attaches the app's own
 * chrome and view clients, prepares the view and its cookies for Const.SITE_LOCAL_URL and then
 * loads that same address. WebQuizTest expects this address to equal the saved site address.
 */
package com.zaldevo.test;

import android.os.Bundle;
import android.webkit.WebView;

import cn.com.zaldevo.mooc.R;

import com.zaldevo.imooc.logic.JSBridge.MCCustomWebChromeClient;
import com.zaldevo.imooc.logic.JSBridge.MCCustomWebViewClient;
import com.zaldevo.imooc.logic.utils.Const;
import com.zaldevo.imooc.logic.utils.WebViewUtil;
import com.zaldevo.imooc.ui.base.MCBaseActivity;

/**
 * 测试页面：打开学习空间地址
 */
public class LoadWebviewActivity extends MCBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_forum_webview_activity_layout);
        WebView webView = findViewById(R.id.wv_theme);
        webView.setWebChromeClient(new MCCustomWebChromeClient(this));
        webView.setWebViewClient(new MCCustomWebViewClient(this));
        WebViewUtil.configWebViewAndCookies(webView, Const.SITE_LOCAL_URL);
        webView.loadUrl(Const.SITE_LOCAL_URL);
    }
}
