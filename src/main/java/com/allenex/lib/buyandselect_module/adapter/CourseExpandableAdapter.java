/*
 * Expandable-list adapter in which each group is a course type from
 * ListChosenBean.getCourseTypeList and each child is one course. Group views record their
 * expand/collapse indicator in ivList, indexed by group position. This lets setIndicatorState swap
 * the arrow icon for a group without rebinding its view. Child views show name, teacher and
 * credit, an add or selected icon from chooseFlag, and a colored status tag. That tag is derived
 * from the course's type and reclass together with the bean's isCurrency and required/optional
 * flags.
 */
package com.allenex.lib.buyandselect_module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.buyandselect_module.R;
import com.allenex.lib.buyandselect_module.bean.ListChosenBean;

import java.util.ArrayList;
import java.util.List;

public class CourseExpandableAdapter extends BaseExpandableListAdapter {

    Context context;
    ListChosenBean listChosenBean;
    private List<ListChosenBean.CourseTypeListBean> list;
    /**
     * Maps group position to the indicator ImageView currently displaying that group. A null entry
     * means no live view is bound to that group.
     */
    private List<ImageView> ivList;
    /**
     * Scratch value shared by all child views; getChildView recomputes it on every call before
     * using it.
     */
    String status;

    public CourseExpandableAdapter(Context context, ListChosenBean listChosenBean) {
        this.context = context;
        this.listChosenBean = listChosenBean;
        ivList = new ArrayList<>();
        list = listChosenBean.getCourseTypeList();
    }

    /**
     * Replaces only the group list. The isCurrency and required/optional flags still come from the
     * ListChosenBean given to the constructor.
     */
    public void setDataList(List<ListChosenBean.CourseTypeListBean> result) {
        list = result;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).getCourseList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getCourseList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are plain positions: group n has id n and child m has id m within its group.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentHolder parentHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.buyandselect_adapter_select_parent, parent, false);
            parentHolder = new ParentHolder();
            parentHolder.name = convertView.findViewById(R.id.buyandselect_tv_select_parent);
            parentHolder.indicator = convertView.findViewById(R.id.buyandselect_iv_select_parent);
            convertView.setTag(parentHolder);
        } else {
            parentHolder = (ParentHolder) convertView.getTag();
        }

        parentHolder.name.setText(list.get(groupPosition).getCourseTypeName());
        // A recycled convertView may still be registered under the group it showed before. That
        // old slot is cleared first, so setIndicatorState for the old group cannot change an arrow
        // that now belongs to a different group. The list is then padded with nulls up to
        // groupPosition so that set() has a valid index.
        int oldPosition = ivList.indexOf(parentHolder.indicator);
        if (oldPosition >= 0) {
            ivList.set(oldPosition, null);
        }
        while (ivList.size() <= groupPosition) {
            ivList.add(null);
        }
        ivList.set(groupPosition, parentHolder.indicator);
        setIndicatorState(groupPosition, isExpanded);
        return convertView;
    }

    /**
     * groupPosition must be below ivList.size(), meaning some group at that index or higher has
     * been bound at least once; otherwise get() throws. A null slot is ignored.
     */
    public void setIndicatorState(int groupPosition, boolean isExpanded) {
        ImageView indicator = ivList.get(groupPosition);
        if (indicator == null) {
            return;
        }
        if (isExpanded) {
            indicator.setImageResource(R.mipmap.btn_up_pre);

        } else {
            indicator.setImageResource(R.mipmap.btn_down_pre);

        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.buyandselect_adapter_select_child, parent, false);
            holder = new ChildHolder();
            holder.name = convertView.findViewById(R.id.buyandselect_tv_coursename);
            holder.status = convertView.findViewById(R.id.buyandselect_tv_select_child_status);
            holder.teacherName = convertView.findViewById(R.id.buyandselect_tv_select_child_name);
            holder.score = convertView.findViewById(R.id.buyandselect_tv_select_child_score);
            holder.add = convertView.findViewById(R.id.buyandselect_iv_select_child_add);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        holder.name.setText(list.get(groupPosition).getCourseList().get(childPosition).getCwName());
        holder.teacherName.setText(list.get(groupPosition).getCourseList().get(childPosition).getCourseTeacher());
        holder.score.setText(list.get(groupPosition).getCourseList().get(childPosition).getCourseCredit());
        //chooseFlag  0选课   1退课
        if (list.get(groupPosition).getCourseList().get(childPosition).getChooseFlag().equals("0")) {
            holder.add.setImageResource(R.mipmap.ico_add);
        } else {
            holder.add.setImageResource(R.mipmap.ico_sel);
        }

        // 公需折算时：专业类按 divideRequiredOptional、其他类按 currencyRequiredOptional 决定是否附加课程属性
        if (listChosenBean.getIsCurrency() == 1) {
            if (list.get(groupPosition).getCourseList().get(childPosition).getCurrencyReclass().equals("专业")) {
                if (listChosenBean.getDivideRequiredOptional() == 1) {
                    status = list.get(groupPosition).getCourseList().get(childPosition).getCurrencyReclass() + list.get(groupPosition).getCourseList().get(childPosition).getCourseType();
                } else {
                    status = list.get(groupPosition).getCourseList().get(childPosition).getCurrencyReclass();
                }
            } else {
                if (listChosenBean.getCurrencyRequiredOptional() == 1) {
                    status = list.get(groupPosition).getCourseList().get(childPosition).getCurrencyReclass() + list.get(groupPosition).getCourseList().get(childPosition).getCourseType();
                }else{
                    status = list.get(groupPosition).getCourseList().get(childPosition).getCurrencyReclass();
                }
            }
        } else {
            status = list.get(groupPosition).getCourseList().get(childPosition).getCourseType();
        }

        // Any status containing "必修", or exactly "专业", gets the orange text and background. Every
        // other status, including "专业" followed by an elective type, gets blue.
        if (status.contains("必修") || status.equals("专业")) {
            holder.status.setTextColor(context.getResources().getColor(R.color.cFF9));
            holder.status.setBackgroundResource(R.drawable.buyandselect_course_status_org);
        } else {
            holder.status.setTextColor(context.getResources().getColor(R.color.c55A));
            holder.status.setBackgroundResource(R.drawable.buyandselect_course_status_blue);
        }

        holder.status.setText(status);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    class ParentHolder {
        BaseTextView name;
        BaseImageView indicator;
    }

    class ChildHolder {
        BaseTextView name;
        BaseTextView teacherName;
        BaseTextView status;
        BaseTextView score;
        BaseImageView add;
    }
}
