/*
 * Compound view that inflates exam_answerparsinglayout into itself and shows one text value
 * through bindData.
 */
package com.allenex.lib.exam_module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.exam_module.R;

public class AnswerParsingLayout extends FrameLayout {
    private BaseTextView exam_tv_rightAnswer_answerParsingLayout;

    public AnswerParsingLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    /**
     * Passes 0 as defStyleAttr to the three-argument constructor, so init runs once on this path
     * as well.
     */
    public AnswerParsingLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerParsingLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with this as the root adds the layout's views as children, so findViewById can
     * only succeed after that call.
     */
    private void init(Context context) {
        inflate(context, R.layout.exam_answerparsinglayout, this);
        exam_tv_rightAnswer_answerParsingLayout = findViewById(R.id.exam_tv_rightAnswer_answerParsingLayout);
    }

    /**
     * Sets the text exactly as given, with no formatting.
     */
    public void bindData(String index) {
        exam_tv_rightAnswer_answerParsingLayout.setText(index);
    }
}
