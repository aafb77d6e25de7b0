/*
 * Checks the web-backed screens and the inline quiz view. forumLink saves the token tok, opens
 * ThemeForumWebViewActivity with the given extra set to 42 and returns the last URL its WebView
 * loaded. The quiz helpers read the option buttons, button visibility and the result image of a
 * CourseQuizView.
 */
package com.jalnorio.imooc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.jalnorio.imooc.ui.login.MCNewLoginActivity;
import com.zaldevo.base.storage.MCUserDefaults;
import com.zaldevo.imooc.logic.contants.Contants;
import com.zaldevo.imooc.logic.model.QuizModel;
import com.zaldevo.imooc.ui.themeforum.ThemeForumWebViewActivity;
import com.zaldevo.test.LoadWebviewActivity;
import com.zaldevo.uikit.CourseQuizView;

import cn.com.zaldevo.mooc.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebQuizTest extends AppTestBase {

	private String forumLink(String extra) {
		MCUserDefaults.getUserDefaults(app, Contants.USERINFO_FILE).putString(Contants.LOGINTOKEN, "tok");
		WebView web = Robolectric.buildActivity(ThemeForumWebViewActivity.class, new Intent().putExtra(extra, "42"))
				.setup().get().findViewById(R.id.wv_theme);
		assertTrue(web.getSettings().getJavaScriptEnabled());
		return shadowOf(web).getLastLoadedUrl();
	}

	@Test
	public void forumOpensSectionDetailOrCourseTopicsWithSavedToken() {
		String start = server.url() + "/learnspace/sign/signLearn.action?loginType=false&loginToken=tok";
		// The extra's name picks the page: sectionId gives the topic detail with params.itemId,
		// and courseId gives the topic list with courseId. Both URLs carry the saved token.
		assertEquals(start + "&sign=mobile_topic_detail&params.itemId=42", forumLink("sectionId"));
		assertEquals(start + "&sign=mobile_topic_list&courseId=42", forumLink("courseId"));
	}

	@Test
	public void testButtonOpensThePageOfTheSite() {
		MCNewLoginActivity login = Robolectric.setupActivity(MCNewLoginActivity.class);
		login.findViewById(R.id.test).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		WebView web = Robolectric.buildActivity(LoadWebviewActivity.class, intent).setup().get().findViewById(R.id.wv_theme);
		// LoadWebviewActivity loads Const.SITE_LOCAL_URL, so this assertion holds only when that
		// constant follows the address saved before onCreate.
		assertEquals(server.url(), shadowOf(web).getLastLoadedUrl());
	}

	/**
	 * Option B, with content 2, is the only one marked as the answer.
	 */
	private static final String QUIZ = "{'data':{'itemQuestionBeanList':[{'questionInfo':{'body':'1+1=?',"
			+ "'itemList':[{'index':'A','content':'1','answer':false},{'index':'B','content':'2','answer':true}]}}]}}";

	private RadioButton option(CourseQuizView quiz, int i) {
		// The options sit in a RadioGroup that is the first child of ll_content, in JSON order, so
		// index 0 is A and index 1 is B.
		return (RadioButton) ((RadioGroup) ((LinearLayout) quiz.findViewById(R.id.ll_content)).getChildAt(0)).getChildAt(i);
	}

	private void click(CourseQuizView quiz, int id) {
		quiz.findViewById(id).performClick();
	}

	private boolean shown(CourseQuizView quiz, int id) {
		return quiz.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private int mark(CourseQuizView quiz) {
		// Returns the drawable resource id the result image was created from, which tells the
		// right mark from the wrong one.
		return shadowOf(((ImageView) quiz.findViewById(R.id.iv_quiz_result)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void quizShowsRightOrWrongAndLeavesThroughItsButtons() {
		CourseQuizView quiz = new CourseQuizView(app);
		quiz.setQuiz(new Gson().fromJson(QUIZ, QuizModel.class).data.itemQuestionBeanList.get(0).questionInfo);
		final String[] called = { "" };
		quiz.setOnBeginListener(() -> called[0] += "begin ");
		quiz.setOnBeginFromStart(() -> called[0] += "start ");
		// Committing with no option checked changes nothing: the commit button stays and no mark
		// is shown.
		click(quiz, R.id.bt_quiz_commit);
		assertTrue(shown(quiz, R.id.bt_quiz_commit) && !shown(quiz, R.id.iv_quiz_result));

		option(quiz, 1).setChecked(true);
		click(quiz, R.id.bt_quiz_commit);
		assertEquals(R.drawable.int_lab_right, mark(quiz));
		assertTrue(shown(quiz, R.id.bt_quiz_to_study) && !shown(quiz, R.id.ll_quiz_error));
		click(quiz, R.id.bt_quiz_to_study);
		assertEquals(View.GONE, quiz.getVisibility());

		// Leaving through a button sets the view to GONE, so it is made visible again before the
		// wrong-answer path.
		quiz.setVisibility(View.VISIBLE);
		option(quiz, 0).setChecked(true);
		click(quiz, R.id.bt_quiz_commit);
		assertEquals(R.drawable.int_lab_wrong, mark(quiz));
		assertTrue(shown(quiz, R.id.ll_quiz_error) && !shown(quiz, R.id.bt_quiz_to_study));
		// Trying again clears the choice and returns to the commit state.
		click(quiz, R.id.bt_quiz_again);
		assertTrue(shown(quiz, R.id.bt_quiz_commit) && !shown(quiz, R.id.iv_quiz_result) && !option(quiz, 0).isChecked());
		option(quiz, 0).setChecked(true);
		click(quiz, R.id.bt_quiz_commit);
		click(quiz, R.id.bt_quiz_to_start);
		assertEquals(View.GONE, quiz.getVisibility());
		// Each leaving button ran its own listener once, in click order: to study ran the begin
		// listener, and to start ran the from-start listener.
		assertEquals("begin start ", called[0]);
	}
}
