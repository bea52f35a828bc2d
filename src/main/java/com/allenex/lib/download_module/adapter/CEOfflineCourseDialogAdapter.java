/*
 * Lists lessons inside a dialog for choosing which ones to add, one row per CourseWare, with the
 * name, study progress and a selection icon. Progress follows the same rule as the offline course
 * list: milliseconds studied against the video length in seconds times 1000. Tapping a row only
 * reports its bound position to the dialog callback. The adapter never sets isSelected, so the
 * icon changes only after the owner updates the flag and the row is rebound. The callback must be
 * set before rows are tapped, since the handler calls it directly.
 */
package com.allenex.lib.download_module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.download_module.R;
import com.allenex.lib.download_module.bean.CourseWare;

import java.util.List;

/**
 * 离线课程弹框获取添加 课节添加适配器
 */
public class CEOfflineCourseDialogAdapter extends RecyclerView.Adapter<CEOfflineCourseDialogAdapter.MyHolder> {

    private Context context;
    private List<CourseWare> offlineList;

    /**
     * Stores the list by reference, so selection flags set by the owner appear on the next bind.
     */
    public CEOfflineCourseDialogAdapter(List<CourseWare> offlineList, Context context) {
        super();
        this.offlineList = offlineList;
        this.context = context;
    }

    private OnDialogClickListener mOnDialogClickListener = null;

    public void setOnDialogClickListener(OnDialogClickListener mmOnDialogClickListener) {
        this.mOnDialogClickListener = mmOnDialogClickListener;
    }

    /**
     * Receives the position of the tapped row.
     */
    public interface OnDialogClickListener {
        void onDialogClick(int position);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.ce_download_dialog_offlinecourse_item, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, final int position) {

        // The whole row is the tap target, and the handler keeps the position from this bind.
        ButtonUtils.setClickListener(holder.download_dialog_ll, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnDialogClickListener.onDialogClick(position);

            }
        });
        holder.download_dialog_dialogname_tv.setText(offlineList.get(position).getVideoName());
        // A null or empty time means the lesson has not been started; otherwise both strings must
        // parse as decimal integers.
        if (offlineList.get(position).getEffectiveStudyTime() == null ||
                offlineList.get(position).getEffectiveStudyTime().equals("")) {
            holder.download_dialog_havelearned_tv.setText("该课节还未学习");
        } else {
            //有效时长以毫秒为单位，视频时长以秒为单位，换算成毫秒比较
            Integer effectiveTime = Integer.parseInt(offlineList.get(position).getEffectiveStudyTime());
            Integer vidioLen = Integer.parseInt(offlineList.get(position).getVideoLen());
            vidioLen = vidioLen * 1000;
            // For example, 59999 ms studied of a 60 second video (60000 ms) is still under the
            // length and gives 59 s, shown as 0 minutes 59 seconds. Anything from 60000 ms up
            // counts as finished.
            if (effectiveTime < vidioLen) {
                //先转换为 秒
                Integer tmpMode = effectiveTime / 1000;
                int min = tmpMode / 60;
                int yushu = tmpMode % 60;
                holder.download_dialog_havelearned_tv.setText("已学习" + min + "分" + yushu + "秒");
            } else {
                holder.download_dialog_havelearned_tv.setText("该课节已学完");
            }
        }

        //选中
        if (offlineList.get(position).isSelected) {
            // Both branches set a background, so a recycled row never keeps the previous item's
            // selection icon.
            holder.download_dialog_iv.setBackgroundResource(R.drawable.myclass_btn_choose);
        } else {
            holder.download_dialog_iv.setBackgroundResource(R.drawable.myclass_play_select);
        }

    }

    @Override
    public int getItemCount() {
        return offlineList.size();
    }

    /**
     * Caches the row container, both text views and the selection icon.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        LinearLayout download_dialog_ll;
        TextView download_dialog_dialogname_tv, download_dialog_havelearned_tv;
        ImageView download_dialog_iv;

        public MyHolder(View view) {
            super(view);
            download_dialog_ll = (LinearLayout) view.findViewById(R.id.download_dialog_ll);
            download_dialog_dialogname_tv = (TextView) view.findViewById(R.id.download_dialog_dialogname_tv);
            download_dialog_havelearned_tv = (TextView) view.findViewById(R.id.download_dialog_havelearned_tv);
            download_dialog_iv = (ImageView) view.findViewById(R.id.download_dialog_iv);
        }
    }

}
