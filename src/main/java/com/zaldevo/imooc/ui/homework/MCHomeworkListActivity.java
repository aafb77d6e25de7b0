package com.zaldevo.imooc.ui.homework;

import com.zaldevo.imooc.ui.base.MCBaseActivity;

/**
 * 课程菜单中的界面，标题为菜单名称（见 AndroidManifest.xml）
 */
public class MCHomeworkListActivity extends MCBaseActivity {
}
