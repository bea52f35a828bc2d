/*
 * Shows one question page. It binds a single QuestionListBean into a QuestionLayout and shows the
 * answer-explanation layout only when Common.isShowAnswer is set. When the layout reports the
 * question complete, it asks the parent MakeQuestionFragment to move to the next page.
 */
package com.allenex.lib.exam_module.fragment;

import android.os.Bundle;
import android.view.View;

import com.allenex.lib.base_module.core.BaseFragment;
import com.allenex.lib.exam_module.R;
import com.allenex.lib.exam_module.bean.QuestionBean;
import com.allenex.lib.exam_module.utils.Common;
import com.allenex.lib.exam_module.view.AnswerParsingLayout;
import com.allenex.lib.exam_module.view.QuestionLayout;

public class QuestionFragment extends BaseFragment {

    private QuestionLayout exam_QuestionLayout_QuestionFragment;
    private AnswerParsingLayout exam_AnswerParsingLayout_QuestionFragment;

    public int getLayoutId(){
        return R.layout.exam_fragment_question;
    }

    /**
     * Stores the single question under "bean", the key initData reads.
     */
    public static QuestionFragment getInstance(QuestionBean.QuestionListBean bean) {
        QuestionFragment examContentFragment = new QuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean",bean);
        examContentFragment.setArguments(bundle);
        return examContentFragment;
    }

    @Override
    public void initView() {

        exam_QuestionLayout_QuestionFragment = (QuestionLayout) mView.findViewById(R.id.exam_QuestionLayout_QuestionFragment);
        exam_AnswerParsingLayout_QuestionFragment = (AnswerParsingLayout) mView.findViewById(R.id.exam_AnswerParsingLayout_QuestionFragment);
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        QuestionBean.QuestionListBean bean = (QuestionBean.QuestionListBean) arguments.getSerializable("bean");
        exam_QuestionLayout_QuestionFragment.bindData(bean);

        // The cast requires this page to be a child of MakeQuestionFragment; on the last question
        // toNext does nothing, so completing it does not move the pager.
        exam_QuestionLayout_QuestionFragment.setOnComPleteOneListener(new QuestionLayout.OnComPleteOneListener() {
            @Override
            public void onComPleteOneListener() {
                ((MakeQuestionFragment)getParentFragment()).toNext();
            }
        });

        // The global flag is read once, when data is bound, so later changes do not affect pages
        // already built.
        if (Common.isShowAnswer) {
            exam_AnswerParsingLayout_QuestionFragment.setVisibility(View.VISIBLE);
        }else{
            exam_AnswerParsingLayout_QuestionFragment.setVisibility(View.GONE);

        }

        // The explanation is bound even while hidden, so the layout already holds the real answer
        // whenever it is shown.
        exam_AnswerParsingLayout_QuestionFragment.bindData(bean.getRealAnswer());

    }
}
