/*
 * Builds one row per answer option of a question and keeps the QuestionListBean in step with taps.
 * bindData maps choiceType to single-choice, multi-choice or judge rows and styles each row from
 * its option's check flag. On a tap, the handler updates the check flags and the question's maked
 * flag, clears all rows and calls bindData again, so the views are redrawn from the model. When
 * the stored year's isAppExamCheck is "1", the first answer to a new question emits 100 on
 * MyEventBus.subjectOfFace. Single and judge taps also notify the registered listener.
 */
package com.allenex.lib.exam_module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.exam_module.bean.QuestionBean;
import com.allenex.lib.exam_module.bean.YearInfo;
import com.allenex.lib.exam_module.core.BaseOptionItemLayout;
import com.allenex.lib.exam_module.core.JudgeItemLayout;
import com.allenex.lib.exam_module.core.MultiSelectionItemLayout;
import com.allenex.lib.exam_module.core.SingleSelectionItemLayout;
import com.allenex.lib.exam_module.utils.MyEventBus;

public class OptionLayout extends LinearLayout {

    /**
     * Called after each single-choice or judge tap, but never for multi-choice. When it is null,
     * nothing is notified.
     */
    private OnClickSingleOrJudgeListener onClickSingleOrJudgeListener;

    private Context context;

    public void setOnClickSingleOrJudgeListener(OnClickSingleOrJudgeListener onClickSingleOrJudgeListener) {
        this.onClickSingleOrJudgeListener = onClickSingleOrJudgeListener;
    }

    public interface OnClickSingleOrJudgeListener {
        void onClickSingleOrJudgeListener();
    }

    /**
     * Holds the id of the last question that emitted the face event. Starting at "" lets the first
     * answered question emit, and repeated taps on the same question emit only once.
     */
    private String questionId = "";
    /**
     * Parsed once at construction from the stored current-year JSON, so a year changed later in
     * BaseSp is not seen by an existing layout.
     */
    private YearInfo yearInfo;

    public OptionLayout(Context context) {
        this(context, null);
    }

    public OptionLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        //初始化容器
        init();
    }

    private void init() {
        yearInfo = JSON.parseObject(BaseSp.getInstance().getCurYear(), YearInfo.class);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Appends rows and never removes existing children. The click handlers call removeAllViews
     * first so that a redraw doesn't double the rows.
     */
    public void bindData(final QuestionBean.QuestionListBean listBeans) {
        String choiceType = listBeans.getChoiceType();
        // choiceType "1", "2" and "3" map to 0, 1 and 2. Any other value leaves -1 and adds no
        // rows, and a null choiceType throws in the string switch.
        int i1 = -1;
        switch (choiceType) {
            case "1":
                i1 = 0;
                break;
            case "2":
                i1 = 1;
                break;
            case "3":
                i1 = 2;
                break;
            default:
                break;
        }
        switch (i1) {
            case 0:
                for (int i = 0; i < listBeans.getOptionList().size(); i++) {
                    // Each row is tagged with its option index, which the click handler reads back
                    // to find its option in the list.
                    SingleSelectionItemLayout singleSelectionItemLayout = new SingleSelectionItemLayout(context);
                    //用tag记录选项下标
                    singleSelectionItemLayout.setTag(i);
                    singleSelectionItemLayout.setOptionItemText(listBeans.getOptionList().get(i).getOptionContent());
                    singleSelectionItemLayout.setPrefix(listBeans.getOptionList().get(i).getOptionId());
                    //判断是否选中  改变选项的UI
                    if (listBeans.getOptionList().get(i).isCheck()) {
                        singleSelectionItemLayout.setSelectUI();
                    } else {
                        singleSelectionItemLayout.setNoSelectUI();
                    }
                    singleSelectionItemLayout.setOnMyClickListener(new BaseOptionItemLayout.OnMyClickListener() {
                        @Override
                        public void onMyClickListener(View view) {
                            int index = (int) view.getTag();
                            // Example: with A checked, tapping C (index 2) clears A, B and C, sets
                            // C and rebuilds the rows. Tapping C again skips the rebuild, but
                            // still marks the question and notifies the listener.
                            if (!listBeans.getOptionList().get(index).isCheck()) {
                                for (int j = 0; j < listBeans.getOptionList().size(); j++) {

                                    listBeans.getOptionList().get(j).setCheck(false);//选项本身的check
                                }
                                listBeans.getOptionList().get(index).setCheck(true);//选项本身的check
                                // The rebuilt rows read the updated check flags, which moves the
                                // selected look, and each row gets a fresh handler over the same
                                // listBeans.
                                removeAllViews();
                                bindData(listBeans);
                            }
                            listBeans.setMaked(true);//题目本身的check
                            // questionId is updated after onNext here but before it in the
                            // multi-choice branch; either way, each new question id emits once.
                            if ("1".equals(yearInfo.getIsAppExamCheck()) && !questionId.equals(listBeans.getQuestionId())) {
                                MyEventBus.subjectOfFace.onNext(100);
                                questionId = listBeans.getQuestionId();
                            }
                            //通知外部已作答
                            if (OptionLayout.this.onClickSingleOrJudgeListener != null) {
                                OptionLayout.this.onClickSingleOrJudgeListener.onClickSingleOrJudgeListener();
                            }
                        }
                    });
                    addView(singleSelectionItemLayout);
                }
                break;
            case 1:
                for (int i = 0; i < listBeans.getOptionList().size(); i++) {
                    MultiSelectionItemLayout multiSelectionItemLayout = new MultiSelectionItemLayout(context);
                    multiSelectionItemLayout.setTag(i);
                    multiSelectionItemLayout.setOptionItemText(listBeans.getOptionList().get(i).getOptionContent());
                    multiSelectionItemLayout.setPrefix(listBeans.getOptionList().get(i).getOptionId());
                    if (listBeans.getOptionList().get(i).isCheck()) {
                        multiSelectionItemLayout.setSelectUI();
                    } else {
                        multiSelectionItemLayout.setNoSelectUI();
                    }
                    multiSelectionItemLayout.setOnMyClickListener(new BaseOptionItemLayout.OnMyClickListener() {
                        @Override
                        public void onMyClickListener(View view) {
                            //切换选中状态并刷新UI
                            int indexTag = (int) view.getTag();
                            // Only the tapped option toggles and the others keep their state: with
                            // A and C checked, tapping A leaves only C checked.
                            if (listBeans.getOptionList().get(indexTag).isCheck()) {
                                listBeans.getOptionList().get(indexTag).setCheck(false);

                            } else {
                                listBeans.getOptionList().get(indexTag).setCheck(true);
                            }
                            removeAllViews();
                            bindData(listBeans);
                            // maked is reset and then set true if any option is still checked, so
                            // unchecking the last option marks the question unanswered again.
                            listBeans.setMaked(false);//题目本身的check
                            for (int i = 0; i < listBeans.getOptionList().size(); i++) {
                                if (listBeans.getOptionList().get(i).isCheck()) {
                                    listBeans.setMaked(true);
                                    // This check sits inside the loop, but questionId is set on
                                    // the first checked option, so later checked options in the
                                    // same pass don't emit again.
                                    if ("1".equals(yearInfo.getIsAppExamCheck()) && !questionId.equals(listBeans.getQuestionId())) {
                                        questionId = listBeans.getQuestionId();
                                        MyEventBus.subjectOfFace.onNext(100);
                                    }
                                }
                            }
                        }
                    });
                    addView(multiSelectionItemLayout);
                }
                break;
            case 2:
                for (int i = 0; i < listBeans.getOptionList().size(); i++) {
                    JudgeItemLayout judgeItemLayout = new JudgeItemLayout(context);
                    judgeItemLayout.setTag(i);
                    judgeItemLayout.setOptionItemText(listBeans.getOptionList().get(i).getOptionContent());
                    judgeItemLayout.setPrefix(listBeans.getOptionList().get(i).getOptionId());
                    if (listBeans.getOptionList().get(i).isCheck()) {
                        judgeItemLayout.setSelectUI();
                    } else {
                        judgeItemLayout.setNoSelectUI();
                    }
                    judgeItemLayout.setOnMyClickListener(new BaseOptionItemLayout.OnMyClickListener() {
                        @Override
                        public void onMyClickListener(View view) {
                            int index = (int) view.getTag();
                            // Judge rows follow the single-choice rules: one checked option at a
                            // time, and no redraw when the chosen option is tapped again.
                            if (!listBeans.getOptionList().get(index).isCheck()) {
                                for (int j = 0; j < listBeans.getOptionList().size(); j++) {
                                    listBeans.getOptionList().get(j).setCheck(false);
                                }
                                listBeans.getOptionList().get(index).setCheck(true);//选项本身的check
                                removeAllViews();
                                bindData(listBeans);
                            }
                            listBeans.setMaked(true);//题目本身的check
                            if ("1".equals(yearInfo.getIsAppExamCheck()) && !questionId.equals(listBeans.getQuestionId())) {
                                MyEventBus.subjectOfFace.onNext(100);
                                questionId = listBeans.getQuestionId();
                            }
                            //通知外部已作答
                            if (OptionLayout.this.onClickSingleOrJudgeListener != null) {
                                OptionLayout.this.onClickSingleOrJudgeListener.onClickSingleOrJudgeListener();
                            }
                        }
                    });
                    addView(judgeItemLayout);
                }
                break;
        }

    }


}
