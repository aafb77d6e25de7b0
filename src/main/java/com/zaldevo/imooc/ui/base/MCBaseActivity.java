package com.zaldevo.imooc.ui.base;

import android.app.Activity;

/**
 * 所有界面的基类
 */
public class MCBaseActivity extends Activity {
}
