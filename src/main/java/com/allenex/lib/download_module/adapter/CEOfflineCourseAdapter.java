/*
 * Lists the lessons of an offline course, one row per CourseWare, showing the video name and how
 * much of it has been studied. The progress text compares the effective study time, in
 * milliseconds, with the video length, given in seconds and scaled to milliseconds. Two callbacks
 * report the bound position: one for the content area and one for the delete area. Both must be
 * set before rows are tapped, because the handlers call them directly.
 */
package com.allenex.lib.download_module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.download_module.R;
import com.allenex.lib.download_module.bean.CourseWare;

import java.util.List;

/**
 * 离线课程适配器
 */
public class CEOfflineCourseAdapter extends RecyclerView.Adapter<CEOfflineCourseAdapter.MyHolder> {

    private Context context;
    private List<CourseWare> offlineList;

    /**
     * The list is kept by reference, so the owner changes it and then notifies the adapter.
     */
    public CEOfflineCourseAdapter(List<CourseWare> offlineList, Context context) {
        super();
        this.offlineList = offlineList;
        this.context = context;
    }

    /**
     * Despite its name, this listener serves the delete area of each row.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickLitener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * 删除的监听
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 内容点击的监听
     */
    private OnContentClickListener mOnContentClickListener = null;

    /**
     * Receives taps on the row's content area.
     */
    public void setOnContentClickListener(OnContentClickListener mmOnContentClickListener) {
        this.mOnContentClickListener = mmOnContentClickListener;
    }

    public interface OnContentClickListener {
        void onContentClick(int position);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.ce_download_activity_offlinecourse_item, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, final int position) {

        // Handlers are attached through ButtonUtils and keep the position from this bind.
        ButtonUtils.setClickListener(holder.ll_content, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnContentClickListener.onContentClick(position);
            }
        });

        ButtonUtils.setClickListener(holder.ll_delete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(position);
            }
        });

        holder.name_tv.setText(offlineList.get(position).getVideoName());

        // A null or empty study time means the lesson has not been started. Otherwise both strings
        // must hold decimal integers, or Integer.parseInt throws NumberFormatException.
        if (offlineList.get(position).getEffectiveStudyTime() == null ||
                offlineList.get(position).getEffectiveStudyTime().equals("")) {
            holder.havelearned_tv.setText("该课节还未学习");
        } else {
            //有效时长以毫秒为单位，视频时长以秒为单位，换算成毫秒比较
            Integer effectiveTime = Integer.parseInt(offlineList.get(position).getEffectiveStudyTime());
            Integer vidioLen = Integer.parseInt(offlineList.get(position).getVideoLen());
            // Converts seconds to milliseconds, so a 300 second video becomes 300000.
            vidioLen = vidioLen * 1000;
            // With 125000 ms studied out of 300000, the time is shown as minutes and seconds:
            // 125000/1000 = 125 s, 125/60 = 2 and 125%60 = 5, giving 2 minutes 5 seconds. Integer
            // division drops any leftover milliseconds.
            if (effectiveTime < vidioLen) {
                //先转换为 秒
                Integer tmpMode = effectiveTime / 1000;
                int min = tmpMode / 60;
                int yushu = tmpMode % 60;
                holder.havelearned_tv.setText("已学习" + min + "分" + yushu + "秒");
            } else {
                // Reached when the study time equals or exceeds the video length, so the lesson
                // counts as finished.
                holder.havelearned_tv.setText("该课节已学完");
            }
        }
    }

    @Override
    public int getItemCount() {
        return offlineList.size();
    }

    /**
     * Caches the row's clickable areas and text views for reuse across binds.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_content, ll_delete;
        TextView name_tv, havelearned_tv;

        public MyHolder(View view) {
            super(view);
            ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
            ll_delete = (LinearLayout) view.findViewById(R.id.ll_delete);
            name_tv = (TextView) view.findViewById(R.id.name_tv);
            havelearned_tv = (TextView) view.findViewById(R.id.havelearned_tv);
        }
    }

}
