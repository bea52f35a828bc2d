/*
 * Binds each courseware to a row showing its name, study progress text, a play icon and a download
 * control, and turns taps on the row into work. Taps on the icon or name, and long presses on the
 * name, are posted to the handler passed in, with the row position in arg1. Taps on the download
 * control reread the row's download state from DownloadDB, then either pause it or run a network
 * check before starting a download through AppConfig. Every DownloadDB call is keyed by the BaseSp
 * user id, course id, the year joined with the course account id, and video id. The playing row is
 * set through setPlayPotision, and each state change calls notifyDataSetChanged so rows are
 * rebound from the database.
 */
package com.allenex.lib.play_module.adapter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.download_module.DownloadExcutor;
import com.allenex.lib.download_module.bean.CourseWare;
import com.allenex.lib.download_module.utils.AppConfig;
import com.allenex.lib.play_module.ExoPlayerActivity;
import com.allenex.lib.play_module.R;
import com.allenex.lib.play_module.db.CourseWareDB;
import com.allenex.lib.play_module.db.DownloadDB;
import com.allenex.lib.play_module.utils.DialogManager;
import com.allenex.lib.play_module.utils.DownloadProgressView;
import com.allenex.lib.play_module.utils.NetWorkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课件列表的adapter
 *
 */

public class CourseListAdapter extends BaseAdapter {
    /**
     * Rows read this list by position both at bind time and at click time, so a change to it shows
     * up in the rows only after notifyDataSetChanged.
     */
    private List<CourseWare> arrayList;
    private ExoPlayerActivity context;
    /**
     * The value -1 matches no row, so until setPlayPotision is called every row shows the plain
     * play icon.
     */
    private int playPotision = -1;//当前正在播放的视频的位置
    private Handler handler;
    /**
     * Joined to the courseware year to form the key for every DownloadDB call, and passed on its
     * own to CourseWareDB and AppConfig.download.
     */
    private String course_accountId;
    private DownloadDB db;
    private CourseWareDB courseWareDB;

    public CourseListAdapter(List<CourseWare> arrayList, ExoPlayerActivity context, Handler handler) {
        super();
        this.arrayList = arrayList;
        this.context = context;
        this.handler = handler;
        db = new DownloadDB(context);
        courseWareDB = new CourseWareDB(context);
        // Reads the account id from the activity's course field, so that field must be set before
        // the adapter is built.
        course_accountId = context.course.getAccountId();

    }

    @Override
    public int getCount() {
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Row ids are simply the positions.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Child views are looked up only when a row is inflated; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.play_couselist_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.imageView_download_status = (ImageView) convertView.findViewById(R.id.play_courselist_item_downloadStatus_img);
            viewHolder.ll_body = (LinearLayout) convertView.findViewById(R.id.play_courselist_body);
            viewHolder.textView_progress = (TextView) convertView.findViewById(R.id.play_courselist_item_downloadprogress_tv);
            viewHolder.textView_courseName = (TextView) convertView.findViewById(R.id.play_courselist_item_courseName);
            viewHolder.textView_learnTime = (TextView) convertView.findViewById(R.id.play_courselist_item_learnTime);
            viewHolder.imageView_play = (ImageView) convertView.findViewById(R.id.play_courselist_item_leftImg);
            viewHolder.downloading = (DownloadProgressView) convertView.findViewById(R.id.play_courselist_dpv_downloading);
            //下载暂停
            viewHolder.rl_pause = (RelativeLayout) convertView.findViewById(R.id.play_courselist_rl_pause);
            viewHolder.pause = (DownloadProgressView) convertView.findViewById(R.id.play_courselist_dpv_pause);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The study text is recomputed on every bind, which means one CourseWareDB query per bound
        // row.
        checkStudyTime(arrayList.get(position), viewHolder.textView_learnTime);//学习进度
        // The playing row shows the pause drawable while the player runs and the playing drawable
        // while it is stopped; every other row, and every row when nothing is loaded, shows the
        // play drawable.
        if (context.getPlayingCW() != null) {//正在播放的CourseWare不为空
            //正在播放
            if (position == playPotision) {
                if (context.isPlaying()) {
                    viewHolder.imageView_play.setImageResource(R.drawable.play_selector_list_pause);
                } else {
                    viewHolder.imageView_play.setImageResource(R.drawable.play_selector_list_playing);
                }
            } else {
                viewHolder.imageView_play.setImageResource(R.drawable.play_selector_list_play);
            }
        } else {//未播放
            viewHolder.imageView_play.setImageResource(R.drawable.play_selector_list_play);
        }
        viewHolder.textView_courseName.setText(arrayList.get(position).getVideoName());
        // Listeners are set again on each bind so a recycled row posts its current position, not
        // the one it was first inflated for; tapping the icon or name posts what=1 and
        // long-pressing the name posts what=2.
        viewHolder.imageView_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message message = handler.obtainMessage();
                message.what = 1;
                message.arg1 = position;
                handler.sendMessage(message);
            }
        });
        viewHolder.textView_courseName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message message = handler.obtainMessage();
                message.what = 1;
                message.arg1 = position;
                handler.sendMessage(message);
            }
        });
        viewHolder.textView_courseName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Message message = handler.obtainMessage();
                message.what = 2;
                message.arg1 = position;
                handler.sendMessage(message);
                // Returning true consumes the long press, so releasing the finger does not
                // also run the tap listener and post what=1 after this what=2.
                return true;
            }
        });

        // Percent and state are read on each bind with the same four-part key; a state other than
        // 1 to 5 falls to the last branch and shows the download button.
        CourseWare cw = arrayList.get(position);
        int percent = db.getPercent(BaseSp.getInstance().getUserId(), cw.getCourseId(), cw.getYears() + course_accountId, cw.getVideoID());
        int state = db.getState(BaseSp.getInstance().getUserId(), cw.getCourseId(), cw.getYears() + course_accountId, cw.getVideoID());
        // The percent text is set in states 1 and 2, but it stays invisible because nothing here
        // makes it visible again.
        viewHolder.textView_progress.setVisibility(View.INVISIBLE);
        // Each branch leaves exactly one control visible: the status image (done for 4, waiting
        // for 5, failed for 3, download button otherwise), the downloading view for state 1, or
        // the paused layout for state 2.
        if (state == 4) {
            viewHolder.rl_pause.setVisibility(View.GONE);
            viewHolder.downloading.setVisibility(View.GONE);
            viewHolder.imageView_download_status.setVisibility(View.VISIBLE);
            viewHolder.imageView_download_status.setImageResource(R.mipmap.exo_ico_done);
        } else if (state == 1) {
            viewHolder.imageView_download_status.setVisibility(View.GONE);
            viewHolder.rl_pause.setVisibility(View.GONE);
            viewHolder.downloading.setVisibility(View.VISIBLE);
            viewHolder.textView_progress.setText(percent + "%");
            viewHolder.downloading.setProgress(percent);

        } else if (state == 2) {
            //下载暂停
            viewHolder.imageView_download_status.setVisibility(View.GONE);
            viewHolder.downloading.setVisibility(View.GONE);
            viewHolder.rl_pause.setVisibility(View.VISIBLE);
            viewHolder.textView_progress.setText(percent + "%");
            viewHolder.pause.setProgress(percent);

        } else if (state == 5) {
            //等待下载
            viewHolder.rl_pause.setVisibility(View.GONE);
            viewHolder.downloading.setVisibility(View.GONE);
            viewHolder.imageView_download_status.setVisibility(View.VISIBLE);
            viewHolder.imageView_download_status.setImageResource(R.mipmap.exo_ico_waiting);

        } else if (state == 3) {
            viewHolder.rl_pause.setVisibility(View.GONE);
            viewHolder.downloading.setVisibility(View.GONE);
            viewHolder.imageView_download_status.setVisibility(View.VISIBLE);
            viewHolder.imageView_download_status.setImageResource(R.mipmap.exo_ico_fail);
        } else {
            viewHolder.rl_pause.setVisibility(View.GONE);
            viewHolder.downloading.setVisibility(View.GONE);
            viewHolder.imageView_download_status.setVisibility(View.VISIBLE);
            viewHolder.imageView_download_status.setImageResource(R.mipmap.btn_download_nor);
        }
        // This check runs after the state branches so it overrides them: when either face-check
        // flag is "1" or the download flag is "0", all three download controls are hidden whatever
        // the state.
        BaseSp sharedPrefHelper = BaseSp.getInstance();
        String faceCheck = sharedPrefHelper.getIsappfacecheck();
        String studyFaceCheck = sharedPrefHelper.getIsappstudyfacecheck();
        String downCheck = sharedPrefHelper.getIsdowncourse();
        //人脸识别 下载无下载
        if ("1".equals(faceCheck) || "1".equals(studyFaceCheck) || "0".equals(downCheck)) {
            viewHolder.imageView_download_status.setVisibility(View.GONE);
            viewHolder.rl_pause.setVisibility(View.GONE);
            viewHolder.downloading.setVisibility(View.GONE);
        }
        // All three download controls route to checkDownState, which rereads the state from the
        // database at click time instead of using the value read during bind.
        viewHolder.imageView_download_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CourseWare cw = arrayList.get(position);
                checkDownState(cw);

            }
        });
        viewHolder.rl_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseWare cw = arrayList.get(position);
                checkDownState(cw);

            }
        });
        viewHolder.downloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseWare cw = arrayList.get(position);
                checkDownState(cw);

            }
        });
        return convertView;
    }

    /**
     * 设置当前播放的视频的位置给adapter
     *
     * @param position
     */
    public void setPlayPotision(int position) {
        // A full rebind lets both the previously playing row and the new one update their icons.
        this.playPotision = position;
        notifyDataSetChanged();
    }

    /**
     * Holds the child views of one row, stored in the row's tag so findViewById runs only at
     * inflation.
     */
    static class ViewHolder {
        TextView textView_courseName;
        TextView textView_learnTime;
        TextView textView_progress;
        LinearLayout ll_body;
        ImageView imageView_download_status;
        ImageView imageView_play;
        LinearLayout ll_content;
        DownloadProgressView downloading;
        RelativeLayout rl_pause;
        DownloadProgressView pause;
    }


    /**
     * Picks the progress text by comparing the local CourseWareDB record with the passed
     * courseware; study times are in milliseconds and video length is in seconds. With a local row
     * and both times present, a local time below the length shows the larger of the two times,
     * while a local time at or above the length shows the finished text. For example, local 90000
     * ms, passed 60000 ms and length 300 give 90 s, shown as 1分30秒. With only one time present
     * that time is shown, and with neither the not-studied text is shown.
     */
    private void checkStudyTime(CourseWare courseWare, TextView view) {
        List<CourseWare> coreWareList = new ArrayList<>();
        coreWareList = courseWareDB.queryByYearAndCourseCwId(
                BaseSp.getInstance().getUserId(),
                courseWare.getCourseId(),
                courseWare.getYears(),
                courseWare.getVideoID(),
                course_accountId);
        // Only the first matching local row is used.
        if (coreWareList != null && coreWareList.size() > 0) {
            CourseWare tmp = coreWareList.get(0);
            //查询数据库内容不为空，传进来的内容不为空
            if (!TextUtils.isEmpty(tmp.getEffectiveStudyTime()) && !TextUtils.isEmpty(courseWare.getEffectiveStudyTime())) {
                // Only the local time is compared with the length; the passed time only competes
                // for the displayed value. Integer.parseInt throws NumberFormatException for any
                // non-numeric time or length, and that exception propagates out of getView.
                Integer tmpTime = Integer.parseInt(tmp.getEffectiveStudyTime()) / 1000;
                Integer normalTime = Integer.parseInt(courseWare.getVideoLen());
                //本地学习时间小于视频时长
                if (tmpTime < normalTime && tmpTime >= 0) {
                    //从当前取最大值
                    int traffic = Integer.parseInt(courseWare.getEffectiveStudyTime()) / 1000;
                    int fenzhong = traffic / 60; //算出分钟
                    int yushu = traffic % 60; //算出秒
                    int traffic2 = Integer.parseInt(tmp.getEffectiveStudyTime()) / 1000;
                    if (traffic2 > traffic) {
                        fenzhong = traffic2 / 60;
                        yushu = traffic2 % 60;
                    }
                    view.setText("已学习" + fenzhong + "分" + yushu + "秒");
                } else if (tmpTime >= normalTime) {
                    //本地学完
                    Log.e("课节学完", "课节学完1");
                    view.setText("该课节已学完!");
                } else {
                    view.setText("该课节还未学习");
                }
            }
            //当前为null，数据库不为空
            else if (!TextUtils.isEmpty(tmp.getEffectiveStudyTime()) && TextUtils.isEmpty(courseWare.getEffectiveStudyTime())) {
                int traffic = Integer.parseInt(tmp.getEffectiveStudyTime()) / 1000;
                int fenzhong = traffic / 60; //算出分钟
                int yushu = traffic % 60; //算出秒
                view.setText("已学习" + fenzhong + "分" + yushu + "秒");
            }
            //当前不为null，数据库为空
            else if (TextUtils.isEmpty(tmp.getEffectiveStudyTime()) && !TextUtils.isEmpty(courseWare.getEffectiveStudyTime())) {
                int traffic = Integer.parseInt(courseWare.getEffectiveStudyTime()) / 1000;
                int fenzhong = traffic / 60; //算出分钟
                int yushu = traffic % 60; //算出秒
                view.setText("已学习" + fenzhong + "分" + yushu + "秒");
            }
            //都为null
            else if (TextUtils.isEmpty(tmp.getEffectiveStudyTime()) && TextUtils.isEmpty(courseWare.getEffectiveStudyTime())) {
                view.setText("该课节还未学习");
            } else {
                Log.e("课节学完", "课节学完2");
                view.setText("该课节已学完!!");
            }
        }
        //表内数据不存在
        else {
            // With no local row, the passed time is compared in milliseconds against the length
            // times 1000. For example, 299999 ms against 300 s shows 4分59秒, while 300000 ms shows
            // the finished text.
            if (courseWare.getEffectiveStudyTime() != null && !courseWare.getEffectiveStudyTime().equals("")) {
                //正常判断
                if (Integer.parseInt(courseWare.getEffectiveStudyTime()) < Integer
                        .parseInt(courseWare.getVideoLen()) * 1000) {
                    int traffic = Integer.parseInt(courseWare.getEffectiveStudyTime()) / 1000;
                    int fenzhong = (traffic) / 60; //算出分钟
                    int yushu = (traffic) % 60; //算出秒
                    view.setText("已学习" + fenzhong + "分" + yushu + "秒");
                } else {
                    Log.e("课节学完", "课节学完3");
                    view.setText("该课节已学完!!!");
                }
            } else {
                view.setText("该课节还未学习");
            }
        }
    }

    /**
     * 根据下载状态处理下载按钮的点击
     *
     * @param cw
     */
    private void checkDownState(CourseWare cw) {


        // State 1 clears the executor flag and stores state 2. State 5 also stores 2, but clears
        // the flag only when the executor's current task has this video id and course id, which
        // leaves another item's task untouched. States 2, 3 and 0 go through CheckSettingDownload,
        // while state 4 and any other value do nothing.
        int state = db.getState(BaseSp.getInstance().getUserId(), cw.getCourseId(), cw.getYears() + course_accountId, cw.getVideoID());
        if (state == 1) {
            DownloadExcutor.getInstance(context).setFlag(false);
            db.updateState(BaseSp.getInstance().getUserId(), cw.getCourseId(), cw.getYears() + course_accountId, cw.getVideoID(), 2);
            notifyDataSetChanged();
        }
        //等待下载
        else if (state == 5) {
            db.updateState(BaseSp.getInstance().getUserId(), cw.getCourseId(), cw.getYears() + course_accountId, cw.getVideoID(), 2);
            notifyDataSetChanged();
            if (DownloadExcutor.getInstance(context).task != null
                    && DownloadExcutor.getInstance(context).task
                    .getCourseWareId().equals(cw.getVideoID()) && DownloadExcutor
                    .getInstance(context).task.getCourseId().equals(cw.getCourseId())) {
                DownloadExcutor.getInstance(context).setFlag(false);
            }
        }
        //下载暂停
        else if (state == 2) {

            CheckSettingDownload(cw);

        }
        //下载失败
        else if (state == 3) {
            CheckSettingDownload(cw);

        }
        //未下载
        else if (state == 0) {

            CheckSettingDownload(cw);

        }
    }

    /**
     * 监测设置 并作对应处理
     *
     * @param cw
     */
    private void CheckSettingDownload(CourseWare cw) {
        // Net type 0 shows a toast and starts nothing, and type 1 starts at once. Type 2 starts at
        // once only when this BaseSp setting is true; otherwise it starts after the user confirms
        // a dialog. Any other type does nothing. Each start stores state 5 and refreshes the list
        // before calling AppConfig.download, so the row shows the waiting icon right away.
        boolean isDownload = BaseSp.getInstance().getIsNoWifiDowanloadAndPlay();
        NetWorkUtils type = new NetWorkUtils(context);
        if (type.getNetType() == 0) {
            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
        } else if (type.getNetType() == 2) {
            if (!isDownload) {
                DialogManager.showNormalDialog(
                        context,
                        context.getResources().getString(R.string.dialog_warnning_vedio),
                        "提示", "取消", "确定", new DialogManager.CustomDialogCloseListener() {
                            @Override
                            public void yesClick() {
                                db.updateState(
                                        BaseSp.getInstance().getUserId(),
                                        cw.getCourseId(), cw.getYears() + course_accountId,
                                        cw.getVideoID(), 5);
                                notifyDataSetChanged();
                                AppConfig appConfig = AppConfig
                                        .getAppConfig(context.getApplicationContext());
                                appConfig.download(cw, course_accountId);
                            }

                            // Cancelling leaves the stored state and the list unchanged.
                            @Override
                            public void noClick() {

                            }
                        });
            } else {
                db.updateState(BaseSp.getInstance().getUserId(), cw.getCourseId(), cw.getYears() + course_accountId, cw.getVideoID(), 5);
                notifyDataSetChanged();
                AppConfig appConfig = AppConfig.getAppConfig(context.getApplicationContext());
                appConfig.download(cw, course_accountId);
            }
        } else if (type.getNetType() == 1) {

            db.updateState(BaseSp.getInstance().getUserId(), cw.getCourseId(), cw.getYears() + course_accountId, cw.getVideoID(), 5);
            notifyDataSetChanged();
            AppConfig appConfig = AppConfig.getAppConfig(context.getApplicationContext());
            appConfig.download(cw, course_accountId);
        }
    }

}
