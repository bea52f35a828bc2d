/*
 * Builds a grouped answer-sheet grid from a flat question list. The constructor walks the list
 * once and splits it into runs of consecutive questions that share a choice type. For each of the
 * first three runs it records a header label, a header background and a question count. The
 * grouped-adapter callbacks then read those lists: one group per run, each with a header and no
 * footer. Each child binding maps its group and child position back to a flat list index to show
 * that question's state. The list is read again at bind time, so it must keep the order it had
 * when the adapter was built.
 */
package com.allenex.lib.exam_module.adapter;

import android.content.Context;

import com.allenex.lib.exam_module.R;
import com.allenex.lib.exam_module.bean.QuestionBean;
import com.allenex.lib.exam_module.view.AnswerSheetItemLayout;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AnswerSheetAdapter2 extends GroupedRecyclerViewAdapter {

    /**
     * 单选题(1)多选题(2)判断题(3)
     */
    private String choiceType = "";
    /**
     * These count by run position, not by type: singleSum is the size of the first run, multiSum
     * the second and judgeSum the third, whatever types those runs hold.
     */
    private int singleSum;
    private int multiSum;
    private int judgeSum;
    private List<QuestionBean.QuestionListBean> list;
    /**
     * Always ends with exactly three entries, the first, second and third run sizes, with zeros
     * for runs that do not occur. An empty question list gives [0,0,0] and no groups.
     */
    private List<Integer> integerList = new ArrayList<>();
    /**
     * headerList and xmlList hold one label and one drawable per run. They are index-aligned with
     * group positions, which onBindHeaderViewHolder relies on.
     */
    private List<String> headerList = new ArrayList<>();
    private List<Integer> xmlList = new ArrayList<>();
    /**
     * 题目类型数量
     */
    private int questionStyleSum;

    public AnswerSheetAdapter2(Context context, List<QuestionBean.QuestionListBean> list) {
        super(context);
        this.list = list;
        //一共有多少种题型
        for (int i = 0; i < list.size(); i++) {
            // A new run starts whenever the type differs from the previous item's. The first item
            // always starts one, because choiceType begins as "". The run's header follows
            // its real type (typeIndex).
            if (!list.get(i).getChoiceType().equals(choiceType)) {
                choiceType = list.get(i).getChoiceType();
                questionStyleSum++;
                // Only run positions 1 to 3 get a header, a background and a counter. A later run
                // still raises questionStyleSum but takes the default branch, so its items are
                // counted nowhere.
                switch (questionStyleSum) {
                    case 1:
                        headerList.add(HEADERS[typeIndex(choiceType, 1)]);
                        xmlList.add(BACKGROUNDS[typeIndex(choiceType, 1)]);
                        singleSum++;
                        break;
                    case 2:
                        headerList.add(HEADERS[typeIndex(choiceType, 2)]);
                        xmlList.add(BACKGROUNDS[typeIndex(choiceType, 2)]);
                        multiSum++;
                        break;
                    case 3:
                        headerList.add(HEADERS[typeIndex(choiceType, 3)]);
                        xmlList.add(BACKGROUNDS[typeIndex(choiceType, 3)]);
                        judgeSum++;
                        break;
                    default:
                        break;

                }
            } else {
                // Same type as the previous item, so it adds to the counter of the current run's
                // position. For example, types 1,1,1,3,3 give run 1 of type "1" with singleSum 3
                // and run 2 of type "3" with multiSum 2, labelled 判断题, so integerList becomes
                // [3,2,0].
                switch (questionStyleSum) {
                    case 1:
                        singleSum++;
                        break;
                    case 2:
                        multiSum++;
                        break;

                    case 3:
                        judgeSum++;
                        break;

                    default:
                        break;
                }
            }
        }
        integerList.add(singleSum);
        integerList.add(multiSum);
        integerList.add(judgeSum);

    }



    private static final String[] HEADERS = {"单选题", "多选题", "判断题"};
    private static final int[] BACKGROUNDS = {R.drawable.exam_line_bg_one_round, R.drawable.exam_line_bg_two_round,
            R.drawable.exam_line_bg_three_round};

    /**
     * The header of a run follows its questions' type ("1" single, "2" multiple, "3" judge), so a
     * paper without one of the types is still labelled right; an unknown type keeps the header of
     * the run's place.
     */
    private static int typeIndex(String choiceType, int run) {
        // indexOf on "123" gives 0, 1 or 2 for "1", "2" or "3". The length check keeps an empty
        // string or a longer one such as "12", which would also match at 0, from being taken as a
        // type. For example, "3" maps to 2, while "5" in run 2 falls back to 1.
        int type = "123".indexOf(choiceType);
        return choiceType.length() == 1 && type >= 0 ? type : run - 1;
    }

    @Override
    public int getGroupCount() {
        return questionStyleSum;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // The size of the run at that position, taken from the three counts built in the
        // constructor.
        return integerList.get(groupPosition);
    }

    @Override
    public boolean hasHeader(int groupPosition) {

        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.exam_adapter_answersheet_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        // Never used for a layout, since hasFooter is false for every group.
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.exam_adapter_answersheet_child;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        holder.setText(R.id.exam_tv_answerSheetAdapter_header, headerList.get(groupPosition));
        holder.setBackgroundRes(R.id.exam_v_questionType_questionTypeLayout, xmlList.get(groupPosition));
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        AnswerSheetItemLayout answerSheetItemLayout = holder.get(R.id.exam_as_adapter_answerSheet_child);
        // Numbers restart at 1 in each group, so the label is the position within the run, not
        // within the whole paper.
        answerSheetItemLayout.setIndex((childPosition + 1) + "");

        // Each group turns its child position into a flat list index. Group 0 uses the child
        // position directly, since groupPosition * 20 is 0 there. Group 1 is offset by the first
        // run's size.
        if (groupPosition == 0) {
            if (list.get(groupPosition * 20 + childPosition).isSign()) {
                answerSheetItemLayout.showSign();
            } else {
                answerSheetItemLayout.hideSign();
            }
            if (list.get(groupPosition * 20 + childPosition).isMaked()) {
                // In group 0 the index colour is the same whether made or not; only the selected
                // and unselected look differs.
                answerSheetItemLayout.setIndexColor(mContext.getResources().getColor(R.color.c1D1E));
                answerSheetItemLayout.showSelected();
            } else {
                answerSheetItemLayout.setIndexColor(mContext.getResources().getColor(R.color.c1D1E));
                answerSheetItemLayout.showUnSelected();
            }
        } else if (groupPosition == 1) {
            if (list.get(integerList.get(groupPosition - 1) + childPosition).isSign()) {
                answerSheetItemLayout.showSign();
            } else {
                answerSheetItemLayout.hideSign();
            }
            if (list.get(integerList.get(groupPosition - 1) + childPosition).isMaked()) {
                answerSheetItemLayout.setIndexColor(mContext.getResources().getColor(R.color.c4E5));
                answerSheetItemLayout.showSelected();
            } else {
                answerSheetItemLayout.setIndexColor(mContext.getResources().getColor(R.color.c97A));
                answerSheetItemLayout.showUnSelected();
            }
        } else {
            // The offset is the sum of the two preceding run sizes. With runs of 10, 5 and 4,
            // child 0 of group 2 reads list index 5 + 0 + 10 = 15.
            if (list.get(integerList.get(groupPosition - 1) + childPosition + integerList.get(groupPosition - 2)).isSign()) {
                answerSheetItemLayout.showSign();
            } else {
                answerSheetItemLayout.hideSign();
            }
            if (list.get(integerList.get(groupPosition - 1) + childPosition + integerList.get(groupPosition - 2)).isMaked()) {
                answerSheetItemLayout.setIndexColor(mContext.getResources().getColor(R.color.c4E5));
                answerSheetItemLayout.showSelected();
            } else {
                answerSheetItemLayout.setIndexColor(mContext.getResources().getColor(R.color.c97A));
                answerSheetItemLayout.showUnSelected();
            }
        }

    }
}
