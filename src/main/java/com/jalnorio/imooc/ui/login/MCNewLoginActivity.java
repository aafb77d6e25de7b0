/*
 * Drives sign-in. onClick reads both fields, checks that they are non-empty and that a network is
 * available, shows a loading dialog and calls loginByJalnorio with a callback. If the result code
 * is not a failure, the callback uses a single returned account directly, or else lists the
 * accounts' site names in a dialog whose item taps lead to afterChoiceSite. afterChoiceSite stores
 * the chosen account and site in MCSaveData, in static Const fields and in the USERINFO_FILE
 * preferences, then finishes, broadcasts USER_LOGIN_ACTION and opens MCMainActivity. A
 * phone-binding failure description sends the typed id and password on to MCNewRegisterActivity.
 */
package com.jalnorio.imooc.ui.login;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.com.jalnorio.mooc.R;

import com.jalnorio.imooc.logic.model.MCMyUserModel;
import com.jalnorio.imooc.logic.service_.MCCommonService;
import com.jalnorio.imooc.ui.index.MCInitInformation;
import com.jalnorio.imooc.ui.register.MCNewRegisterActivity;
import com.jalnorio.imooc.utils.SoftKeyboardStateHelper;
import com.zaldevo.base.dialog.MCCreateDialog;
import com.zaldevo.base.model.MCCommonResult.MCResultCode;
import com.zaldevo.base.network.MCNetwork;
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
import com.zaldevo.test.LoadWebviewActivity;
import com.zaldevo.uikit.dialog.MCCommonDialog;
import com.zaldevo.uikit.dialog.MCLoadDialog;
import com.zaldevo.uikit.toast.MCToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MCNewLoginActivity extends MCBaseActivity implements View.OnClickListener{

    private EditText email;

    private EditText password;

    private Button mail_login;

    /**
     * Snapshot of the id field taken on each login click; afterChoiceSite and goRegister read this
     * rather than the live EditText text.
     */
    private String email_text;

    private String password_text;

    /**
     * Loading dialog from the latest login click; the service callback dismisses it before
     * anything else.
     */
    private Dialog loading;

    /**
     * Site chooser built in showChoiceSiteDialog; the delayed runnable there reads this field to
     * attach the item listener.
     */
    private MCCommonDialog listDialog = null;

    private MCCreateDialog createDialog = new MCCreateDialog();

    private Button to_webview;

    private ScrollView scrollView;

    @Override
    public void onClick(View v) {
        // Only the login and test buttons get this listener in onCreate, so no other ids reach
        // here.
        if(v.getId() == R.id.login){
            email_text = email.getText().toString();
            password_text = password.getText().toString();
            // Both fields must be non-empty; otherwise a single long toast is shown and no request
            // is made.
            if(!TextUtils.isEmpty(email_text) && !TextUtils.isEmpty(password_text)){
                if(!MCNetwork.checkedNetwork(MCNewLoginActivity.this)){
                    MCToast.show(this, getString(R.string.no_network_label));
                }else{
                    loading = MCLoadDialog.createLoginLoadingDialog(MCNewLoginActivity.this);
                    loading.show();
                    new MCCommonService().loginByJalnorio(email_text, password_text,new MCAnalyzeBackBlock(){

                        @Override
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void OnAnalyzeBackBlock(MCServiceResult result,List objs) {
                            loading.dismiss();
                            // checkLogin toasts and returns false only for FAILURE and
                            // NETWORK_FAILURE, and any other code counts as success. With exactly
                            // one account the chooser is skipped, so objs of size 1 goes straight
                            // to afterChoiceSite(0, objs), while any other size opens the dialog.
                            if(checkLogin(result.getResultCode())){
                                if(objs.size() == 1){
                                    afterChoiceSite(0, objs);
                                }else{
                                    showChoiceSiteDialog(objs);
                                }
                            }else{
                                // Reached only for codes other than FAILURE and NETWORK_FAILURE,
                                // since those already returned a toast from checkLogin.
                                checkResultDes(result);
                            }
                        }
                    }, MCNewLoginActivity.this);
                }
            }else {
                Toast.makeText(MCNewLoginActivity.this, this.getResources().getString(R.string.email_null_error), Toast.LENGTH_LONG).show();
            }
        }else if(v.getId() == R.id.test){
            Intent intent  = new Intent(this,LoadWebviewActivity.class);
            startActivity(intent);
        }
    }

    private void goRegister(){
        Intent intent = new Intent(MCNewLoginActivity.this, MCNewRegisterActivity.class);
        // MCNewRegisterActivity reads these two extras in onCreate and shows the id as the phone
        // number.
        intent.putExtra("loginId", email_text);
        intent.putExtra("psw",password_text);
        MCInitInformation.initPluginParams(this);
        startActivity(intent);
    }

    private boolean checkLogin(MCResultCode resultCode){
        boolean loginOk = false;
        // Only the two failure codes are rejected, so any unlisted code, success or not, returns
        // true.
        if(resultCode == MCResultCode.MC_RESULT_CODE_FAILURE){
            MCToast.show(MCNewLoginActivity.this, "登录失败!");
        }else if(resultCode == MCResultCode.MC_RESULT_CODE_NETWORK_FAILURE){
            MCToast.show(MCNewLoginActivity.this, "网络连接失败");
        }else{
            loginOk = true;
        }
        return loginOk;
    }

    private void checkResultDes(MCServiceResult result){
        String errorMessage = result.getResultDesc();
        //判断返回信息是否是手机未绑定
        if(errorMessage.equals("您的手机尚未绑定，请绑定手机！")){
            goRegister();
        }else if(errorMessage.equals("用户名密码不匹配，请重新输入。")){
            MCToast.show(MCNewLoginActivity.this, "用户名密码不匹配，请重新输入。");
        }
    }

    /**
     * 匹配站点显示的Dialog
     * @param modelList
     */
    private void showChoiceSiteDialog(final List<MCMyUserModel> modelList) {
        View v = findViewById(R.id.login);
        // Keeps the login button clickable while the chooser is shown.
        v.setClickable(true);
        List<Map<String, String>> listMapData = new ArrayList<Map<String, String>>();
        // The same key names the map column the adapter binds to onlytextview and serves as the
        // fragment tag passed to show.
        final String key = "SITE-KEY";
        for (MCMyUserModel model : modelList) {
            Map<String, String> item = new HashMap<>();
            item.put(key, model.siteModel.name);
            listMapData.add(item);
        }
        SimpleAdapter adapter = new SimpleAdapter(
                MCNewLoginActivity.this,
                listMapData,
                R.layout.item_text_view,
                new String[]{key},
                new int[]{
                        R.id.onlytextview
                });
        listDialog = new MCCommonDialog("选择站点", R.layout.listview_dialog, adapter);
        /*添加显示*/
        listDialog.show(MCCreateDialog.getFragmentTransaction(MCNewLoginActivity.this), key);
        /*延时监听列表项*/
        Handler myHandler = new Handler();
        // The item listener is attached from a Runnable posted 200 ms after show, on the Looper of
        // the thread that created this Handler.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listDialog.setItemListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes modelList directly because the adapter rows were built
                        // from it in the same order.
                        afterChoiceSite(position, modelList);
                    }
                });
            }
        }, 200);
    }

    /**
     * 点击完站点后调用
     * @param position
     * @param modelList
     */
    private void afterChoiceSite(int position, List<MCMyUserModel> modelList) {
        // position is 0 when a single account came back, or else the row the user tapped.
        MCMyUserModel model = modelList.get(position);
        MCFullUserModel fullModel = new MCFullUserModel();
        //ID
        fullModel.setId(model.loginId);
        //手机号，判断一下格式
        if(checkMobileNumber(email_text)) {
            fullModel.setPhoneNumber(email_text);
        }
        //昵称为空就给id
        if( "null".equals(model.nickName) || TextUtils.isEmpty(model.nickName)){
            fullModel.setNickname(model.loginId);
        }else{
            fullModel.setNickname(model.nickName);
        }
            fullModel.setLoginType(model.loginType);
            fullModel.setLoginToken(model.loginToken);
            fullModel.setImageUrl(model.photo);
        // Any exception while saving is caught and ignored, so the site settings, the broadcast
        // and the navigation still happen.
        try{
            MCSaveData.saveUserInfo(fullModel,MCNewLoginActivity.this);
        }catch(Exception e) {

        }
        // Static Const fields hold the chosen site. SITECODE takes learnspaceCode and
        // MY_OWN_SITECODE takes the site code, so SITE_CODE in the preferences below ends up
        // holding the learnspace code.
        Const.SITE_LOCAL_URL=model.siteModel.domain;
        Const.SITECODE=model.siteModel.learnspaceCode;
        Const.MY_OWN_SITECODE=model.siteModel.code;
        MCUserDefaults.getUserDefaults(this, Contants.USERINFO_FILE).putString(Contants.MY_SITECODE, model.siteModel.code);
        MCUserDefaults.getUserDefaults(this, Contants.USERINFO_FILE).putString("learloginType", model.unTyxlLoginToken);
        MCUserDefaults.getUserDefaults(this, Contants.USERINFO_FILE).putString(Contants.ADDRESS, model.siteModel.domain);
        MCUserDefaults.getUserDefaults(this, Contants.USERINFO_FILE).putString(Contants.SITE_CODE, Const.SITECODE);
        MCUserDefaults.getUserDefaults(this, Contants.USERINFO_FILE).putString(Contants.LEARNSPACEADDRESS, model.siteModel.learnspaceaddress);
        MCInitInformation.initPluginParams(this);
        // Finishing before starting MCMainActivity keeps this screen out of the back stack behind
        // the main screen.
        finish();
        sendBroadcast(new Intent(Contants.USER_LOGIN_ACTION));
        startActivity(new Intent(MCNewLoginActivity.this, MCMainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView, so the window pans rather than resizes
        // when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout_new);
        initView();
        mail_login.setOnClickListener(this);
        to_webview.setOnClickListener(this);

    }
    private void initView(){
        scrollView = findViewById(R.id.scrollView);
        email = findViewById(R.id.email_edit);
        password = findViewById(R.id.password_edit);
        mail_login = findViewById(R.id.login);
        to_webview = findViewById(R.id.test);
        // With SHOW_USERNAME both fields are prefilled from Const. Otherwise only the id field is
        // filled, from the last login id in the NETWORK preferences, and only when that id is
        // non-empty.
        if(Const.SHOW_USERNAME){
            email.setText(Const.USERNAME);
            password.setText(Const.PASSWORD);
        }else {
            String lastLoginId = MCUserDefaults.getUserDefaults(this,Contants.NETWORK).getString(Contants.LAST_LOGIN_ID);
            if(!TextUtils.isEmpty(lastLoginId)){
                email.setText(lastLoginId);
            }
        }
        // Runs last because the helper needs scrollView already assigned.
        SoftKeyboardState();
    }

    /**
     * 用户View动画
     */
    private void rootViewAnimation(ScrollView rootView, float[] values) {
        // Animates translationY from its current value to the single value given, over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rootView, "TranslationY", values);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * 软键盘状态监听
     */
    private void SoftKeyboardState() {
        // An opened keyboard moves the scroll view up by 102 dp converted to pixels, and a closed
        // one returns it to 0. The reported keyboard height is not used.
        new SoftKeyboardStateHelper(scrollView).addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardClosed() {
                rootViewAnimation(scrollView, new float[]{DensityUtil.dip2px(MCNewLoginActivity.this, 0)});
            }

            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                rootViewAnimation(scrollView, new float[]{DensityUtil.dip2px(MCNewLoginActivity.this, -102)});
            }
        });
    }

    // 软键盘关闭
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the decor view's window token, so the keyboard hides whichever field has focus;
            // a null manager is skipped.
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * 检查手机号码是否正确
     * @param mobileNumber
     * @return
     */
    public boolean checkMobileNumber(String mobileNumber){
        boolean phoneTag = true;
        // Empty or null input counts as a valid number and returns true.
        if(TextUtils.isEmpty(mobileNumber)){
            phoneTag = true;
        }else{
            try{
                // The whole string must be 11 digits: 1, then one of 3, 4, 5, 7 or 8, then nine
                // digits. For example "13812345678" matches, while "12812345678" (second digit 2)
                // and "1381234567" (ten digits) do not.
                Pattern regex = Pattern.compile("^[1][34578][0-9]{9}$");
                Matcher matcher = regex.matcher(mobileNumber);
                phoneTag = matcher.matches();
            }catch (Exception e){
                phoneTag = false;
            }
        }
        return phoneTag;
    }
}
