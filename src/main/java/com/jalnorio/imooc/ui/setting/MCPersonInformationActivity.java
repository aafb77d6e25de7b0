/*
 * Loads the current user's nickname and sex into two text fields, and sends both back when save is
 * tapped. Both calls go through MCCommonService and answer on a callback. The text is read at
 * click time, so whatever the user has typed is what gets sent.
 */
package com.jalnorio.imooc.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.com.jalnorio.mooc.R;

import com.jalnorio.imooc.logic.service_.MCCommonService;
import com.zaldevo.base.model.MCCommonResult;
import com.zaldevo.imooc.logic.model.MCServiceResult;
import com.zaldevo.imooc.logic.model.MCUserModel;
import com.zaldevo.imooc.logic.service_.MCAnalyzeBackBlock;
import com.zaldevo.imooc.ui.base.MCBaseActivity;
import com.zaldevo.uikit.toast.MCToast;

import java.util.List;

/**
 * 个人信息：读取并修改昵称和性别
 */
public class MCPersonInformationActivity extends MCBaseActivity {

    private EditText nickname;
    private EditText sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_information_layout);
        nickname = findViewById(R.id.nickname_edit);
        sex = findViewById(R.id.sex_edit);
        // The callback writes into nickname and sex, so those fields must be assigned before this
        // request starts. The request runs again on every onCreate.
        new MCCommonService().getUserInfo(new MCAnalyzeBackBlock() {
            @Override
            public void OnAnalyzeBackBlock(MCServiceResult result, List resultList) {
                // A success with an empty list also counts as a failure here, because there is no
                // user to show; otherwise the first element is cast to MCUserModel.
                if (result.getResultCode() == MCCommonResult.MCResultCode.MC_RESULT_CODE_SUCCESS && !resultList.isEmpty()) {
                    MCUserModel user = (MCUserModel) resultList.get(0);
                    nickname.setText(user.getNickname());
                    sex.setText(user.getSex());
                } else {
                    MCToast.show(MCPersonInformationActivity.this, "个人信息加载失败");
                }
            }
        }, this);
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fresh model holds only the two edited values.
                MCUserModel user = new MCUserModel();
                user.setNickname(nickname.getText().toString());
                user.setSex(sex.getText().toString());
                new MCCommonService().updateUserInfo(user, new MCAnalyzeBackBlock() {
                    @Override
                    public void OnAnalyzeBackBlock(MCServiceResult result, List resultList) {
                        MCToast.show(MCPersonInformationActivity.this, resultList != null ? "保存成功" : "保存失败");
                    }
                }, MCPersonInformationActivity.this);
            }
        });
    }
}
