/*
 * Checks the main screen and the personal information screen against SchoolServer. courses waits
 * until the course list has an adapter, and started reads which activity the main screen asked to
 * open. Whether a test calls logIn first decides whether the logged-out or the logged-in branch
 * runs.
 */
package com.jalnorio.imooc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.jalnorio.mooc.R;

import com.jalnorio.imooc.ui.login.MCNewLoginActivity;
import com.jalnorio.imooc.ui.setting.MCPersonInformationActivity;
import com.zaldevo.imooc.logic.contants.Contants;
import com.zaldevo.imooc.ui.index.MCMainActivity;
import com.zaldevo.imooc.ui.notic.MCNoticeListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainTest extends AppTestBase {

	private ListView courses(MCMainActivity main) throws Exception {
		ListView list = main.findViewById(R.id.course_list);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	private String started(MCMainActivity main) {
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void loggedOutShowsOpenCoursesAndMeOpensLogin() throws Exception {
		MCMainActivity main = Robolectric.setupActivity(MCMainActivity.class);
		// When logged out, the list shows one page of ten out of SchoolServer's twelve open
		// courses.
		assertEquals(10, courses(main).getCount());
		main.findViewById(R.id.me).performClick();
		assertEquals(MCNewLoginActivity.class.getName(), started(main));
	}

	@Test
	public void loggedInShowsOwnCoursesAndMeOpensPersonInfo() throws Exception {
		logIn("20170002");
		MCMainActivity main = Robolectric.setupActivity(MCMainActivity.class);
		// 20170002 is seeded with two courses, so both fit on one page.
		assertEquals(2, courses(main).getCount());
		main.findViewById(R.id.me).performClick();
		assertEquals(MCPersonInformationActivity.class.getName(), started(main));
	}

	@Test
	public void courseMenuOpensTheChosenScreenWithCourseId() throws Exception {
		MCMainActivity main = Robolectric.setupActivity(MCMainActivity.class);
		ListView list = courses(main);
		// Item 1 is 大学英语, second in SchoolServer's course list, so its id is course2. The menu it
		// opens has five entries, and entry 4 starts the notice list with that id.
		list.performItemClick(list.getChildAt(1), 1, 1);
		ListView menu = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
		assertEquals(5, menu.getCount());
		menu.performItemClick(menu.getChildAt(4), 4, 4);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MCNoticeListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("course2", intent.getStringExtra("courseId"));
	}

	@Test
	public void loginBroadcastClosesTheOldMainScreen() throws Exception {
		MCMainActivity main = Robolectric.setupActivity(MCMainActivity.class);
		// A single login broadcast is enough to make an already open main screen finish itself.
		app.sendBroadcast(new Intent(Contants.USER_LOGIN_ACTION));
		waitFor(main::isFinishing);
	}

	@Test
	public void personInfoShowsAndSavesNicknameAndSex() throws Exception {
		logIn("20170002");
		MCPersonInformationActivity info = Robolectric.setupActivity(MCPersonInformationActivity.class);
		EditText sex = info.findViewById(R.id.sex_edit);
		// 20170002's sex is seeded as 女, so waiting for it shows that the screen loaded the user's
		// details before the save.
		waitFor(() -> sex.getText().toString().equals("女"));
		((EditText) info.findViewById(R.id.nickname_edit)).setText("小李");
		info.findViewById(R.id.save).performClick();
		waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// A second screen reads the details from SchoolServer again, so seeing the new nickname
		// proves the save reached the server.
		MCPersonInformationActivity again = Robolectric.setupActivity(MCPersonInformationActivity.class);
		EditText nickname = again.findViewById(R.id.nickname_edit);
		waitFor(() -> nickname.getText().toString().equals("小李"));
	}
}
