package com.allenex.lib.buyandselect_module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.buyandselect_module.R;
import com.allenex.lib.buyandselect_module.bean.ListChosenBean;
import com.allenex.lib.buyandselect_module.util.ClickUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Courses of one tab of the selection screen: name, kind label, teacher, credit and a mark for
 * chosen / not chosen. Tapping a row asks for the opposite of its current flag; the flag itself
 * changes only when the caller has the server's answer.
 * <p>
 * The kind label follows the season's settings stored by the screen (BaseSp isCurrency,
 * currencyRequiredOptional, divideRequiredOptional): with public courses converted, the reclass
 * ("公需"/"专业"), followed by the required/optional kind when the matching flag is "1"; otherwise
 * the kind alone.
 */
public class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.ViewHolder> {

    private final Context context;
    private List<ListChosenBean.CourseTypeListBean.CourseListBean> list;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        /**
         * @param cwCodes          the course's code
         * @param choose           the flag asked for: "0" to drop a chosen course, "1" to choose
         * @param courseScheduleId the course's schedule id
         * @param pos              the row
         */
        void onItemClick(String cwCodes, String choose, String courseScheduleId, int pos);
    }

    public CourseListAdapter(Context context, List<ListChosenBean.CourseTypeListBean.CourseListBean> list) {
        this.context = context;
        this.list = list == null ? new ArrayList<>() : list;
    }

    public void setOnItemClickLitener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Shows the given list (usually the same list with changed flags) and redraws.
     */
    public void updateList(List<ListChosenBean.CourseTypeListBean.CourseListBean> list) {
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.buyandselect_adapter_select_child, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ListChosenBean.CourseTypeListBean.CourseListBean course = list.get(position);
        holder.name.setText(course.getCwName());
        holder.teacherName.setText(course.getCourseTeacher());
        holder.score.setText(course.getCourseCredit());
        final boolean chosen = "1".equals(course.getChooseFlag());
        holder.add.setImageResource(chosen ? R.mipmap.ico_sel : R.mipmap.ico_add);

        String status = statusOf(course);
        if (status.contains("必修") || status.equals("专业")) {
            holder.status.setTextColor(context.getResources().getColor(R.color.cFF9));
            holder.status.setBackgroundResource(R.drawable.buyandselect_course_status_org);
        } else {
            holder.status.setTextColor(context.getResources().getColor(R.color.c55A));
            holder.status.setBackgroundResource(R.drawable.buyandselect_course_status_blue);
        }
        holder.status.setText(status);
        holder.status.setVisibility(status.isEmpty() ? View.GONE : View.VISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (mOnItemClickListener == null || pos == RecyclerView.NO_POSITION
                        || ClickUtil.isFastDoubleClick(R.id.buyandselect_iv_select_child_add)) {
                    return;
                }
                ListChosenBean.CourseTypeListBean.CourseListBean clicked = list.get(pos);
                String choose = "1".equals(clicked.getChooseFlag()) ? "0" : "1";
                mOnItemClickListener.onItemClick(clicked.getCwCode(), choose, clicked.getCourseScheduleId(), pos);
            }
        });
    }

    private static String statusOf(ListChosenBean.CourseTypeListBean.CourseListBean course) {
        String type = course.getCourseType() == null ? "" : course.getCourseType();
        if (!"1".equals(BaseSp.getInstance().getIsCurrency())) {
            return type;
        }
        String reclass = course.getCurrencyReclass() == null ? "" : course.getCurrencyReclass();
        String withKind = "专业".equals(reclass)
                ? BaseSp.getInstance().getDivideRequiredOptional()
                : BaseSp.getInstance().getCurrencyRequiredOptional();
        return "1".equals(withKind) ? reclass + type : reclass;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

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
