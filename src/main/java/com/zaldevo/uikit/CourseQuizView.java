/*
 * Shows one multiple-choice question as a card of radio buttons and grades the chosen answer
 * locally. init inflates the layout and hides the error row and the study button. setQuiz must
 * then be called to fill the question, rebuild the RadioGroup and wire the four buttons. Submit
 * compares the checked option's position with the same position in the item list, shows a right or
 * wrong image and locks the options. Retry resets the card in place, while study and restart hide
 * the whole view, reset it and notify their own listener.
 */
package com.zaldevo.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.zaldevo.mooc.R;

import com.zaldevo.imooc.logic.model.QuizModel;

/**
 * 课程的题目界面
 */

public class CourseQuizView extends FrameLayout {
    private Context context;
    private ScrollView scrollView;//主界面
    private LinearLayout ll_content;
    private TextView tv_quize_content;
    private ImageView iv_quiz_result;//是否正确

    private Button bt_quiz_commit;
    private Button bt_quiz_to_study;//开始课程学习
    private LinearLayout ll_quiz_error;
    private Button bt_quiz_again;
    private Button bt_quiz_to_start;//重新开始

    /**
     * Recreated on every setQuiz call, and the click handlers read this field, so they act on the
     * most recent group.
     */
    private RadioGroup rg_quize;
    private int answerId = 0;

    public CourseQuizView(Context context) {
        super(context);
        this.context = context;
        this.init();
    }

    public CourseQuizView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.init();
    }

    public CourseQuizView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.layout_show_mooc_quiz, this);
        scrollView = findViewById(R.id.scrollView);
        ll_content = findViewById(R.id.ll_content);
        tv_quize_content = findViewById(R.id.tv_quize_content);
        iv_quiz_result = findViewById(R.id.iv_quiz_result);
        bt_quiz_commit = findViewById(R.id.bt_quiz_commit);
        bt_quiz_to_study = findViewById(R.id.bt_quiz_to_study);
        ll_quiz_error = findViewById(R.id.ll_quiz_error);
        bt_quiz_again = findViewById(R.id.bt_quiz_again);
        bt_quiz_to_start = findViewById(R.id.bt_quiz_to_start);


        ll_quiz_error.setVisibility(GONE);
        bt_quiz_to_study.setVisibility(GONE);

    }

    /**
     * Can be called again for a new question: old options are removed and the four button
     * listeners are replaced. Visibility of the result image, error row and buttons is left as it
     * was, since resetting happens in the button handlers.
     */
    public void setQuiz(final QuizModel.DataBean.ItemQuestionBeanListBean.QuestionInfoBean questionInfo) {
        tv_quize_content.setText(questionInfo.getBody() + "");
        ll_content.removeAllViews();


        rg_quize = new RadioGroup(context);
        // Options are added in list order, so child i of the group matches item i of getItemList,
        // which the submit handler relies on.
        for (int i = 0; i < questionInfo.getItemList().size(); i++) {
            //动态生成选项按钮，加入radiogroup中供选择
            final RadioButton rb = new RadioButton(context);
            // Label is the index, a space, then the content, e.g. index "A" and content "Paris"
            // give "A Paris".
            rb.setText(questionInfo.getItemList().get(i).getIndex() + " " + questionInfo.getItemList().get(i).getContent());
            rb.setGravity(Gravity.TOP);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels: 10 on the left and 10 below each option.
            lp.setMargins(10, 0, 0, 10);
            rb.setLayoutParams(lp);
            rb.setButtonDrawable(R.drawable.selector_quiz_rb);//设置选中样式

            rg_quize.addView(rb);
        }
        ll_content.addView(rg_quize);

        bt_quiz_commit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no option is checked, so pressing submit without a choice does nothing.
                int cur = rg_quize.getCheckedRadioButtonId();
                Log.e("aa", "onClick: " + cur);
                if (cur != -1) {


                    // Scans for the checked child instead of using its id, because only the
                    // child's position maps back to the item list.
                    for (int i = 0; i < rg_quize.getChildCount(); i++) {
                        final RadioButton rbChild = (RadioButton) rg_quize.getChildAt(i);

                        if (rbChild.isChecked()) {
                            //选择选项和正确答案进行对比，并显示
                            if (questionInfo.getItemList().get(i).isAnswer()) {
                                iv_quiz_result.setVisibility(VISIBLE);
                                iv_quiz_result.setImageResource(R.drawable.int_lab_right);
                                bt_quiz_to_study.setVisibility(VISIBLE);
                                ll_quiz_error.setVisibility(GONE);
                                bt_quiz_commit.setVisibility(GONE);
                            } else {
                                iv_quiz_result.setVisibility(VISIBLE);
                                iv_quiz_result.setImageResource(R.drawable.int_lab_wrong);
                                bt_quiz_to_study.setVisibility(GONE);
                                ll_quiz_error.setVisibility(VISIBLE);
                                bt_quiz_commit.setVisibility(GONE);
                            }
                        }


                    }
                    // Locks every option after grading so the choice cannot change while the
                    // result is shown; each reset handler below makes them clickable again.
                    for (int i = 0; i < rg_quize.getChildCount(); i++) {
                        final RadioButton rbChild_1 = (RadioButton) rg_quize.getChildAt(i);
                        rbChild_1.setClickable(false);
                    }
                }

            }
        });

        bt_quiz_to_study.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the whole card before notifying the listener, then resets it so it is
                // ready if shown again.
                setVisibility(View.GONE);

                for (int i = 0; i < rg_quize.getChildCount(); i++) {
                    rg_quize.getChildAt(i).setClickable(true);
                }
                // The listener is optional; with none set the card is simply hidden.
                if (onBeginListener != null) {
                    onBeginListener.onBegin();
                }
                iv_quiz_result.setVisibility(GONE);
                bt_quiz_to_study.setVisibility(GONE);
                ll_quiz_error.setVisibility(GONE);
                bt_quiz_commit.setVisibility(VISIBLE);
                rg_quize.clearCheck();
            }
        });

        // Retry keeps the card visible on the same question and only undoes the grading state.
        bt_quiz_again.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_quiz_result.setVisibility(GONE);
                bt_quiz_to_study.setVisibility(GONE);
                ll_quiz_error.setVisibility(GONE);
                bt_quiz_commit.setVisibility(VISIBLE);
                for (int i = 0; i < rg_quize.getChildCount(); i++) {
                    rg_quize.getChildAt(i).setClickable(true);
                }

                rg_quize.clearCheck();
            }
        });

        bt_quiz_to_start.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reset as the study button, but reports through onBeginFromStart instead of
                // onBeginListener.
                setVisibility(View.GONE);

                for (int i = 0; i < rg_quize.getChildCount(); i++) {
                    rg_quize.getChildAt(i).setClickable(true);

                }
                if (onBeginFromStart != null) {
                    onBeginFromStart.onToStart();
                }
                iv_quiz_result.setVisibility(GONE);
                bt_quiz_to_study.setVisibility(GONE);
                ll_quiz_error.setVisibility(GONE);
                bt_quiz_commit.setVisibility(VISIBLE);
                rg_quize.clearCheck();


            }
        });
    }


    private OnBeginListener onBeginListener;//触发开始事件的监听器

    public OnBeginListener getOnBeginListener() {
        return onBeginListener;
    }

    public void setOnBeginListener(OnBeginListener onBeginListener) {
        this.onBeginListener = onBeginListener;
    }

    /**
     * Fired after a correct answer when the user presses the study button.
     */
    public interface OnBeginListener {
        void onBegin();
    }

    /**
     * Notified by the restart button; when null, nobody is told.
     */
    private OnBeginFromStartListener onBeginFromStart;

    public OnBeginFromStartListener getOnBeginFromStart() {
        return onBeginFromStart;
    }

    public void setOnBeginFromStart(OnBeginFromStartListener onBeginFromStart) {
        this.onBeginFromStart = onBeginFromStart;

    }

    /**
     * Fired from the wrong-answer row when the user presses the restart button.
     */
    public interface OnBeginFromStartListener {
        void onToStart();
    }
}
