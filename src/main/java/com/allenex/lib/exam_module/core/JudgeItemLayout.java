/*
 * Gives a true/false option row its two looks by restyling the backdrop, prefix badge and text
 * views it inherits from BaseOptionItemLayout, using the same round drawables and colours as the
 * single-choice row. setSelectUI and setNoSelectUI each set every one of these elements, so
 * calling either fully replaces the look left by the other.
 */
package com.allenex.lib.exam_module.core;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.exam_module.R;

/**
 * Option row of a true/false question: a round badge like the single choice, filled when checked.
 */
public class JudgeItemLayout extends BaseOptionItemLayout {

    public JudgeItemLayout(Context context) {
        super(context);
    }

    @Override
    public void setSelectUI() {
        // Also marks the row and its children as selected, so any state-based drawables follow the
        // look drawn here.
        setSelected(true);
        backdrop.setBackgroundResource(R.drawable.exam_option_backdrop_selected);
        exam_tv_prefix_BaseOptionItemLayout.setBackgroundResource(R.drawable.exam_option_round_selected);
        // The prefix is recoloured only when it is a BaseTextView; any other view keeps its text
        // colour, and only its background changes.
        if (exam_tv_prefix_BaseOptionItemLayout instanceof BaseTextView) {
            ((BaseTextView) exam_tv_prefix_BaseOptionItemLayout).setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        }
        exam_tv_itemText_BaseOptionItemLayout.setTextColor(ContextCompat.getColor(getContext(), R.color.exam_option_text_selected));
    }

    @Override
    public void setNoSelectUI() {
        setSelected(false);
        backdrop.setBackgroundResource(R.drawable.exam_option_backdrop_normal);
        exam_tv_prefix_BaseOptionItemLayout.setBackgroundResource(R.drawable.exam_option_round_normal);
        if (exam_tv_prefix_BaseOptionItemLayout instanceof BaseTextView) {
            ((BaseTextView) exam_tv_prefix_BaseOptionItemLayout).setTextColor(ContextCompat.getColor(getContext(), R.color.exam_option_text_normal));
        }
        exam_tv_itemText_BaseOptionItemLayout.setTextColor(ContextCompat.getColor(getContext(), R.color.exam_option_text_normal));
    }
}
