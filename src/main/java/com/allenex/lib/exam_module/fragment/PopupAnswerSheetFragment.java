/*
 * Supplies the content of the bottom answer-sheet dialog. It reads the QuestionBean from its
 * arguments and embeds an AnswerSheetFragment2, created with mode "dialog", in its R.id.fragment
 * container.
 */
package com.allenex.lib.exam_module.fragment;

import android.os.Bundle;

import com.allenex.lib.base_module.core.BaseFragment;
import com.allenex.lib.exam_module.R;
import com.allenex.lib.exam_module.bean.QuestionBean;
import com.allenex.lib.exam_module.view.SheetHeaderLayout;

public class PopupAnswerSheetFragment extends BaseFragment {

    private SheetHeaderLayout exam_SheetHeaderLayout_popupAnswerSheetFragment;

    @Override
    public int getLayoutId() {
        return R.layout.exam_fragment_popupanswersheet;
    }

    public static PopupAnswerSheetFragment getInstance(QuestionBean bean) {
        PopupAnswerSheetFragment popupAnswerSheetFragment = new PopupAnswerSheetFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean",bean);
        popupAnswerSheetFragment.setArguments(bundle);
        return popupAnswerSheetFragment;
    }


    @Override
    public void initView() {

        Bundle arguments = getArguments();
        QuestionBean bean = (QuestionBean) arguments.getSerializable("bean");
        // Skips adding when the container already holds a child, for example one restored by the
        // child fragment manager, so no second sheet is stacked on top.
        if (getChildFragmentManager().findFragmentById(R.id.fragment) != null) {
            return;
        }
        AnswerSheetFragment2 answerSheetFragment2 = AnswerSheetFragment2.getInstance(bean, "dialog");
        getChildFragmentManager().beginTransaction().add(R.id.fragment,answerSheetFragment2).commit();
    }

    /**
     * No data to load; everything happens in initView.
     */
    @Override
    public void initData() {

    }
}
