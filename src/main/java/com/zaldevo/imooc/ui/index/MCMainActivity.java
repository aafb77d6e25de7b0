/*
 * Main screen: shows the course names from the first page of getAllCourse. Tapping a course opens
 * a dialog of menu entries from MCCourseConst, and the chosen entry's activity starts with the
 * course id. The me button goes to login or to personal info depending on the saved uid. The
 * screen finishes itself when the in-app login broadcast arrives; the receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.zaldevo.imooc.ui.index;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.com.zaldevo.mooc.R;

import com.jalnorio.imooc.logic.service_.MCCommonService;
import com.jalnorio.imooc.logic.service_.MCCommonServiceInterface;
import com.zaldevo.base.model.MCCommonResult;
import com.zaldevo.base.utils.MCCourseConst;
import com.zaldevo.imooc.logic.contants.Contants;
import com.zaldevo.imooc.logic.model.MCCourseModel;
import com.zaldevo.imooc.logic.model.MCServiceResult;
import com.zaldevo.imooc.logic.proxy.MCLoginProxy;
import com.zaldevo.imooc.logic.save.MCSaveData;
import com.zaldevo.imooc.logic.service_.MCAnalyzeBackBlock;
import com.zaldevo.imooc.ui.base.MCBaseActivity;
import com.zaldevo.uikit.toast.MCToast;

import java.util.List;

/**
 * 主页：课程列表，点击课程打开课程菜单
 */
public class MCMainActivity extends MCBaseActivity {

    private ListView courseList;

    //登录或注册后会打开新的主页，旧的主页关闭
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        // RECEIVER_NOT_EXPORTED limits delivery to this app's own broadcasts; this registration is
        // paired with the unregister in onDestroy.
        registerReceiver(loginReceiver, new IntentFilter(Contants.USER_LOGIN_ACTION), Context.RECEIVER_NOT_EXPORTED);
        courseList = findViewById(R.id.course_list);
        findViewById(R.id.me).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uid = MCSaveData.getUserInfo(Contants.UID, MCMainActivity.this).toString();
                // Both a missing uid and the guest value Contants.DEFAULT_UID count as logged out.
                if (TextUtils.isEmpty(uid) || uid.equals(Contants.DEFAULT_UID)) {
                    // An MCUserInterface must be registered on MCLoginProxy before this click,
                    // because getUserInterface returns null until then.
                    MCLoginProxy.loginInstance().getUserInterface().loginInListener(MCMainActivity.this);
                } else {
                    MCLoginProxy.loginInstance().getUserInterface().jumpPersonInfo(MCMainActivity.this);
                }
            }
        });
        MCCommonServiceInterface service = new MCCommonService();
        // Asks for page 1 with no keyword. On success the list is filled; otherwise a toast shows
        // the result description.
        service.getAllCourse(1, "", new MCAnalyzeBackBlock() {
            @Override
            public void OnAnalyzeBackBlock(MCServiceResult result, List resultList) {
                if (result.getResultCode() == MCCommonResult.MCResultCode.MC_RESULT_CODE_SUCCESS) {
                    // The list goes to showCourses, which treats every element as an
                    // MCCourseModel.
                    showCourses(resultList);
                } else {
                    MCToast.show(MCMainActivity.this, "课程加载失败：" + result.getResultDesc());
                }
            }
        }, this);
    }

    private void showCourses(final List<MCCourseModel> courses) {
        // The adapter holds only names, in list order, so a tap's position indexes straight back
        // into courses.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        for (MCCourseModel course : courses) {
            adapter.add(course.name);
        }
        courseList.setAdapter(adapter);
        courseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showCourseMenu(courses.get(position));
            }
        });
    }

    private void showCourseMenu(final MCCourseModel course) {
        final MCCourseConst courseConst = MCCourseConst.getInstance();
        // Labels come from MapClass keys 0 to count-1, so every key in that range must be present
        // in the table.
        String[] labels = new String[courseConst.count];
        for (int i = 0; i < courseConst.count; i++) {
            labels[i] = (String) courseConst.MapClass.get(i)[0];
        }
        new AlertDialog.Builder(this).setTitle(course.name).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped label's index, the same key its label came from, so element
                // [1] is the matching activity class. The course id travels as the courseId extra.
                Intent intent = new Intent(MCMainActivity.this, (Class<?>) courseConst.MapClass.get(which)[1]);
                intent.putExtra("courseId", course.id);
                startActivity(intent);
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, matching the registerReceiver call in onCreate.
        unregisterReceiver(loginReceiver);
        super.onDestroy();
    }
}
