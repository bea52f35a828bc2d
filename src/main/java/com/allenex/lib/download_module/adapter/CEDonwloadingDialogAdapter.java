/*
 * A RecyclerView adapter for the download list shown in a dialog. Each row's name comes from the
 * passed list. Its status panel and progress come from a fresh DownloadDB lookup on every bind,
 * keyed by the current user, year, course and video id, not from the list item. A tap on a row is
 * passed as its position to the OnDialogClickListener. The item's isSelected flag picks the row's
 * check icon.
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

import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.download_module.R;
import com.allenex.lib.download_module.bean.CourseWare;
import com.allenex.lib.download_module.db.DownloadDB;
import com.allenex.lib.download_module.utils.DownloadProgressView;
import com.allenex.lib.download_module.utils.SharedPrefHelper;

import java.util.List;

public class CEDonwloadingDialogAdapter extends RecyclerView.Adapter<CEDonwloadingDialogAdapter.MyHolder> {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 下载列表
     */
    private List<CourseWare> downloadTasklist;
    /**
     * 数据库
     */
    private DownloadDB downloadDB;
    /**
     * Null until setOnDialogClickListener is called. The row click handler calls it directly, so
     * it must be set before any row can be tapped.
     */
    private CEDonwloadingDialogAdapter.OnDialogClickListener mOnDialogClickListener = null;

    /**
     * 构造方法
     *
     * @param downloadTasklist
     * @param context
     */
    public CEDonwloadingDialogAdapter(List<CourseWare> downloadTasklist, Context context) {
        this.downloadTasklist = downloadTasklist;
        this.context = context;
        // Opened once per adapter and reused by every bind.
        downloadDB = new DownloadDB(context);
    }

    public void setOnDialogClickListener(OnDialogClickListener mOnDialogClickListener) {
        this.mOnDialogClickListener = mOnDialogClickListener;
    }

    /**
     * 重写适配器-onCreateViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.ce_download_dialog_downloading_item, parent, false);
        return new MyHolder(v);
    }

    /**
     * 重写适配器-onBindViewHolder
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        // The listener keeps the position given at bind time, so it reports that index even if
        // items move without a rebind.
        holder.download_dialog_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnDialogClickListener.onDialogClick(position);
            }
        });

        // 下载视屏名
        holder.name_tv.setText(downloadTasklist.get(position).getVideoName());
        SharedPrefHelper sharedPrefHelper = SharedPrefHelper.getInstance();
        // Only the first matching record is used. If none exists, the four panels keep whatever
        // visibility the reused holder had from its last bind.
        List<CourseWare> dbList = downloadDB.findDownloadEntity(sharedPrefHelper.getUserId(), downloadTasklist.get(position).getYears(), downloadTasklist.get(position).getCourseId(), downloadTasklist.get(position).getVideoID());
        if (dbList.size() > 0) {
            CourseWare courseWareDB = dbList.get(0);
            int status = courseWareDB.getStatus();
            // The status shows exactly one panel. 1 is downloading with the layout's own label, 2
            // is paused, 3 and 6 are failed and 5 is waiting. 4 and any unlisted value show the
            // downloading panel relabelled "已完成".
            if (status == 1) {
                holder.ll_waiting.setVisibility(View.GONE);
                holder.ll_pause.setVisibility(View.GONE);
                holder.ll_downloading.setVisibility(View.VISIBLE);
                // Restores the layout's label, because a holder reused from a status 4 row would
                // still show "已完成".
                holder.tv_downloading.setText(holder.downloadingText);
                holder.ll_fail.setVisibility(View.GONE);
                int progress = courseWareDB.getPercent();
                // Values above 100 are shown as 0, not capped at 100. For example, 130 draws an
                // empty bar, while 0 to 100 pass through unchanged.
                if (progress > 100) {
                    progress = 0;
                }
                holder.dpv_downloading.setProgress(progress);
            } else if (status == 2) {
                holder.ll_waiting.setVisibility(View.GONE);
                holder.ll_pause.setVisibility(View.VISIBLE);
                holder.ll_downloading.setVisibility(View.GONE);
                holder.ll_fail.setVisibility(View.GONE);
                int progress = courseWareDB.getPercent();
                if (progress > 100) {
                    progress = 0;
                }
                holder.dpv_pause.setProgress(progress);
            } else if (status == 3) {
                holder.ll_waiting.setVisibility(View.GONE);
                holder.ll_pause.setVisibility(View.GONE);
                holder.ll_downloading.setVisibility(View.GONE);
                holder.ll_fail.setVisibility(View.VISIBLE);
            } else if (status == 4) {
                holder.ll_waiting.setVisibility(View.GONE);
                holder.ll_pause.setVisibility(View.GONE);
                holder.ll_downloading.setVisibility(View.VISIBLE);
                // No separate finished panel exists. The downloading panel is reused with a
                // finished label and the stored percent.
                holder.tv_downloading.setText("已完成");
                holder.ll_fail.setVisibility(View.GONE);
                int progress = courseWareDB.getPercent();
                if (progress > 100) {
                    progress = 0;
                }
                holder.dpv_downloading.setProgress(progress);
            } else if (status == 5) {
                holder.ll_waiting.setVisibility(View.VISIBLE);
                holder.ll_pause.setVisibility(View.GONE);
                holder.ll_downloading.setVisibility(View.GONE);
                holder.ll_fail.setVisibility(View.GONE);
            } else if (status == 6) {
                holder.ll_waiting.setVisibility(View.GONE);
                holder.ll_pause.setVisibility(View.GONE);
                holder.ll_downloading.setVisibility(View.GONE);
                holder.ll_fail.setVisibility(View.VISIBLE);
            } else {
                holder.ll_waiting.setVisibility(View.GONE);
                holder.ll_pause.setVisibility(View.GONE);
                holder.ll_downloading.setVisibility(View.VISIBLE);
                holder.tv_downloading.setText("已完成");
                holder.ll_fail.setVisibility(View.GONE);
                int progress = courseWareDB.getPercent();
                if (progress > 100) {
                    progress = 0;
                }
                holder.dpv_downloading.setProgress(progress);
            }
        }

        // Both branches set the background, so a reused row never keeps the previous item's icon.
        if (downloadTasklist.get(position).isSelected) {
            holder.download_dialog_iv.setBackgroundResource(R.drawable.myclass_btn_choose);
        } else {
            holder.download_dialog_iv.setBackgroundResource(R.drawable.myclass_play_select);
        }

    }

    /**
     * 重写适配器-getItemCount
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // The count follows the passed list, not the database, so items without a record still get
        // a row.
        return downloadTasklist.size();
    }

    /**
     * viewHolder
     */
    class MyHolder extends RecyclerView.ViewHolder {
        /**
         * 文件名
         */
        TextView name_tv;
        /**
         * 正在等待
         */
        LinearLayout ll_waiting;
        /**
         * 正在暂停
         */
        LinearLayout ll_pause;
        /**
         * 暂停进度
         */
        DownloadProgressView dpv_pause;
        /**
         * 正在下载
         */
        LinearLayout ll_downloading;
        /**
         * 正在下载
         */
        BaseTextView tv_downloading;
        /**
         * 正在下载 label as inflated from the layout
         */
        CharSequence downloadingText;
        /**
         * 下载进度
         */
        DownloadProgressView dpv_downloading;
        /**
         * 失败
         */
        LinearLayout ll_fail;

        ImageView download_dialog_iv;
        LinearLayout download_dialog_ll;

        public MyHolder(View view) {
            super(view);
            name_tv = (TextView) view.findViewById(R.id.name_tv);
            ll_pause = (LinearLayout) view.findViewById(R.id.ll_pause);
            dpv_pause = (DownloadProgressView) view.findViewById(R.id.dpv_pause);
            ll_downloading = (LinearLayout) view.findViewById(R.id.ll_downloading);
            tv_downloading = (BaseTextView) view.findViewById(R.id.tv_downloading);
            // Captured once, before any bind changes the text, so status 1 can put back the
            // layout's original downloading label.
            downloadingText = tv_downloading.getText();
            dpv_downloading = (DownloadProgressView) view.findViewById(R.id.dpv_downloading);
            ll_waiting = (LinearLayout) view.findViewById(R.id.ll_waiting);
            ll_fail = (LinearLayout) view.findViewById(R.id.ll_fail);
            download_dialog_iv = (ImageView) view.findViewById(R.id.download_dialog_iv);
            download_dialog_ll = (LinearLayout) view.findViewById(R.id.download_dialog_ll);
        }
    }

    /**
     * Receives the tapped row's position as it was when the row was bound.
     */
    public interface OnDialogClickListener {
        public void onDialogClick(int position);
    }
}
