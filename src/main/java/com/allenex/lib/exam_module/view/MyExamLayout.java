/*
 * Shows one exam entry's summary (question count, time limit, total and pass score, two message
 * lines) and sets up to two action buttons from string flags in a MyExamBean.YearListBean.
 * bindData fills the text, picks the button state from isCompleteStudy, simulationRequired and
 * examSurplusNum, and registers click handlers. Those handlers copy the item's timer,
 * answer-display and score-display settings into the static Common fields and then call startCheck
 * on the host activity. setMessage1 and setMessage2 can overwrite the two message lines after a
 * bind.
 */
package com.allenex.lib.exam_module.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.exam_module.MyTestActivity;
import com.allenex.lib.exam_module.R;
import com.allenex.lib.exam_module.bean.MyExamBean;
import com.allenex.lib.exam_module.utils.Common;

public class MyExamLayout extends FrameLayout {
    private BaseTextView exam_tv_questionNumAndTime_MyExamLayout;
    private BaseTextView exam_tv_totalScore_MyExamLayout;
    private BaseTextView exam_tv_pass_MyExamLayout;
    private BaseTextView exam_tv_extra_MyExamLayout;
    private BaseTextView exam_tv_remainder_MyExamLayout;
    private BaseTextView exam_tv_button1_MyExamLayout;
    private BaseTextView exam_tv_button2_MyExamLayout;
    private BaseTextView exam_myexamlayout_title, exam_status_title;
    private Context context;

    public MyExamLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MyExamLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyExamLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Both inflating constructors call this, and the two-argument one reaches it through the
     * three-argument one, so it runs once per instance. findViewById only finds these children
     * after inflate attaches the layout to this FrameLayout.
     */
    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.exam_myexamlayout, this);
        exam_tv_questionNumAndTime_MyExamLayout = findViewById(R.id.exam_tv_questionNumAndTime_MyExamLayout);
        exam_tv_totalScore_MyExamLayout = findViewById(R.id.exam_tv_totalScore_MyExamLayout);
        exam_tv_pass_MyExamLayout = findViewById(R.id.exam_tv_pass_MyExamLayout);
        exam_tv_extra_MyExamLayout = findViewById(R.id.exam_tv_extra_MyExamLayout);
        exam_tv_remainder_MyExamLayout = findViewById(R.id.exam_tv_remainder_MyExamLayout);
        exam_tv_button1_MyExamLayout = findViewById(R.id.exam_tv_button1_MyExamLayout);
        exam_tv_button2_MyExamLayout = findViewById(R.id.exam_tv_button2_MyExamLayout);
        exam_myexamlayout_title = findViewById(R.id.exam_myexamlayout_title);
        exam_status_title = findViewById(R.id.exam_status_title);
        // Fake bold thickens the title through its paint rather than through a bold typeface.
        exam_myexamlayout_title.getPaint().setFakeBoldText(true);

    }

    /**
     * bindData writes this view again from getMessage1, so a call made before the next bind is
     * overwritten.
     */
    public void setMessage1(String msg1) {
        exam_tv_extra_MyExamLayout.setText(msg1);
    }

    public void setMessage2(String message2) {
        exam_tv_remainder_MyExamLayout.setText(message2);
        // bindData sets its own colour on the remainder line, so whichever of the two runs last
        // decides the colour.
        exam_tv_remainder_MyExamLayout.setTextColor(Color.parseColor("#FFB944"));
    }

    public void bindData(MyExamBean.YearListBean yearListBean) {
        String examJudgeNum = yearListBean.getExamJudgeNum();
        String examMultiNum = yearListBean.getExamMultiNum();
        String examSingleNum = yearListBean.getExamSingleNum();
        // The three counts are parsed and added as ints before any string is appended, so judge
        // "10", multi "5" and single "20" give 35, not "10520". Integer.parseInt throws
        // NumberFormatException if any count is not a plain integer string.
        exam_tv_questionNumAndTime_MyExamLayout.setText(Integer.parseInt(examJudgeNum) + Integer.parseInt(examMultiNum) + Integer.parseInt(examSingleNum) + "题，" + yearListBean.getExamExamMinutes() + "分钟（计时结束，系统自动交卷）");
        exam_tv_totalScore_MyExamLayout.setText(yearListBean.getExamTotalScore() + "分");
        exam_tv_pass_MyExamLayout.setText(yearListBean.getExamPassScore() + "分为通过");
        exam_tv_extra_MyExamLayout.setText(yearListBean.getMessage1());
        exam_tv_remainder_MyExamLayout.setText(yearListBean.getMessage2());
        exam_tv_remainder_MyExamLayout.setTextColor(Color.parseColor("#F35859"));
        // For isCompleteStudy "0" only button1 shows, with the study label. That label doesn't
        // match the exam label, so its click handler closes the activity instead of starting an
        // exam. A null flag throws because equals is called on it.
        if (yearListBean.getIsCompleteStudy().equals("0")) {
            exam_tv_button1_MyExamLayout.setVisibility(View.VISIBLE);
            exam_tv_button2_MyExamLayout.setVisibility(View.GONE);
            exam_tv_button1_MyExamLayout.setText("开始学习");
            exam_tv_button1_MyExamLayout.setEnabled(true);
            exam_tv_button1_MyExamLayout.setTextColor(getResources().getColor(R.color.white));
            exam_tv_button1_MyExamLayout.setBackgroundResource(R.drawable.exam_selector_startexam);
        } else if (yearListBean.getIsCompleteStudy().equals("-1")) { // -1：按钮保持不变
        } else {
            // simulationRequired "0" hides button2 and shows only the exam button. Any other value
            // shows both buttons.
            if (yearListBean.getSimulationRequired().equals("0")) {
                // examSurplusNum "0" leaves the exam button visible but disabled, with the c8E9
                // text colour. Any other string, including a negative number, enables it, because
                // the check is a string comparison and not a numeric test.
                if (yearListBean.getExamSurplusNum().equals("0")) {
                    exam_tv_button1_MyExamLayout.setVisibility(View.VISIBLE);
                    exam_tv_button2_MyExamLayout.setVisibility(View.GONE);
                    exam_tv_button1_MyExamLayout.setText("开始考试");
                    exam_tv_button1_MyExamLayout.setTextColor(getResources().getColor(R.color.c8E9));
                    exam_tv_button1_MyExamLayout.setBackgroundResource(R.drawable.exam_selector_startexam);
                    exam_tv_button1_MyExamLayout.setEnabled(false);
                } else {
                    exam_tv_button1_MyExamLayout.setVisibility(View.VISIBLE);
                    exam_tv_button2_MyExamLayout.setVisibility(View.GONE);
                    exam_tv_button1_MyExamLayout.setText("开始考试");
                    exam_tv_button1_MyExamLayout.setTextColor(getResources().getColor(R.color.white));
                    exam_tv_button1_MyExamLayout.setBackgroundResource(R.drawable.exam_selector_startexam);
                    exam_tv_button1_MyExamLayout.setEnabled(true);
                }
                exam_status_title.setText("开始考试");
            } else {
                // With both buttons shown and examSurplusNum "0", the status title switches to the
                // mock label while button2 stays usable. Otherwise the title keeps the exam label.
                if (yearListBean.getExamSurplusNum().equals("0")) {
                    exam_tv_button1_MyExamLayout.setVisibility(View.VISIBLE);
                    exam_tv_button2_MyExamLayout.setVisibility(View.VISIBLE);
                    exam_tv_button1_MyExamLayout.setText("开始考试");
                    exam_tv_button1_MyExamLayout.setTextColor(getResources().getColor(R.color.c8E9));
                    exam_tv_button1_MyExamLayout.setBackgroundResource(R.drawable.exam_selector_startexam);
                    exam_tv_button1_MyExamLayout.setEnabled(false);
                    exam_tv_button2_MyExamLayout.setText("模拟考试");
                    exam_tv_button2_MyExamLayout.setTextColor(getResources().getColor(R.color.white));
                    exam_tv_button2_MyExamLayout.setBackgroundResource(R.drawable.exam_selector_simulation);
                    exam_status_title.setText("模拟考试");
                } else {
                    exam_tv_button1_MyExamLayout.setVisibility(View.VISIBLE);
                    exam_tv_button2_MyExamLayout.setVisibility(View.VISIBLE);
                    exam_tv_button1_MyExamLayout.setText("开始考试");
                    exam_tv_button1_MyExamLayout.setTextColor(getResources().getColor(R.color.white));
                    exam_tv_button1_MyExamLayout.setBackgroundResource(R.drawable.exam_selector_startexam);
                    exam_tv_button1_MyExamLayout.setEnabled(true);
                    exam_tv_button2_MyExamLayout.setText("模拟考试");
                    exam_tv_button2_MyExamLayout.setTextColor(getResources().getColor(R.color.white));
                    exam_tv_button2_MyExamLayout.setBackgroundResource(R.drawable.exam_selector_simulation);
                    exam_status_title.setText("开始考试");
                }
            }

        }


        ButtonUtils.setClickListener(exam_tv_button1_MyExamLayout, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch follows the button's current label, not a stored state. The exam
                // label starts a timed exam. Any other label, such as the study label from the "0"
                // case, finishes the hosting activity.
                if (exam_tv_button1_MyExamLayout.getText().equals("开始考试")) {
                    // exam_type, time, isShowAnswer and isShowSorce are static fields of Common.
                    // All four are written before startCheck is called, so they hold this item's
                    // values at that point. The cast to MyTestActivity throws unless the view's
                    // context is that activity.
                    Common.exam_type = "1";
                    Common.time = getInt(yearListBean.getExamExamMinutes());
                    // Only the exact string "1" turns a display flag on; "0", "" or anything else
                    // turns it off.
                    if (yearListBean.getExamShowAnswer().equals("1")) {
                        Common.isShowAnswer = true;
                    } else {
                        Common.isShowAnswer = false;
                    }
                    if (yearListBean.getIsShowExamScore().equals("1")) {
                        Common.isShowSorce = true;
                    } else {
                        Common.isShowSorce = false;
                    }
                    ((MyTestActivity) getContext()).startCheck();
                } else {
                    ((Activity) getContext()).finish();
                }
            }
        });

        // Button2 fills the same four Common fields from the simulation getters, with exam_type
        // "2". Unlike button1, it doesn't look at its own label.
        ButtonUtils.setClickListener(exam_tv_button2_MyExamLayout, new OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.exam_type = "2";
                Common.time = getInt(yearListBean.getSimulationExamMinutes());
                if (yearListBean.getSimulationShowAnswer().equals("1")) {
                    Common.isShowAnswer = true;
                } else {
                    Common.isShowAnswer = false;
                }
                if (yearListBean.getIsShowSimulationScore().equals("1")) {
                    Common.isShowSorce = true;
                } else {
                    Common.isShowSorce = false;
                }
                ((MyTestActivity) getContext()).startCheck();
            }
        });


    }

    /**
     * Converts a minute count string to seconds: "90" gives 5400. parseInt throws on null or
     * non-numeric input, and values above 35791394 minutes overflow int.
     */
    private int getInt(String exam_exam_minutes) {
        return Integer.parseInt(exam_exam_minutes) * 60;
    }
}
