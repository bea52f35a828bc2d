/*
 * Shows a read-only list of one topic's courses, one row per course, using the same row layout as
 * SelectedCourseAdapter. The constructor keeps the caller's list (or an empty one when given
 * null). onBindViewHolder reads the course at the row's position and fills the five views the
 * ViewHolder looked up once. A course-type label is styled by kind, and a tick marks chosen
 * courses. No click handling is attached, so rows only display data.
 */
package com.allenex.lib.buyandselect_module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.buyandselect_module.R;
import com.allenex.lib.buyandselect_module.bean.CourseScheduleTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The courses of one special topic, read only (topic popup): name, kind, teacher, credit and
 * whether the course is chosen.
 */
public class LookSpecialAdapter extends RecyclerView.Adapter<LookSpecialAdapter.ViewHolder> {

    private final Context context;
    private final List<CourseScheduleTypeBean.CourseSpecialListBean.CourseListBean> list;

    public LookSpecialAdapter(Context context, List<CourseScheduleTypeBean.CourseSpecialListBean.CourseListBean> list) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and onBindViewHolder need no null
        // checks. A non-null list is kept by reference, so later changes by the caller show after
        // a notify call.
        this.list = list == null ? new ArrayList<>() : list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only for the layout parameters.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.buyandselect_adapter_select_child, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CourseScheduleTypeBean.CourseSpecialListBean.CourseListBean course = list.get(position);
        holder.name.setText(course.getCwName());
        holder.teacherName.setText(course.getCourseTeacher());
        holder.score.setText(course.getCourseCredit());
        // A null type is treated as "", so contains and isEmpty below cannot throw. An empty type
        // hides the label with GONE, so it takes no space.
        String type = course.getCourseType() == null ? "" : course.getCourseType();
        holder.status.setText(type);
        holder.status.setVisibility(type.isEmpty() ? View.GONE : View.VISIBLE);
        // Any type containing "必修", such as "专业必修", gets the orange colour and background; every
        // other type, such as "选修", gets blue. Both branches set both properties because a
        // recycled holder keeps the previous row's styling.
        if (type.contains("必修")) {
            holder.status.setTextColor(context.getResources().getColor(R.color.cFF9));
            holder.status.setBackgroundResource(R.drawable.buyandselect_course_status_org);
        } else {
            holder.status.setTextColor(context.getResources().getColor(R.color.c55A));
            holder.status.setBackgroundResource(R.drawable.buyandselect_course_status_blue);
        }
        // Only chooseFlag exactly "1" shows the tick; null or "0" falls to INVISIBLE, which keeps
        // the icon's space so the rows stay aligned.
        if ("1".equals(course.getChooseFlag())) {
            holder.add.setVisibility(View.VISIBLE);
            holder.add.setImageResource(R.mipmap.ico_sel);
        } else {
            holder.add.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The image view with the id ending in _add serves here as the chosen mark, not as a button.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        BaseTextView name;
        BaseTextView status;
        BaseTextView teacherName;
        BaseTextView score;
        BaseImageView add;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.buyandselect_tv_coursename);
            status = itemView.findViewById(R.id.buyandselect_tv_select_child_status);
            teacherName = itemView.findViewById(R.id.buyandselect_tv_select_child_name);
            score = itemView.findViewById(R.id.buyandselect_tv_select_child_score);
            add = itemView.findViewById(R.id.buyandselect_iv_select_child_add);
        }
    }
}
