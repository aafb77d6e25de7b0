/*
 * Shows a course's or a section's topic forum in a WebView. initView reads the saved login token
 * and the courseId and sectionId intent extras, attaches the custom clients and builds the forum
 * URL. onCreate then passes that URL to WebViewUtil for setup before loading it, so initView must
 * run first or link would still be null.
 */
package com.zaldevo.imooc.ui.themeforum;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.com.zaldevo.mooc.R;

import com.zaldevo.base.storage.MCUserDefaults;
import com.zaldevo.imooc.logic.JSBridge.MCCustomWebChromeClient;
import com.zaldevo.imooc.logic.JSBridge.MCCustomWebViewClient;
import com.zaldevo.imooc.logic.contants.Contants;
import com.zaldevo.imooc.logic.utils.Const;
import com.zaldevo.imooc.logic.utils.WebViewUtil;
import com.zaldevo.imooc.ui.base.MCBaseActivity;

public class ThemeForumWebViewActivity extends MCBaseActivity {


    //主题论坛的地址，后续需要添加courseid，ItemId等内容。

    private String link_start = "/learnspace/sign/signLearn.action?loginType=false&loginToken=";
    private String link_middle_section = "&sign=mobile_topic_detail&params.itemId=";
    private String link_middle_course = "&sign=mobile_topic_list&courseId=";
    private String link;
    private WebView webView;
    private String loginToken;
    private String sectionId;
    private String courseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_forum_webview_activity_layout);
        initView();
        WebViewUtil.configWebViewAndCookies(webView, link);
        webView.loadUrl(link);
    }
    private void initView(){
        webView = this.findViewById(R.id.wv_theme);
        MCUserDefaults defaults = MCUserDefaults.getUserDefaults(this, Contants.USERINFO_FILE);
        loginToken = defaults.getString(Contants.LOGINTOKEN);
        if (this.getIntent() != null) {
            // Missing extras become empty strings, so the isEmpty check below sees "" rather than
            // null and picks the course branch.
            courseId = this.getIntent().getStringExtra("courseId")==null ? "" :  this.getIntent().getStringExtra("courseId");
            sectionId = this.getIntent().getStringExtra("sectionId")==null ? "" : this.getIntent().getStringExtra("sectionId");
        }

        webView.setWebChromeClient(new MCCustomWebChromeClient(this));
        webView.setWebViewClient(new MCCustomWebViewClient(this));
        // Section wins over course. With sectionId "42" the URL ends in
        // loginToken=<token>&sign=mobile_topic_detail&params.itemId=42. With an empty sectionId it
        // ends in &sign=mobile_topic_list&courseId=<courseId>, and courseId may itself be empty.
        if (!TextUtils.isEmpty(sectionId)) {
            link = Const.SITE_LOCAL_URL + link_start + loginToken + link_middle_section + sectionId;
        }else {
            link = Const.SITE_LOCAL_URL + link_start + loginToken + link_middle_course + courseId;
        }
    }

}
