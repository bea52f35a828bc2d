/*
 * Shows an answer sheet for one QuestionBean passed through fragment arguments, together with a
 * type string. getLayoutId reads the arguments and picks the layout; initView later reuses them.
 * initView counts questions by choice type plus made and signed questions, fills a five-column
 * grouped grid with AnswerSheetAdapter2, and shows the totals. A tap on a cell is turned into a
 * flat question index and sent to the host context, when that context implements
 * OnClickItemListener. In the dialog layout, which has a sheet header, a close button dismisses
 * the enclosing BottomDialog. A subscription to MyEventBus also shows string events as the time
 * until onDestroy disposes it.
 */
package com.allenex.lib.exam_module.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.allenex.lib.base_module.core.BaseFragment;
import com.allenex.lib.exam_module.ExamActivity;
import com.allenex.lib.exam_module.R;
import com.allenex.lib.exam_module.adapter.AnswerSheetAdapter2;
import com.allenex.lib.exam_module.bean.QuestionBean;
import com.allenex.lib.exam_module.utils.Common;
import com.allenex.lib.exam_module.utils.MyEventBus;
import com.allenex.lib.exam_module.view.SheetBottomLayout;
import com.allenex.lib.exam_module.view.SheetDataStatisticsLayout;
import com.allenex.lib.exam_module.view.SheetHeaderLayout;
import com.allenex.lib.exam_module.widgets.BottomDialog;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.donkingliang.groupedadapter.widget.StickyHeaderLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡的fragment2,封装:
 * 答题卡的adpter和点击事件,每个小item的状态
 */

public class AnswerSheetFragment2 extends BaseFragment {
    /**
     * TYPE_ACTIVITY selects exam_fragment_answersheet. Any other type string, not only
     * TYPE_DIALOG, selects exam_fragment_answersheet2.
     */
    public static final String TYPE_ACTIVITY = "activity";
    public static final String TYPE_DIALOG = "dialog";

    private RecyclerView recyclerView;
    /**
     * 当前穿过来的对象,背包,钥匙(当前穿过来的对象)
     */
    private Bundle arguments;
    /**
     * 每种题型的数量
     */
    private List<Integer> integerList = new ArrayList<>();
    /**
     * 已做题目的数量
     */
    private int makeSum;
    /**
     * 单选题的数量
     */
    private int singleSum;
    /**
     * 多选
     */
    private int multiSum;
    /**
     * 包含几道标记了的题
     */
    private int signSum;
    /**
     * 判断
     */
    private int judgeSum;
    private OnClickItemListener onClickItemListener;
    private SheetDataStatisticsLayout exam_SheetDataStatisticsLayout_answerSheetFragment;
    private SheetBottomLayout exam_SSheetBottomLayout_answerSheetFragment;
    private java.lang.String type;
    private SheetHeaderLayout exam_SheetHeaderLayout_popupAnswerSheetFragment;
    private Disposable subscribe;
    /**
     * 带有粘性头部的根布局
     */
    private StickyHeaderLayout stickyHeaderLayout;


    /**
     * The bean and type go into the arguments Bundle, not into fields, so they are available again
     * when the fragment is recreated from its arguments.
     */
    public static AnswerSheetFragment2 getInstance(QuestionBean questionBean, String type) {
        AnswerSheetFragment2 answerSheetFragment2 = new AnswerSheetFragment2();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", questionBean);
        bundle.putString("type", type);
        answerSheetFragment2.setArguments(bundle);
        return answerSheetFragment2;

    }


    @Override
    public void postponeEnterTransition() {
        super.postponeEnterTransition();

    }

    @Override
    public int getLayoutId() {
        arguments = getArguments();
        type = arguments.getString("type");
        if (type.equals(TYPE_ACTIVITY)) {
            return R.layout.exam_fragment_answersheet;
        } else {
            return R.layout.exam_fragment_answersheet2;
        }


    }

    @Override
    public void initView() {


        QuestionBean questionBean = (QuestionBean) arguments.getSerializable("bean");
        // Counting runs before the adapter is built, so makeSum, signSum and integerList are ready
        // for the statistics view and for tap handling.
        getList(questionBean.getQuestionList());
        recyclerView = mView.findViewById(R.id.exam_rv_answerSheetFragment);
        stickyHeaderLayout = mView.findViewById(R.id.exam_sl_answerSheetFragment);
        exam_SheetDataStatisticsLayout_answerSheetFragment = mView.findViewById(R.id.exam_SheetDataStatisticsLayout_answerSheetFragment);
        exam_SSheetBottomLayout_answerSheetFragment = mView.findViewById(R.id.exam_SSheetBottomLayout_answerSheetFragment);
        //设置粘性头部
        stickyHeaderLayout.setSticky(true);
//初始化adapter对象
        AnswerSheetAdapter2 answerSheetAdapter = new AnswerSheetAdapter2(getContext(), questionBean.getQuestionList());
        //设置分组排列样式
        GroupedGridLayoutManager gridLayoutManager = new GroupedGridLayoutManager(getContext(), 5, answerSheetAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(answerSheetAdapter);


        answerSheetAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                // Adds the sizes of all earlier groups to the child position. With counts
                // [10,5,4], a tap on group 2, child 3 gives all = 15 and reports index 18.
                int all = 0;
                for (int i = 0; i < groupPosition; i++) {
                    all += integerList.get(i);
                }

                onClickItemListener.onClickItemListener(childPosition + all);
            }
        });
        exam_SheetDataStatisticsLayout_answerSheetFragment.setMakeSum(makeSum);
        // Unanswered count is the total minus the made count. Questions of any choice type count
        // here, including types outside "1" to "3".
        exam_SheetDataStatisticsLayout_answerSheetFragment.setNoMakeSum(questionBean.getQuestionList().size() - makeSum);
        exam_SheetDataStatisticsLayout_answerSheetFragment.setSignSum(signSum);
        // Exam type "3" hides the statistics row, and further down relabels the submit button.
        if ("3".equals(Common.exam_type)) {
            exam_SheetDataStatisticsLayout_answerSheetFragment.setVisibility(View.GONE);
        } else {
            exam_SheetDataStatisticsLayout_answerSheetFragment.setVisibility(View.VISIBLE);
        }
        // Submitting casts the host activity to ExamActivity, so this fragment must be hosted
        // there for the button to work.
        exam_SSheetBottomLayout_answerSheetFragment.setOnClickSubmitListener(new SheetBottomLayout.OnClickSubmitListener() {
            @Override
            public void onClickSubmitListener() {
                ((ExamActivity) getActivity()).syncUserAnswerToServerApp();
            }
        });
        if (Common.exam_type.equals("3")) {
            exam_SSheetBottomLayout_answerSheetFragment.setSubmitTest("提交");
        }
        exam_SheetHeaderLayout_popupAnswerSheetFragment = mView.findViewById(R.id.exam_SheetHeaderLayout_popupAnswerSheetFragment);


        // Only the dialog layout has this header. Its close button dismisses the BottomDialog two
        // parent fragments up, and every String on the event bus is shown as its time.
        if (exam_SheetHeaderLayout_popupAnswerSheetFragment != null) {
            exam_SheetHeaderLayout_popupAnswerSheetFragment.setOnClickCloseListener(new SheetHeaderLayout.OnClickCloseListener() {
                @Override
                public void onClickCloseListener() {
                    ((BottomDialog) getParentFragment().getParentFragment()).dismiss();
                }
            });

            //记录事件订阅对象
            subscribe = MyEventBus.sub
                    .ofType(String.class)
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String time) throws Exception {

                            exam_SheetHeaderLayout_popupAnswerSheetFragment.setTime(time);
                        }
                    });
        }


    }

    @Override
    public void initData() {

    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        // If the host does not implement the interface, onClickItemListener stays null, and the
        // child-click handler calls it without a check.
        if (context instanceof OnClickItemListener) {

            onClickItemListener = (OnClickItemListener) context;
        }
    }

    /**
     * 每种题型的数量
     *
     * @param questionListBeans
     */
    private void getList(List<QuestionBean.QuestionListBean> questionListBeans) {
        // The counters are reset before each pass. A choice type other than "1", "2" or "3" is
        // counted in none of the three type sums, but still in makeSum and signSum.
        makeSum = 0;
        multiSum = 0;
        signSum = 0;
        singleSum = 0;
        judgeSum = 0;
        for (int i = 0; i < questionListBeans.size(); i++) {
            switch (questionListBeans.get(i).getChoiceType()) {
                case "1":
                    singleSum++;

                    break;
                case "2":
                    multiSum++;

                    break;

                case "3":
                    judgeSum++;

                    break;
                default:
                    break;
            }

            if (questionListBeans.get(i).isMaked()) {
                makeSum++;
            }
            if (questionListBeans.get(i).isSign()) {
                signSum++;
            }

        }


        // The order must match the one the child-click handler assumes: single, then multiple,
        // then judge.
        integerList.add(singleSum);
        integerList.add(multiSum);
        integerList.add(judgeSum);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // subscribe is only set when the layout has a sheet header. Disposing it stops setTime
        // calls on the header after the fragment is destroyed.
        if (subscribe != null) {
            subscribe.dispose();
        }
    }

    public interface OnClickItemListener {
        void onClickItemListener(int j);
    }
}
