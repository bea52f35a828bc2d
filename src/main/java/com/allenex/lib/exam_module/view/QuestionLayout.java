/*
 * Shows one question: its HTML stem in an HtmlTextView and its options in a child OptionLayout. It
 * passes the OptionLayout's answered callback on to its own OnComPleteOneListener. Option rows
 * exist only after bindData runs, since they are built there.
 */
package com.allenex.lib.exam_module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allenex.lib.exam_module.R;
import com.allenex.lib.exam_module.bean.QuestionBean;

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class QuestionLayout extends FrameLayout {

    private HtmlTextView exam_tv_stem_questionLayout;
    private OptionLayout optionLayout;
    private OnComPleteOneListener onComPleteOneListener;

    public interface OnComPleteOneListener {
        void onComPleteOneListener();
    }

    public void setOnComPleteOneListener(OnComPleteOneListener onComPleteOneListener) {
        this.onComPleteOneListener = onComPleteOneListener;
    }

    public QuestionLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public QuestionLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.exam_questionlayout, this);
        exam_tv_stem_questionLayout = findViewById(R.id.exam_tv_stem_questionLayout);
        optionLayout = findViewById(R.id.exam_ol_optionLayout_questionLayout);
        exam_tv_stem_questionLayout.getPaint().setFakeBoldText(true);
    }

    public void bindData(QuestionBean.QuestionListBean questionListBean) {

        // HtmlHttpImageGetter lets images referenced in the HTML stem load from their http URLs
        // into this text view.
        exam_tv_stem_questionLayout.setHtml(questionListBean.getTitle(), new HtmlHttpImageGetter(exam_tv_stem_questionLayout));


        // OptionLayout.bindData appends rows, so binding a second question on the same instance
        // keeps the earlier rows as well.
        optionLayout.bindData(questionListBean);
        // Setting the listener after the rows are built still works, because the option handlers
        // read the listener field only when tapped. Only single-choice and judge taps reach it.
        optionLayout.setOnClickSingleOrJudgeListener(new OptionLayout.OnClickSingleOrJudgeListener() {
            @Override
            public void onClickSingleOrJudgeListener() {
                if (onComPleteOneListener != null) {
                    onComPleteOneListener.onComPleteOneListener();
                }
            }
        });
    }


}
