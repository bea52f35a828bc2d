/*
 * Lists the courses held in a SelectedCourseBean and gives each row a delete button. list() reads
 * the bean's course list again on every count and bind, so the adapter always follows whatever
 * list the bean holds at that moment. A tap on a row's delete icon looks up the row's current
 * adapter position and passes it to the registered listener. The listener is expected to remove
 * that course from the bean's list and refresh the adapter.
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
import com.allenex.lib.buyandselect_module.bean.SelectedCourseBean;

import java.util.List;

/**
 * The chosen courses (popup "已选课程"), each with a button to drop it. It shows the bean's own
 * list, so the caller removes a dropped course from that list and calls notifyDataSetChanged.
 */
public class SelectedCourseAdapter extends RecyclerView.Adapter<SelectedCourseAdapter.ViewHolder> {

    private final Context context;
    private final SelectedCourseBean selectedCourseBean;
    /**
     * May be null; taps are then ignored rather than failing.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * The drop button of the course at position was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public SelectedCourseAdapter(Context context, SelectedCourseBean selectedCourseBean) {
        this.context = context;
        this.selectedCourseBean = selectedCourseBean;
    }

    /**
     * The click handler reads this field at tap time, so a listener set after rows were bound
     * still receives their taps.
     */
    public void setOnItemClickLitener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Read fresh from the bean on each call, so a list replaced with setCourseList is picked up on
     * the next refresh. The result may be null; getItemCount guards against that case.
     */
    private List<SelectedCourseBean.CourseListBean> list() {
        return selectedCourseBean.getCourseList();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.buyandselect_adapter_select_child, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // No null check is needed here because RecyclerView binds only positions below
        // getItemCount, which is 0 for a null list.
        SelectedCourseBean.CourseListBean course = list().get(position);
        holder.name.setText(course.getCwName());
        holder.teacherName.setText(course.getCourseTeacher());
        holder.score.setText(course.getCourseCredit());
        String type = course.getCourseType() == null ? "" : course.getCourseType();
        holder.status.setText(type);
        holder.status.setVisibility(type.isEmpty() ? View.GONE : View.VISIBLE);
        if (type.contains("必修")) {
            holder.status.setTextColor(context.getResources().getColor(R.color.cFF9));
            holder.status.setBackgroundResource(R.drawable.buyandselect_course_status_org);
        } else {
            holder.status.setTextColor(context.getResources().getColor(R.color.c55A));
            holder.status.setBackgroundResource(R.drawable.buyandselect_course_status_blue);
        }
        // This is the same image view that LookSpecialAdapter uses for its chosen mark; here it
        // shows a delete icon and takes clicks.
        holder.delete.setImageResource(R.mipmap.icon_delete);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind time, because a bound
                // position can be stale after items are removed. NO_POSITION, for example just
                // after notifyDataSetChanged before the next layout, is skipped so that -1 never
                // reaches the listener.
                int pos = holder.getAdapterPosition();
                if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list() == null ? 0 : list().size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        BaseTextView name;
        BaseTextView status;
        BaseTextView teacherName;
        BaseTextView score;
        BaseImageView delete;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.buyandselect_tv_coursename);
            status = itemView.findViewById(R.id.buyandselect_tv_select_child_status);
            teacherName = itemView.findViewById(R.id.buyandselect_tv_select_child_name);
            score = itemView.findViewById(R.id.buyandselect_tv_select_child_score);
            delete = itemView.findViewById(R.id.buyandselect_iv_select_child_add);
        }
    }
}
