/*
 * Runs an exam's question pager. It reads a serialized QuestionBean, pages its question list
 * through a QuestionAdapter, and keeps the type/index header and the bottom bar's mark flag in
 * step with the current page. Each page change records in isLast whether the final question is
 * showing and reports that to the host context when it implements OnToEndListener. Child question
 * pages call toNext to advance. setCurrentItem jumps to a page and closes the answer-sheet dialog
 * if one is open. The bottom bar's submit action is handed to the hosting ExamActivity.
 */
package com.allenex.lib.exam_module.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.allenex.lib.base_module.core.BaseFragment;
import com.allenex.lib.exam_module.ExamActivity;
import com.allenex.lib.exam_module.R;
import com.allenex.lib.exam_module.adapter.QuestionAdapter;
import com.allenex.lib.exam_module.bean.QuestionBean;
import com.allenex.lib.exam_module.utils.Common;
import com.allenex.lib.exam_module.view.ExamBottomLayout;
import com.allenex.lib.exam_module.view.QuestionTypeLayout;
import com.allenex.lib.exam_module.widgets.BottomDialog;

public class MakeQuestionFragment extends BaseFragment {

    private ExamBottomLayout exam_ExamBottomLayout_makeQuestionFragment;
    private QuestionTypeLayout exam_QuestionTypeLayout_makeQuestionFragment;
    private ViewPager exam_vp_makeQuestionFragment;

    public int getLayoutId(){
        return R.layout.exam_fragment_makequestion;
    }

    /**
     * True only while the final question is selected. It starts false and is updated only in
     * onPageSelected, and toNext uses it to stop advancing.
     */
    private boolean isLast;
    /**
     * Holds the most recent answer-sheet dialog. It is null until the sheet button is first
     * clicked, and setCurrentItem dismisses it.
     */
    private BottomDialog dialog;

    /**
     * Stores the bean under "bean". initData reads element 0 of its question list, so the list
     * must hold at least one question.
     */
    public static MakeQuestionFragment getInstance(QuestionBean bean) {
        MakeQuestionFragment makeQuestionFragment = new MakeQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean",bean);
        makeQuestionFragment.setArguments(bundle);
        return makeQuestionFragment;
    }

    private OnToEndListener onToEndListener;

    public interface OnToEndListener{
        void onToEndListener(boolean isLast);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is taken from the host only when the host implements the interface;
        // otherwise end-of-list reports are skipped.
        if (context instanceof OnToEndListener) {
            onToEndListener = (OnToEndListener) context;
        }
    }

    /**
     * initData uses these three views, so they must be bound before it runs.
     */
    @Override
    public void initView() {

        exam_ExamBottomLayout_makeQuestionFragment = mView.findViewById(R.id.exam_ExamBottomLayout_makeQuestionFragment);
        exam_QuestionTypeLayout_makeQuestionFragment = mView.findViewById(R.id.exam_QuestionTypeLayout_makeQuestionFragment);
        exam_vp_makeQuestionFragment = mView.findViewById(R.id.exam_vp_makeQuestionFragment);
    }

    private QuestionAdapter adapter;


    @Override
    public void initData() {

        Bundle arguments = getArguments();
        QuestionBean bean = (QuestionBean) arguments.getSerializable("bean");
        adapter = new QuestionAdapter(getChildFragmentManager(),bean.getQuestionList());
        exam_vp_makeQuestionFragment.setAdapter(adapter);
        // The first page's header is set by hand; with 20 questions it shows "1/20".
        exam_QuestionTypeLayout_makeQuestionFragment.setTypeAndIndex(bean.getQuestionList().get(0).getChoiceType(),"1/"+bean.getQuestionList().size());
        exam_ExamBottomLayout_makeQuestionFragment.setIsSign(bean.getQuestionList().get(0).isSign());
        exam_vp_makeQuestionFragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The index is shown 1-based: on selecting position 4 of 20 the header reads
                // "5/20", and the bottom bar is loaded with that question's mark flag.
                exam_QuestionTypeLayout_makeQuestionFragment.setTypeAndIndex(bean.getQuestionList().get(position).getChoiceType(),(exam_vp_makeQuestionFragment.getCurrentItem()+1)+"/"+bean.getQuestionList().size());
                exam_ExamBottomLayout_makeQuestionFragment.setIsSign(bean.getQuestionList().get(exam_vp_makeQuestionFragment.getCurrentItem()).isSign());
                // With 20 questions, only position 19 sets isLast true and reports true; every
                // other position sets it false and reports false.
                if (position == bean.getQuestionList().size()-1) {
                    isLast = true;
                    if (onToEndListener != null){
                        onToEndListener.onToEndListener(true);
                    }
                }else{
                    isLast = false;
                    if (onToEndListener != null){
                        onToEndListener.onToEndListener(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        exam_ExamBottomLayout_makeQuestionFragment.setOnClickSignListener(new ExamBottomLayout.OnClickSignListener() {
            @Override
            public void onClickSignListener(boolean isCheck) {

                // Writes the mark into the question now showing, so onPageSelected restores the
                // flag when the user pages back to it.
                bean.getQuestionList().get(exam_vp_makeQuestionFragment.getCurrentItem()).setSign(isCheck);
            }
        });


        exam_ExamBottomLayout_makeQuestionFragment.setOnClickSubmitListener(new ExamBottomLayout.OnClickSubmitListener() {
            // The cast requires this fragment to live inside ExamActivity.
            @Override
            public void onClickSubmitListener() {
                ((ExamActivity)getActivity()).syncUserAnswerToServerApp();
            }
        });


        exam_ExamBottomLayout_makeQuestionFragment.setOnClickSheetListener(new ExamBottomLayout.OnClickSheetListener() {
            @Override
            public void onClickSheetListener() {
                // A new dialog and a new sheet fragment are built on each click from this
                // fragment's bean, and the dialog reference is replaced each time.
                dialog = new BottomDialog();
                PopupAnswerSheetFragment answerSheetFragment2 = PopupAnswerSheetFragment.getInstance(bean);
                dialog.setFragment(answerSheetFragment2);
                dialog.show(getChildFragmentManager(),"");
            }
        });


        // Common.exam_type must be non-null here. When it is "3" the submit label is overridden;
        // otherwise the bottom bar keeps its own text.
        if (Common.exam_type.equals("3")){
            exam_ExamBottomLayout_makeQuestionFragment.setSubmitText("提交");
        }

    }


    /**
     * Moves the pager and closes the answer-sheet dialog if one was ever opened; the page change
     * then updates the header through onPageSelected.
     */
    public void setCurrentItem(int position){

        exam_vp_makeQuestionFragment.setCurrentItem(position);
        if (dialog!=null){
            dialog.dismiss();
        }

    }

    /**
     * Advances one page unless the last question is showing; isLast is only refreshed on page
     * changes.
     */
    public void toNext() {
        if (!isLast){
            exam_vp_makeQuestionFragment.setCurrentItem(exam_vp_makeQuestionFragment.getCurrentItem()+1);
        }
    }
}
