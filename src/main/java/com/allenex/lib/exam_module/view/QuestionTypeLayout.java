/*
 * Shows a question header: a type label beside a colored strip, and a position counter whose part
 * after the slash is tinted. Callers construct or inflate the view, then call setTypeAndIndex with
 * a type code and an index such as "3/20", which is the only public method.
 */
package com.allenex.lib.exam_module.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.exam_module.R;

public class QuestionTypeLayout extends FrameLayout{

    private BaseTextView exam_tv_questionType_questionTypeLayout;
    /**
     * Strip whose background drawable is swapped for each known question type. It keeps whatever
     * background it last had when an unknown code arrives.
     */
    private View exam_v_questionType_questionTypeLayout;

    private BaseTextView exam_tv_index_questionTypeLayout;

    public QuestionTypeLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public QuestionTypeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public QuestionTypeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        inflate(context, R.layout.exam_questiontypelayout,this);

        exam_tv_questionType_questionTypeLayout= findViewById(R.id.exam_tv_questionType_questionTypeLayout);
        exam_v_questionType_questionTypeLayout = findViewById(R.id.exam_v_questionType_questionTypeLayout);
        exam_tv_index_questionTypeLayout = findViewById(R.id.exam_tv_index_questionTypeLayout);
    }

     /**
      * Maps codes "1", "2" and "3" to the single-choice, multiple-choice and true-or-false labels
      * and their matching strip drawables. questionType must not be null, because switching on a
      * null String throws. Any other code is shown verbatim, and the strip is left unchanged.
      */
     public void setTypeAndIndex(String questionType,String index){
        switch (questionType) {
        case "1":
            questionType = "单选题";
            exam_v_questionType_questionTypeLayout.setBackgroundResource(R.drawable.exam_line_bg_one_round);
            break;
        case "2":
            questionType = "多选题";
            exam_v_questionType_questionTypeLayout.setBackgroundResource(R.drawable.exam_line_bg_two_round);
            break;
        case "3":
            questionType = "判断题";
            exam_v_questionType_questionTypeLayout.setBackgroundResource(R.drawable.exam_line_bg_three_round);
            break;
        default:
            break;
        }

         exam_tv_questionType_questionTypeLayout.setText(questionType);
         exam_tv_index_questionTypeLayout.setText(getSpannableString(index));
     }

    /**
     * Colors the slash and everything after it. For "3/20" the parts are "3" and "20", so the span
     * runs from 4 - 2 - 1 = 1 to 4 and tints "/20". index must contain a slash followed by text,
     * otherwise indexs[1] does not exist.
     */
    private SpannableString getSpannableString(String index){
        String[] indexs = index.split("/");
        SpannableString sb = new SpannableString(index);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.c97A));
        sb.setSpan(colorSpan, index.length() - indexs[1].length() - 1, index.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return sb;
    }
}
