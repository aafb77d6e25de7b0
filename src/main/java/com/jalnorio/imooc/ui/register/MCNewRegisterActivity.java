/*
 * Completes phone binding for an account that login reported as unbound. The id and password
 * arrive as intent extras, and the id is shown as the phone number. The three edit fields feed
 * user_id, id_num and reg_num through the TextWatcher callbacks, and the click handler reads those
 * fields. Tapping the code row checks the phone, starts a 60-second countdown thread that relabels
 * the row, and requests an SMS. Tapping the finish button validates the input and calls register;
 * on success the first returned account is saved as on login, site values go to Const and the
 * preferences, and the main screen opens.
 */
package com.jalnorio.imooc.ui.register;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.jalnorio.mooc.R;

import com.jalnorio.imooc.logic.model.MCMyUserModel;
import com.jalnorio.imooc.logic.service_.MCCommonService;
import com.jalnorio.imooc.ui.index.MCInitInformation;
import com.jalnorio.imooc.utils.SoftKeyboardStateHelper;
import com.zaldevo.base.model.MCCommonResult;
import com.zaldevo.base.storage.MCUserDefaults;
import com.zaldevo.base.utils.DensityUtil;
import com.zaldevo.imooc.logic.contants.Contants;
import com.zaldevo.imooc.logic.model.MCFullUserModel;
import com.zaldevo.imooc.logic.model.MCServiceResult;
import com.zaldevo.imooc.logic.save.MCSaveData;
import com.zaldevo.imooc.logic.service_.MCAnalyzeBackBlock;
import com.zaldevo.imooc.logic.utils.Const;
import com.zaldevo.imooc.ui.base.MCBaseActivity;
import com.zaldevo.imooc.ui.index.MCMainActivity;
import com.zaldevo.uikit.toast.MCToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MCNewRegisterActivity extends MCBaseActivity implements View.OnClickListener, TextWatcher{


    //手机号
    private String phone_num;
    //密码
    private String psw;
    //姓名
    private String user_id;
    //身份证
    private String id_num;
    //验证码
    private String reg_num;
    //控件
    private Button bt_over;
    private TextView tv_phone;
    private EditText user_id_edit;
    private EditText id_num_edit;
    private EditText reg_num_edit;
    private TextView tv_regNum;
    private RelativeLayout rl_get_regNum;
    /**
     * Checked by the countdown thread before it loops; the thread sets it back to true when it
     * finishes.
     */
    private boolean timeTag = true;
    /**
     * Seconds left on the SMS countdown; the thread in reGetRegNum decrements it and resets it to
     * 60 when it ends.
     */
    private int count = 60;
    private ScrollView scrollView;
    private RelativeLayout rootview;
    /**
     * Set to this activity in onCreate and used for every toast and service call.
     */
    private Context mContext;

    public  boolean checkMobileNumber(String mobileNumber){
        boolean phoneTag = true;
        // Empty or null input counts as valid, so both click paths check for presence before
        // calling this.
        if(TextUtils.isEmpty(mobileNumber)){
            phoneTag = true;
        }else{
            try{
                // 11 digits in all, 1 then one of 3, 4, 5, 7 or 8: "15912345678" passes,
                // "16912345678" fails.
                Pattern regex = Pattern.compile("^[1][34578][0-9]{9}$");
                Matcher matcher = regex.matcher(mobileNumber);
                phoneTag = matcher.matches();
            }catch (Exception e){
                phoneTag = false;
            }
        }
        return phoneTag;
    }

    @Override
    public void onClick(View v) {
        // The three edit values come from the fields kept by onTextChanged, not from the views,
        // and phone_num comes from the intent.
        if(v.getId() == R.id.over ){
            // The checks run in order: all four values present, phone pattern, then code length,
            // and each failure shows its own toast and stops there.
            if(!checkInfo(phone_num, user_id, id_num, reg_num)){
                MCToast.show(mContext,"请检查信息是否填写完整!");
            }else{
                if(!checkMobileNumber(phone_num)){
                    MCToast.show(mContext,"手机号码格式有误,请确认后重新输入");
                }else {
                    // The code must be exactly 6 characters, so "12345" is rejected here with no
                    // request sent.
                    if(reg_num.length()!=6) {
                        MCToast.show(mContext,"验证码长度有误!");
                    }else{
                        new MCCommonService().register(phone_num, psw, user_id, id_num, reg_num, new MCAnalyzeBackBlock() {
                            @Override
                            public void OnAnalyzeBackBlock(MCServiceResult result, List resultList) {
                                // Only the SUCCESS code proceeds; afterRegSuccess reads the first
                                // element of resultList as an MCMyUserModel.
                                if(result.getResultCode() == MCCommonResult.MCResultCode.MC_RESULT_CODE_SUCCESS) {
                                    MCToast.show(mContext,"验证成功!");
                                    afterRegSuccess(resultList);
                                }else {
                                    MCToast.show(mContext,"验证失败!");
                                }
                            }
                        },mContext);
                    }
                }
            }
        }else if (v.getId() == R.id.get_yanzhengma){
            // The code row needs only a valid phone. The countdown starts before the SMS request,
            // so it runs even if sending fails.
            if(phone_num == null || TextUtils.isEmpty(phone_num)){
                MCToast.show(mContext,"请输入手机号!");
            }else{
                if(!checkMobileNumber(phone_num)){
                    MCToast.show(mContext,"手机格式有误!");
                }else {
                    reGetRegNum();
                    new MCCommonService().getRegNum(phone_num, new MCAnalyzeBackBlock() {
                        @Override
                        public void OnAnalyzeBackBlock(MCServiceResult result, List resultList) {
                            if(result.getResultCode() == MCCommonResult.MCResultCode.MC_RESULT_CODE_SUCCESS) {
                                MCToast.show(mContext,"短信发送成功!");
                            }else {
                                MCToast.show(mContext,"短信发送失败!");
                            }
                        }
                    },mContext);
                }
            }
        }
    }

    /**
     * 检查信息的完整性
     */
    private boolean checkInfo(String phone, String loginId,String card,String regNum){
        // Counts the non-empty values and returns true only when all four are present. For
        // example, phone, id and card filled with an empty code gives 3 of 4, so false.
        boolean allFilled = false;
        String[] infoStr = new String[]{phone, loginId, card, regNum};
        List<String> infoList = new ArrayList<>();
        for(int i = 0; i< infoStr.length; i++){
            if(TextUtils.isEmpty(infoStr[i]) || infoStr[i] == null){

            }else{
                infoList.add(infoStr[i]);
            }
        }
        if(infoList.size() >= infoStr.length){
            allFilled = true;
        }else{
            allFilled = false;
        }
        return allFilled;
    }

    /**
     * 返回成功后页面跳转
     */
    private void afterRegSuccess(List<MCMyUserModel> modelList){
        // Only the first account is used; unlike login, there is no site choice here.
        MCMyUserModel model = modelList.get(0);
        MCFullUserModel fullModel = new MCFullUserModel();
        // Stored unconditionally, since the click handler already checked the pattern.
        fullModel.setPhoneNumber(phone_num);
        fullModel.setId(model.loginId);
        if( "null".equals(model.nickName) || TextUtils.isEmpty(model.nickName)){
            fullModel.setNickname(model.loginId);
        }else{
            fullModel.setNickname(model.nickName);
        }
        fullModel.setLoginType(model.loginType);
        fullModel.setLoginToken(model.loginToken);
        fullModel.setImageUrl(model.photo);
        try{
            MCSaveData.saveUserInfo(fullModel,MCNewRegisterActivity.this);
        }catch(Exception e){
        }
        // SITECODE takes the site code here, whereas login stores learnspaceCode in it;
        // MY_OWN_SITECODE and MY_SITECODE are not written on this path.
        Const.SITE_LOCAL_URL=model.siteModel.domain;
        Const.SITECODE=model.siteModel.code;
        MCUserDefaults.getUserDefaults(this, Contants.USERINFO_FILE).putString("learloginType", model.unTyxlLoginToken);
        MCUserDefaults.getUserDefaults(this, Contants.USERINFO_FILE).putString(Contants.ADDRESS, model.siteModel.domain);
        MCUserDefaults.getUserDefaults(this, Contants.USERINFO_FILE).putString(Contants.SITE_CODE, Const.SITECODE);
        MCUserDefaults.getUserDefaults(this, Contants.USERINFO_FILE).putString(Contants.LEARNSPACEADDRESS, model.siteModel.learnspaceaddress);
        MCInitInformation.initPluginParams(this);
        // Same order as login: finishing first keeps this screen off the back stack behind the
        // main screen.
        finish();
        sendBroadcast(new Intent(Contants.USER_LOGIN_ACTION));
        startActivity(new Intent(MCNewRegisterActivity.this, MCMainActivity.class));
    }

    private void reGetRegNum(){
        Thread thread = new Thread() {
            @Override
            public void run() {
                if (timeTag) {
                    // Each pass decrements count, posts the new label to the UI thread and sleeps
                    // one second, so starting from 60 the labels run 59 down to 0 over about a
                    // minute.
                    while (count > 0){
                        count--;
                        // Once the activity is destroyed the loop breaks and no further UI updates
                        // are posted.
                        if(!isDestroyed()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_regNum.setText(count + "后重新获取");
                                    rl_get_regNum.setClickable(false);
                                }
                            });
                        }else{
                            break;
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // An interrupt ends the thread with a RuntimeException, which skips
                            // the reset below.
                            throw new RuntimeException(e);
                        }
                    }
                    timeTag = false;
                }
                // After the loop, whether it finished or broke off, count returns to 60 and the
                // row is restored only if the activity still exists.
                count = 60;
                timeTag = true;
                if(!isDestroyed()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_regNum.setText("获取验证码");
                            rl_get_regNum.setClickable(true);
                        }
                    });
                }
            }
        };
        // Disabling the row on the calling thread before start means a second tap cannot launch
        // another countdown while this one runs.
        rl_get_regNum.setClickable(false);
        thread.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mail_newregister_layout);
        mContext = MCNewRegisterActivity.this;
        Intent intent = getIntent();
        // initView runs before the extras are read, so the keyboard listener is attached before
        // any field is filled.
        initView();
        psw = intent.getStringExtra("psw");
        phone_num = intent.getStringExtra("loginId");
        tv_phone.setText(phone_num);
        // The three String fields have not been filled yet at this point, so these calls reset the
        // views rather than restore input.
        user_id_edit.setText(user_id);
        id_num_edit.setText(id_num);
        reg_num_edit.setText(reg_num);
        // Listeners are added after the setText calls above, so those calls do not trigger
        // onTextChanged.
        initEvent();
    }

    /**
     * 添加相应事件
     */
    private void initEvent(){
        bt_over.setOnClickListener(this);
        rl_get_regNum.setOnClickListener(this);
        user_id_edit.addTextChangedListener(this);
        id_num_edit.addTextChangedListener(this);
        reg_num_edit.addTextChangedListener(this);
    }

    /**
     * 初始化View控件
     */
    private void initView(){
        // Views are looked up before SoftKeyboardState, which needs rootview assigned.
        bt_over = findViewById(R.id.over);
        tv_phone = findViewById(R.id.phone_tv);
        user_id_edit = findViewById(R.id.userid_edit);
        id_num_edit = findViewById(R.id.idnum_edit);
        reg_num_edit = findViewById(R.id.yanzhengma_edit);
        tv_regNum = findViewById(R.id.yanzhengma_textview);
        rl_get_regNum = findViewById(R.id.get_yanzhengma);
        scrollView = findViewById(R.id.scrollView);
        rootview = findViewById(R.id.rootview);
        SoftKeyboardState();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // All three edit fields share this watcher, so each change re-reads all three regardless
        // of which one changed.
        user_id = user_id_edit.getText().toString();
        id_num = id_num_edit.getText().toString();
        reg_num = reg_num_edit.getText().toString();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 用户View动画
     */
    private void rootViewAnimation(RelativeLayout rootView, float[] values) {
        // Animates translationY from its current value to the single value given, over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rootView, "TranslationY", values);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * 软键盘状态监听
     */
    private void SoftKeyboardState() {
        // An opened keyboard moves rootview up by 168 dp converted to pixels, and a closed one
        // returns it to 0.
        new SoftKeyboardStateHelper(rootview).addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardClosed() {
                rootViewAnimation(rootview, new float[]{DensityUtil.dip2px(MCNewRegisterActivity.this, 0)});
            }

            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                rootViewAnimation(rootview, new float[]{DensityUtil.dip2px(MCNewRegisterActivity.this, -168)});
            }
        });
    }
}
