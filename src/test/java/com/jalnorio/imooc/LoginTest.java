/*
 * Drives the login and registration screens against SchoolServer's seeded students. login opens
 * MCNewLoginActivity, types an account and password and presses login. assertOpenedMainWithSite
 * waits for that screen to finish, then checks that MCMainActivity was started and that the user
 * id and site code were saved. register opens MCNewRegisterActivity with loginId and psw extras
 * and fills in student number 20170002 with the given card and code.
 */
package com.jalnorio.imooc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.jalnorio.mooc.R;

import com.jalnorio.imooc.ui.login.MCNewLoginActivity;
import com.jalnorio.imooc.ui.register.MCNewRegisterActivity;
import com.zaldevo.base.storage.MCUserDefaults;
import com.zaldevo.imooc.logic.contants.Contants;
import com.zaldevo.imooc.logic.save.MCSaveData;
import com.zaldevo.imooc.ui.index.MCMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LoginTest extends AppTestBase {

	private MCNewLoginActivity login(String account, String password) {
		MCNewLoginActivity activity = Robolectric.setupActivity(MCNewLoginActivity.class);
		((EditText) activity.findViewById(R.id.email_edit)).setText(account);
		((EditText) activity.findViewById(R.id.password_edit)).setText(password);
		activity.findViewById(R.id.login).performClick();
		return activity;
	}

	private void assertOpenedMainWithSite(MCNewLoginActivity activity, String uid, String siteCode) throws Exception {
		// Finishing is the sign that the asynchronous login completed, so the started activity is
		// read only after that.
		waitFor(activity::isFinishing);
		assertEquals(MCMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(uid, MCSaveData.getUserInfo(Contants.UID, app));
		assertEquals(siteCode, MCUserDefaults.getUserDefaults(app, Contants.USERINFO_FILE).getString(Contants.MY_SITECODE));
	}

	@Test
	public void oneSiteGoesStraightToMain() throws Exception {
		// 20170002 has only the site demo, so no site chooser appears.
		assertOpenedMainWithSite(login("20170002", "123456"), "20170002", "demo");
	}

	@Test
	public void twoSitesOpenTheChooserAndSaveThePickedSite() throws Exception {
		// 13800000001 is the phone of 20170001. SchoolServer matches it and answers one entry for
		// each of that student's two sites.
		MCNewLoginActivity activity = login("13800000001", "123456");
		waitFor(() -> activity.getFragmentManager().findFragmentByTag("SITE-KEY") != null);
		// Advances the main looper's clock by 200 ms so that work posted with a delay after the
		// dialog is added has run before its list is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		ListView sites = activity.getFragmentManager().findFragmentByTag("SITE-KEY").getView().findViewById(R.id.dialog_list);
		assertEquals(2, sites.getCount());
		// Position 1 is the second site, demo_cj, so that is the code that must be saved.
		sites.performItemClick(sites.getChildAt(1), 1, 1);
		assertOpenedMainWithSite(activity, "20170001", "demo_cj");
	}

	@Test
	public void unboundPhoneOpensRegistrationWithAccountAndPassword() throws Exception {
		// No student has this 11-digit number, so SchoolServer gives its unbound-phone answer, and
		// the app passes the typed account and password on to registration.
		MCNewLoginActivity activity = login("13900000002", "secret");
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MCNewRegisterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("13900000002", next.getStringExtra("loginId"));
		assertEquals("secret", next.getStringExtra("psw"));
	}

	@Test
	public void loginChecksShowTheirToasts() throws Exception {
		// This toast and the no-network toast are asserted without waiting, so both checks happen
		// before any request is sent. The wrong-password toast needs waitFor because its text
		// comes back from the server.
		login("", "123456");
		assertEquals(app.getString(R.string.email_null_error), ShadowToast.getTextOfLatestToast());
		login("20170001", "654321");
		waitFor(() -> "用户名密码不匹配，请重新输入。".equals(ShadowToast.getTextOfLatestToast()));
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		login("20170001", "123456");
		assertEquals(app.getString(R.string.no_network_label), ShadowToast.getTextOfLatestToast());
	}

	private MCNewRegisterActivity register(String phone, String card, String code) {
		MCNewRegisterActivity activity = Robolectric.buildActivity(MCNewRegisterActivity.class,
				new Intent().putExtra("loginId", phone).putExtra("psw", "654321")).setup().get();
		((EditText) activity.findViewById(R.id.userid_edit)).setText("20170002");
		((EditText) activity.findViewById(R.id.idnum_edit)).setText(card);
		((EditText) activity.findViewById(R.id.yanzhengma_edit)).setText(code);
		return activity;
	}

	@Test
	public void registrationBindsThePhoneAndOpensMain() throws Exception {
		MCNewRegisterActivity activity = register("13900000002", "620102199202020022", "");
		activity.findViewById(R.id.get_yanzhengma).performClick();
		// The toast means SchoolServer stored a random six-digit code for this phone, which the
		// test then reads back through server.smsCode. The label must show the resend countdown.
		waitFor(() -> "短信发送成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(((TextView) activity.findViewById(R.id.yanzhengma_textview)).getText().toString().endsWith("后重新获取"));
		((EditText) activity.findViewById(R.id.yanzhengma_edit)).setText(server.smsCode("13900000002"));
		// SchoolServer checks the code and the card, binds the phone and answers as a login. The
		// app then finishes, broadcasts USER_LOGIN_ACTION and saves the phone and the
		// learning-space address.
		activity.findViewById(R.id.over).performClick();
		waitFor(activity::isFinishing);
		assertEquals(MCMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Contants.USER_LOGIN_ACTION, shadowOf(app).getBroadcastIntents().get(0).getAction());
		assertEquals("13900000002", MCSaveData.getUserInfo("phoneNumber", app));
		assertEquals(server.url(), MCUserDefaults.getUserDefaults(app, Contants.USERINFO_FILE).getString(Contants.LEARNSPACEADDRESS));
	}

	@Test
	public void registrationChecksShowTheirToasts() throws Exception {
		// The first three cases fail local checks and show their toasts at once: an empty card, a
		// number starting with 12, and a five-digit code.
		register("13900000002", "", "123456").findViewById(R.id.over).performClick();
		assertEquals("请检查信息是否填写完整!", ShadowToast.getTextOfLatestToast());
		register("12900000002", "620102199202020022", "123456").findViewById(R.id.over).performClick();
		assertEquals("手机号码格式有误,请确认后重新输入", ShadowToast.getTextOfLatestToast());
		register("13900000002", "620102199202020022", "12345").findViewById(R.id.over).performClick();
		assertEquals("验证码长度有误!", ShadowToast.getTextOfLatestToast());
		// All fields pass locally, but no code was ever sent to this phone, so SchoolServer
		// refuses it and the app shows its own failure text.
		register("13900000002", "620102199202020022", "123456").findViewById(R.id.over).performClick();
		waitFor(() -> "验证失败!".equals(ShadowToast.getTextOfLatestToast()));
	}
}
