/*
 * Opens whichever activity the manifest marks as the launcher, using the launch intent itself. It
 * waits for that activity's course list to fill, then prints its title, the text of the me button
 * and each course item's toString.
 */
package com.jalnorio.imooc;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import cn.com.jalnorio.mooc.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as Android would, against the school server stand-in, and prints the first screen.
 * Run with: mvn -B -q test -Dtest=StartApp (see README.md); the default test run leaves it out.
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class is looked up by name from the intent, so the test follows the manifest rather
		// than naming an activity.
		Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		Activity main = Robolectric.buildActivity(type, launcher).setup().get();
		ListView courses = main.findViewById(R.id.course_list);
		waitFor(() -> courses.getAdapter() != null);
		System.out.println("== " + main.getClass().getSimpleName() + ": " + main.getTitle());
		System.out.println("[" + ((Button) main.findViewById(R.id.me)).getText() + "]");
		for (int i = 0; i < courses.getCount(); i++) {
			System.out.println("- " + courses.getItemAtPosition(i));
		}
	}
}
