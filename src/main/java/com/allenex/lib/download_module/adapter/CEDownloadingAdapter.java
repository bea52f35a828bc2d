/*
 * A RecyclerView adapter for the downloading list that both shows and changes each item's download
 * state. Every bind reads the item's record from DownloadDB and picks a status panel, the same way
 * as the dialog adapter, and adds a speed label for status 1. Tapping the row content toggles the
 * item. A downloading or waiting item is stored as paused, and the executor flag is cleared when
 * needed. A paused, failed or state 0 item goes through a network check, is stored as state 5 and
 * is passed to AppConfig's download. Tapping delete only forwards the position, and updateUI is
 * called after every bind and every toggle.
 */
package com.allenex.lib.download_module.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.download_module.DownloadExcutor;
import com.allenex.lib.download_module.R;
import com.allenex.lib.download_module.UpdateActivityStateInteface;
import com.allenex.lib.download_module.bean.CourseWare;
import com.allenex.lib.download_module.db.DownloadDB;
import com.allenex.lib.download_module.utils.AppConfig;
import com.allenex.lib.download_module.utils.DialogManager;
import com.allenex.lib.download_module.utils.DownloadProgressView;
import com.allenex.lib.download_module.utils.NetWorkUtils;
import com.allenex.lib.download_module.utils.SharedPrefHelper;

import java.util.List;

public class CEDownloadingAdapter extends RecyclerView.Adapter<CEDownloadingAdapter.MyHolder> {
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
     * Null until setOnItemClickLitener is called. The delete handler calls it directly, so it must
     * be set before rows can be tapped.
     */
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * The activity is told through this after each bind and each toggle so it can refresh its own
     * view.
     */
    private UpdateActivityStateInteface updateActivityStateInteface;

    /**
     * 构造方法
     *
     * @param downloadTasklist
     * @param context
     */
    public CEDownloadingAdapter(List<CourseWare> downloadTasklist, Context context, UpdateActivityStateInteface updateActivityInteface) {
        this.downloadTasklist = downloadTasklist;
        this.context = context;
        downloadDB = new DownloadDB(context);
        updateActivityStateInteface = updateActivityInteface;
    }

    public void setOnItemClickLitener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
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
        View v = LayoutInflater.from(context).inflate(R.layout.ce_download_fragment_downloading_item, parent, false);
        return new MyHolder(v);
    }

    /**
     * Starts or resumes a download only when getNetType allows it. Type 0 shows a network error
     * toast and starts nothing. Type 2 asks for confirmation unless the user's stored preference
     * is true. Type 1 starts at once, and any other value does nothing. State 5 is stored before
     * download is called, because the manager thread only passes a task to the executor when its
     * stored state is 5.
     */
    private void CheckSettingDownload(final CourseWare cw) {
        boolean isDownload = SharedPrefHelper.getInstance().getIsNoWifiDowanloadAndPlay();

        NetWorkUtils type = new NetWorkUtils(context);
        if (type.getNetType() == 0) {
            ToastUtils.showToast("网络异常");
        } else if (type.getNetType() == 2) {
            if (!isDownload) {
                // The dialog is shown on context cast to Activity, so this branch needs the
                // adapter to have been built with an Activity.
                DialogManager.showNormalDialog((Activity) context, context.getResources().getString(R.string.dialog_warnning_vedio), "提示", "取消", "确定", new DialogManager.CustomDialogCloseListener() {
                    @Override
                    public void yesClick() {
                        downloadDB.updateState(SharedPrefHelper.getInstance().getUserId(), cw.getCourseId(), cw.getYears(), cw.getVideoID(), 5);
                        // Redraws before the download call, so the row already shows the waiting
                        // panel.
                        notifyDataSetChanged();
                        AppConfig.getAppConfig(context).download(cw, "");
                    }

                    @Override
                    public void noClick() {

                    }
                });
            } else {
                downloadDB.updateState(SharedPrefHelper.getInstance().getUserId(), cw.getCourseId(), cw.getYears(), cw.getVideoID(), 5);
                notifyDataSetChanged();
                AppConfig.getAppConfig(context).download(cw, "");
            }
        } else if (type.getNetType() == 1) {
            downloadDB.updateState(SharedPrefHelper.getInstance().getUserId(), cw.getCourseId(), cw.getYears(), cw.getVideoID(), 5);
            notifyDataSetChanged();
            AppConfig.getAppConfig(context).download(cw, "");
        }
    }

    private void checkDownState(final CourseWare cw) {
        // Reads the stored state fresh rather than from the list item, so a tap acts on whatever
        // the thread or executor last wrote.
        int state = downloadDB.getState(SharedPrefHelper.getInstance().getUserId(), cw.getCourseId(), cw.getYears(), cw.getVideoID());
        // Status 1 shows the downloading panel. Clearing the executor flag is the same step the
        // manager thread takes when it stops. Storing 2 makes the row redraw as paused.
        if (state == 1) {
            DownloadExcutor.getInstance(context).setFlag(false);
            downloadDB.updateState(SharedPrefHelper.getInstance().getUserId(), cw.getCourseId(), cw.getYears(), cw.getVideoID(), 2);
            notifyDataSetChanged();
        } else if (state == 5) {
            downloadDB.updateState(SharedPrefHelper.getInstance().getUserId(), cw.getCourseId(), cw.getYears(), cw.getVideoID(), 2);
            notifyDataSetChanged();
            // The flag is cleared only when the executor's current task is this item, matched by
            // courseware id against the video id and by course id. Pausing a waiting item
            // therefore leaves a different running download alone.
            if (DownloadExcutor.getInstance(context).task != null && DownloadExcutor.getInstance(context).task.getCourseWareId().equals(cw.getVideoID()) && DownloadExcutor.getInstance(context).task.getCourseId().equals(cw.getCourseId())) {
                DownloadExcutor.getInstance(context).setFlag(false);
            }
        } else if (state == 2 || state == 3 || state == 0) {
            CheckSettingDownload(cw);
        }
        updateActivityStateInteface.updateUI();
    }

    /**
     * 重写适配器-onBindViewHolder
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        holder.ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only forwards the bound position. Removing the item is left to the listener.
                mOnItemClickListener.onItemClick(position);
            }
        });

        holder.rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses the position captured at bind time, then decides what to do from the
                // database state.
                final CourseWare cw = downloadTasklist.get(position);
                checkDownState(cw);

            }
        });
        // 下载视屏名
        holder.name_tv.setText(downloadTasklist.get(position).getVideoName());
        SharedPrefHelper sharedPrefHelper = SharedPrefHelper.getInstance();
        List<CourseWare> dbList = downloadDB.findDownloadEntity(sharedPrefHelper.getUserId(), downloadTasklist.get(position).getYears(), downloadTasklist.get(position).getCourseId(), downloadTasklist.get(position).getVideoID());

        if (dbList.size() > 0) {
            CourseWare courseWareDB = dbList.get(0);
            int status = courseWareDB.getStatus();
            Log.e("1111", status + "");
            if (status == 1) {
                holder.ll_waiting.setVisibility(View.GONE);
                holder.ll_pause.setVisibility(View.GONE);
                holder.ll_downloading.setVisibility(View.VISIBLE);
                // Sets the label explicitly, because a holder reused from a status 4 row would
                // still read "已完成".
                holder.tv_downloading.setText("下载中");
                holder.ll_fail.setVisibility(View.GONE);
                int progress = courseWareDB.getPercent();
                // Values above 100 are shown as 0. For example, 150 draws an empty bar.
                if (progress > 100) {
                    progress = 0;
                }
                holder.dpv_downloading.setProgress(progress);
                // The stored value is shown in bytes, KB or MB per second using integer division.
                // For example, 800 gives 800/1024 = 0, so "800B/s" is shown. 1,536,000 gives 1500,
                // which is at least 1024, so 1500/1024 = 1 and "1MB/s" is shown.
                long speed = sharedPrefHelper.getDownloadSize();
                long unitSpeed = speed / 1024;
                if (unitSpeed <= 0) {
                    holder.downloadspeed.setText(speed + "B/s");
                } else if (unitSpeed > 0 && unitSpeed < 1024) {
                    holder.downloadspeed.setText(unitSpeed + "KB/s");
                } else {
                    unitSpeed = unitSpeed / 1024;
                    holder.downloadspeed.setText(unitSpeed + "MB/s");
                }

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
        // Runs on every bind, so the activity is notified once for each row drawn, including while
        // scrolling.
        updateActivityStateInteface.updateUI();
    }

    /**
     * 重写适配器-getItemCount
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // The count follows the passed list, so items without a database record still get a row.
        return downloadTasklist.size();
    }

    /**
     * viewHolder
     */
    class MyHolder extends RecyclerView.ViewHolder {
        /**
         * 删除
         */
        LinearLayout ll_delete;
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
         * 下载速度
         */
        BaseTextView downloadspeed;
        /**
         * 下载进度
         */
        DownloadProgressView dpv_downloading;
        /**
         * 失败
         */
        LinearLayout ll_fail;
        /**
         * The tap target for the start/pause toggle. It is kept separate from ll_delete, so delete
         * taps never change the download state.
         */
        RelativeLayout rl_content;

        public MyHolder(View view) {
            super(view);
            ll_delete = (LinearLayout) view.findViewById(R.id.ll_delete);
            name_tv = (TextView) view.findViewById(R.id.name_tv);
            ll_pause = (LinearLayout) view.findViewById(R.id.ll_pause);
            dpv_pause = (DownloadProgressView) view.findViewById(R.id.dpv_pause);
            ll_downloading = (LinearLayout) view.findViewById(R.id.ll_downloading);
            tv_downloading = (BaseTextView) view.findViewById(R.id.tv_downloading);
            downloadspeed = (BaseTextView) view.findViewById(R.id.downloadspeed);
            dpv_downloading = (DownloadProgressView) view.findViewById(R.id.dpv_downloading);
            ll_waiting = (LinearLayout) view.findViewById(R.id.ll_waiting);
            ll_fail = (LinearLayout) view.findViewById(R.id.ll_fail);
            rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
        }
    }

    /**
     * Receives the position of the row whose delete area was tapped, as it was when the row was
     * bound.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position);
    }
}
