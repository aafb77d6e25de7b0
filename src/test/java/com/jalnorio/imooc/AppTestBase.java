/*
 * Base for the app's Robolectric tests. Before each test it starts a SchoolServer, saves that
 * server as both the portal and the learning-space address, and runs the application's onCreate
 * again so the app reads them. waitFor drives the main looper while background work finishes. call
 * turns a service callback into a returned value, and logIn uses both to store a logged-in user.
 */
package com.jalnorio.imooc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalnorio.imooc.logic.model.MCMyUserModel;
import com.jalnorio.imooc.logic.service_.MCCommonService;
import com.jalnorio.imooc.ui.index.MCMainApplication;
import com.zaldevo.base.storage.MCUserDefaults;
import com.zaldevo.imooc.logic.contants.Contants;
import com.zaldevo.imooc.logic.model.MCFullUserModel;
import com.zaldevo.imooc.logic.model.MCServiceResult;
import com.zaldevo.imooc.logic.save.MCSaveData;
import com.zaldevo.imooc.logic.service_.MCAnalyzeBackBlock;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.BooleanSupplier;

import school.SchoolServer;

/**
 * Starts the school server stand-in, saves its address as the app's site and starts the app again,
 * as a user whose last login was on that site would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected SchoolServer server;
	protected MCMainApplication app;

	@Before
	public void startServerAndApp() throws Exception {
		// Port 0 lets the system pick a free port; url() reports the port chosen, so no test
		// hard-codes it.
		server = SchoolServer.start(0);
		app = MCMainApplication.getInstance();
		MCUserDefaults defaults = MCUserDefaults.getUserDefaults(app, Contants.USERINFO_FILE);
		defaults.putString(Contants.ADDRESS, server.url());
		defaults.putString(Contants.LEARNSPACEADDRESS, server.url());
		// This runs after the two puts so that RequestUrl and other values built at start come
		// from this test's server, as ServiceTest checks.
		app.onCreate();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			// Idling runs the callbacks already posted to the main looper, and the sleep gives
			// background threads time to answer before the next check.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// The condition is checked once more after the loop, so a condition met right at the
		// deadline still passes.
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Calls the service and waits for its answer: [result, list]. */
	public static Object[] call(java.util.function.Consumer<MCAnalyzeBackBlock> request) throws InterruptedException {
		final Object[] answer = new Object[2];
		request.accept(new MCAnalyzeBackBlock() {
			@Override
			public void OnAnalyzeBackBlock(MCServiceResult result, List resultList) {
				answer[0] = result;
				answer[1] = resultList;
			}
		});
		// A callback that passes null for both values never ends this wait, and waitFor then fails
		// with "timed out".
		waitFor(() -> answer[0] != null || answer[1] != null);
		return answer;
	}

	/** Saves the user of the first site that the portal answers, as the login screen does. */
	protected void logIn(String loginId) throws InterruptedException {
		// The password 123456 is the one SchoolServer seeds for every student, and only the first
		// site's entry is kept.
		List<?> users = (List<?>) call(back -> new MCCommonService().loginByJalnorio(loginId, "123456", back, app))[1];
		MCMyUserModel user = (MCMyUserModel) users.get(0);
		MCFullUserModel full = new MCFullUserModel();
		full.setId(user.loginId);
		full.setLoginToken(user.loginToken);
		MCSaveData.saveUserInfo(full, app);
	}
}
