/*
 * Compound view for one answer-sheet cell: a number label plus a marker view. The label's
 * background and text color switch between selected and unselected. showSelected and
 * showUnSelected both reset the text color to R.color.c1D1E, so a color set earlier through
 * setIndexColor is lost. To keep a custom color, call setIndexColor after the show call. Hiding
 * the marker makes it INVISIBLE instead of GONE, so it keeps its space and the cell layout does
 * not shift when marks change.
 */
package com.allenex.lib.exam_module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.exam_module.R;

public class AnswerSheetItemLayout  extends FrameLayout {
    private  BaseTextView exam_tv_itemIndex_answerSheetItemView;
    private  View exam_view_sign_answerSheetItemView;

    public AnswerSheetItemLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AnswerSheetItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerSheetItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates and then looks up both children; every other method assumes these fields are set.
     */
    private void init(Context context) {
        inflate(context, R.layout.exam_answersheetitem, this);
        exam_tv_itemIndex_answerSheetItemView = findViewById(R.id.exam_tv_itemIndex_answerSheetItemView);
        exam_view_sign_answerSheetItemView = findViewById(R.id.exam_view_sign_answerSheetItemView);
    }

    public void setIndex(String index) {
        exam_tv_itemIndex_answerSheetItemView.setText(index);
    }

    /**
     * Takes a resolved color int, not a resource id; passing R.color.x directly would give a wrong
     * color.
     */
    public void setIndexColor(int color) {
        exam_tv_itemIndex_answerSheetItemView.setTextColor(color);
    }

    /**
     * Only the background drawable differs between the selected and unselected states; the text
     * color is the same in both.
     */
    public void showSelected() {
        exam_tv_itemIndex_answerSheetItemView.setBackgroundResource(R.drawable.exam_shape_answer_sheet_bg_selected);
        exam_tv_itemIndex_answerSheetItemView.setTextColor(ContextCompat.getColor(getContext(), R.color.c1D1E));
    }

    public void showUnSelected() {
        exam_tv_itemIndex_answerSheetItemView.setBackgroundResource(R.drawable.exam_shape_answer_sheet_bg_unselected);
        exam_tv_itemIndex_answerSheetItemView.setTextColor(ContextCompat.getColor(getContext(), R.color.c1D1E));
    }

    public void showSign() {
        exam_view_sign_answerSheetItemView.setVisibility(VISIBLE);
    }

    /**
     * INVISIBLE keeps the marker's space in the layout, unlike GONE.
     */
    public void hideSign() {
        exam_view_sign_answerSheetItemView.setVisibility(INVISIBLE);
    }

}
