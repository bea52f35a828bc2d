/*
 * RecyclerView adapter for the first-level course categories, where exactly one row at a time is
 * shown as selected. isClicks keeps one Boolean per row, seeded from the position passed to the
 * constructor. A click clears all flags, sets the clicked one, and redraws every row before
 * notifying OnItemClickListener. The selected row is drawn bold on a shaded background with the
 * second pointer shape; other rows are normal weight on white.
 */
package com.allenex.lib.buyandselect_module.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.buyandselect_module.R;
import com.allenex.lib.buyandselect_module.bean.CourseScheduleTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选课一级科目适配器
 */
public class CourseFirstAdapter extends RecyclerView.Adapter<CourseFirstAdapter.MyHolder> {

    private Context context;
    List<CourseScheduleTypeBean.CourseScheduleListBean> courseScheduleList;
    private int position = 0;
    ///判断是否被点击过
    private List<Boolean> isClicks;

    public CourseFirstAdapter(List<CourseScheduleTypeBean.CourseScheduleListBean> courseScheduleList, Context context, int position) {
        this.courseScheduleList = courseScheduleList;
        this.context = context;
        this.position = position;
        isClicks = new ArrayList<Boolean>();
        // isClicks is sized from the list at construction time. A constructor position outside
        // 0..size-1 leaves every row unselected.
        for (int i = 0; i < courseScheduleList.size(); i++) {
            if (position == i) {
                isClicks.add(true);
            } else {
                isClicks.add(false);
            }
        }
    }

    /**
     * 需要外部访问，所以需要设置成public
     */
    public interface OnItemClickListener {
        void onItemClick(View view, TextView textView, int position);
    }

    private OnItemClickListener mOnItemClickListener = null;

    /**
     * 设置回调监听
     *
     * @param listener
     */
    public void setOnItemClickLitener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.buyandselect_coursefirst_item, null);
        MyHolder holder = new MyHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        holder.app_coursefirst_name.setText(courseScheduleList.get(position).getCourseTypeName());

        if (isClicks.get(position)) {
            holder.app_coursefirst_name.setBackgroundColor(Color.parseColor("#F5F6FA"));
            holder.app_coursefirst_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.app_coursefirst_pointer.setBackgroundResource(R.drawable.buyandselect_coursefirsttitle_shape2);
        } else {
            holder.app_coursefirst_name.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.app_coursefirst_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.app_coursefirst_pointer.setBackgroundResource(R.drawable.buyandselect_coursefirsttitle_shape1);
        }

        // 如果设置了监听器，则设置点击事件
        if (mOnItemClickListener != null) {
            // The click listener is attached only during binding, and only if a listener is
            // already set. Rows bound before setOnItemClickLitener is called do not respond to
            // taps until they are bound again.
            holder.app_coursefirst_name.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Clearing every flag before setting the clicked one keeps at most one row
                    // selected. notifyDataSetChanged then rebinds all rows, so the previous
                    // selection loses its highlight.
                    for (int i = 0; i < isClicks.size(); i++) {
                        isClicks.set(i, false);
                    }
                    isClicks.set(position, true);
                    notifyDataSetChanged();

                    // The callback runs after the selection state is updated, so the listener sees
                    // the new highlight already in effect. The position passed is the one captured
                    // when this row was bound.
                    mOnItemClickListener.onItemClick(holder.itemView, holder.app_coursefirst_name, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return courseScheduleList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        BaseTextView app_coursefirst_name;
        BaseTextView app_coursefirst_pointer;

        public MyHolder(View itemView) {
            super(itemView);
            app_coursefirst_name = itemView.findViewById(R.id.app_coursefirst_name);
            app_coursefirst_pointer = itemView.findViewById(R.id.app_coursefirst_pointer);
        }
    }
}
