/*
 * Calls MCCommonService and the URL and course-menu singletons directly, without any screens, and
 * checks what the app builds from SchoolServer's answers.
 */
package com.jalnorio.imooc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.jalnorio.imooc.logic.model.MCMyUserModel;
import com.jalnorio.imooc.logic.service_.MCCommonService;
import com.zaldevo.base.model.MCCommonResult.MCResultCode;
import com.zaldevo.base.utils.MCCourseConst;
import com.zaldevo.imooc.logic.model.MCCourseModel;
import com.zaldevo.imooc.logic.model.MCServiceResult;
import com.zaldevo.imooc.logic.model.MCUploadModel;
import com.zaldevo.imooc.logic.utils.RequestUrl;
import com.zaldevo.imooc.ui.notic.MCNoticeListActivity;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

public class ServiceTest extends AppTestBase {

	@Test
	public void startPointsUrlsAtSavedSiteAndFillsCourseMenu() {
		// Both URLs start with the address that AppTestBase saved, so the portal and
		// learning-space paths were built from it during onCreate.
		assertEquals(server.url() + "/mobile/login_mobileLogin.action", RequestUrl.getInstance().LOGIN_URL_MORESITES);
		assertEquals(server.url() + "/learnspace/u/openCourse/queryCourseList.json",
				RequestUrl.getInstance().GET_FIRSTCOUSELIST_URL);
		// The course menu has five entries, and the second element of entry 4 is the notice list
		// class, the same entry that MainTest opens.
		assertEquals(5, MCCourseConst.getInstance().count);
		assertEquals(MCNoticeListActivity.class, MCCourseConst.getInstance().MapClass.get(4)[1]);
	}

	@Test
	public void loginAnswersEverySiteAndWrongPasswordGetsServerMessage() throws Exception {
		Object[] ok = call(back -> new MCCommonService().loginByJalnorio("20170001", "123456", back, app));
		List<?> users = (List<?>) ok[1];
		// 20170001 is seeded with two sites, so the answer holds one user per site, in seeded
		// order.
		assertEquals(2, users.size());
		assertEquals("demo_cj", ((MCMyUserModel) users.get(1)).siteModel.code);
		assertEquals(server.url(), ((MCMyUserModel) users.get(0)).siteModel.learnspaceaddress);

		MCServiceResult wrong = (MCServiceResult) call(
				back -> new MCCommonService().loginByJalnorio("20170001", "654321", back, app))[0];
		assertEquals(MCResultCode.MC_RESULT_CODE_FAILURE, wrong.getResultCode());
		// The server's message is passed through unchanged as the result description.
		assertEquals("用户名密码不匹配，请重新输入。", wrong.getResultDesc());
	}

	@Test
	public void myCourseAnswersTheSecondPage() throws Exception {
		logIn("20170001");
		List<?> courses = (List<?>) call(back -> new MCCommonService().getMyCourse("20170001", 2, back, app))[1];
		// 20170001 has all twelve courses. With pages ten long, the second page holds the last
		// two, ending with 中国近现代史纲要.
		assertEquals(2, courses.size());
		assertEquals("中国近现代史纲要", ((MCCourseModel) courses.get(1)).name);
	}

	@Test
	public void handImageUploadIsServedBack() throws Exception {
		logIn("20170002");
		File image = File.createTempFile("hand", ".png");
		byte[] bytes = { (byte) 0x89, 'P', 'N', 'G', 0, 13, 10, (byte) 0xff, 1, 2 };
		Files.write(image.toPath(), bytes);
		List<?> answer = (List<?>) call(back -> new MCCommonService().saveHandImage(image.getPath(), app, back))[1];
		try (InputStream in = new URL(((MCUploadModel) answer.get(0)).url).openStream()) {
			// The url in the answer points at SchoolServer's file route, so reading it back
			// returns the uploaded bytes unchanged.
			assertArrayEquals(bytes, in.readAllBytes());
		}
	}

	@Test
	public void closedPortIsNetworkFailure() throws Exception {
		// Binding port 0 and then closing the socket leaves a port that nothing listens on. The
		// login request is refused and reported as a network failure, not as a server answer.
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		RequestUrl.getInstance().LOGIN_URL_MORESITES = "http://127.0.0.1:" + socket.getLocalPort() + "/login";
		MCServiceResult result = (MCServiceResult) call(
				back -> new MCCommonService().loginByJalnorio("20170001", "123456", back, app))[0];
		assertEquals(MCResultCode.MC_RESULT_CODE_NETWORK_FAILURE, result.getResultCode());
	}
}
