/*
 * Lists the course wares of the course in the host ExoPlayerActivity and turns list actions into
 * playback. The adapter posts messages to handler, which initData also registers in AppContext:
 * what 1 plays the row at arg1, what 2 offers offline viewing of a mostly downloaded row, and any
 * other what refreshes the list. setCourseListData rebuilds the adapter and marks the playing row;
 * refreshStudyTime copies a stored study time from CourseWareDB into matching rows. Download
 * lookups key on user id, course id, years joined with account id, and video id.
 */
package com.allenex.lib.play_module.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.allenex.app.core.util.LogUtils;
import com.allenex.app.core.util.NetworkUtil;
import com.allenex.lib.base_module.core.BaseEmptyViewFragment;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.download_module.DownloadTask;
import com.allenex.lib.download_module.bean.CourseWare;
import com.allenex.lib.download_module.utils.AppContext;
import com.allenex.lib.play_module.ExoPlayerActivity;
import com.allenex.lib.play_module.R;
import com.allenex.lib.play_module.adapter.CourseListAdapter;
import com.allenex.lib.play_module.bean.YearInfo;
import com.allenex.lib.play_module.db.CourseWareDB;
import com.allenex.lib.play_module.db.DownloadDB;
import com.allenex.lib.play_module.utils.DialogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName CourseListFragment
 * @Description 课程视频列表
 */
public class CourseListFragment extends BaseEmptyViewFragment {
    private ListView listView;
    /**
     * Backing list shared by the adapter and the handler, which reads rows at the index carried in
     * msg.arg1.
     */
    private List<CourseWare> arrayList = new ArrayList<>();
    private List<DownloadTask> datas = new ArrayList<>();
    private CourseListAdapter courseListAdapter;
    //状态模块控件
    private RelativeLayout relativeLayout_loadingBody;
    //加载中
    private LinearLayout linearLayout_loading;
    //错误界面
    private LinearLayout linearLayout_error;
    private ExoPlayerActivity playActivity;
    private DownloadDB db;
    private CourseWareDB courseWareDB;
    private YearInfo currentYear;


    @Override
    public int getLayoutId() {
        return R.layout.play_courselist_fragment;
    }


    @Override
    public void initView() {
        listView = (ListView) mView.findViewById(R.id.courselist_fragment_lv);
        /**
         * 加载状态控件
         */
        relativeLayout_loadingBody = mView.findViewById(R.id.courselist_fragment_loading_body_rl);
        linearLayout_loading = mView.findViewById(R.id.courselist_fragment_loading_body_ll);
        linearLayout_error = mView.findViewById(R.id.courselist_fragment_error_body_rl);
    }

    @Override
    public void initData() {
        // Registered so code holding AppContext can post to this list; onDestroy clears it again.
        AppContext.getInstance().setHandler(handler);
        currentYear= JSON.parseObject(BaseSp.getInstance().getCurYear(),YearInfo.class);
        arrayList = new ArrayList<>();

        playActivity = (ExoPlayerActivity) getActivity();
        db = new DownloadDB(playActivity);
        courseWareDB = new CourseWareDB(playActivity);
    }

    /**
     * 设置课程目录
     * @param data
     */
    public void setCourseListData(List<CourseWare> data,String classId,String cwcode) {
        // relativeLayout_loadingBody is null until initView has run, so data given earlier is
        // ignored and not stored.
        if (relativeLayout_loadingBody != null) {
            relativeLayout_loadingBody.setVisibility(View.GONE);
            if (arrayList.size() > 0) arrayList.clear();
            arrayList.addAll(data);

            /**
             * 初始化列表适配器 初始化播放或缓存位置
             */
            courseListAdapter=new CourseListAdapter(arrayList,playActivity,handler);
            int position=-1;
            // The last row whose video id matches the playing one wins, e.g. playing v2 in [v1,
            // v2, v3] gives 1; no match leaves -1.
            for(int i=0;i<data.size();i++){
                if(data.get(i).getVideoID().equals(playActivity.getPlayingCW().getVideoID())){
                      position=i;
                }
            }

            // Applied to the new adapter before it is attached, so the first draw already marks
            // the playing row.
            setPlayPosition(position);

            listView.setAdapter(courseListAdapter);

        }
    }


    public void notifyPlayStatusChange(){
        if(courseListAdapter!=null){
            courseListAdapter.notifyDataSetChanged();
        }
    }
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                //列表播放转播
                final CourseWare courseWare = arrayList.get(msg.arg1);
                boolean isCanPlayNow;
                boolean isDownloaded = db.CheckIsDownloaded(BaseSp.getInstance().getUserId(), courseWare.getCourseId(), courseWare.getYears() + playActivity.course.getAccountId(), courseWare.getVideoID());
                // With no network and no local copy the switch is refused: the current video
                // pauses and a dialog explains why.
                if (!NetworkUtil.isNetworkAvailable(playActivity) && !isDownloaded) {
                    isCanPlayNow=false;
                    playActivity.pauseVideo();
                    DialogManager.showMsgDialog(getActivity(), getResources().getString(R.string.dialog_message_vedio),
                            getResources().getString(R.string.dialog_title_vedio),
                            "确定");
                }else{
                    isCanPlayNow=true;
                }
               if(isCanPlayNow){
                   courseListAdapter.setPlayPotision(msg.arg1);
                   // The ProjectionScreen flag in BaseSp picks between sending the video to the
                   // screen and playing it in place.
                   if (BaseSp.getInstance().ProjectionScreen())

                       playActivity.tpPlayVideo(courseWare);
                   else
                       playActivity.playVedio(courseWare);
                   notifyPlayStatusChange();
                   LogUtils.d("通知切换视频");
               }
            }else if(msg.what==2){
                onLongClickCheckDownload(arrayList.get(msg.arg1));
            } else
                notifyPlayStatusChange();


        }
    };

    /*****
     * 设置播放位置
     * @param position
     */
    public void setPlayPosition(int position) {
        if (courseListAdapter != null)
            courseListAdapter.setPlayPotision(position);
    }

    /**
     * 显示加载错误
     */
    public void setLoadDataError() {
        linearLayout_loading.setVisibility(View.GONE);
        linearLayout_error.setVisibility(View.VISIBLE);
    }

    public void refreshStudyTime(String videoId){

        // The stored record is found by the current year's name and the playing course ware's
        // course id, not by the row's own fields.
        CourseWare cw=courseWareDB.find(BaseSp.getInstance().getUserId(),playActivity.getPlayingCW().getCourseId(),videoId,currentYear.getYearName(),playActivity.course.getAccountId());
        if(cw!=null){
            // Every row with a matching video id gets the stored time; the list is refreshed even
            // when nothing was found.
            for(int i=0;i<arrayList.size();i++){
                if(arrayList.get(i).getVideoID().equals(videoId))
                 arrayList.get(i).setEffectiveStudyTime(cw.getEffectiveStudyTime());
            }
        }
        notifyPlayStatusChange();
    }

    private void onLongClickCheckDownload(final CourseWare courseWare) {
        db.getState(BaseSp.getInstance().getUserId(), courseWare.getCourseId(), courseWare.getYears() + playActivity.course.getAccountId(), courseWare.getVideoID());
        // getPercent gives the download progress; only 80 to 99 opens the dialog, e.g. 85 prompts
        // while 79 or 100 does nothing.
        int state1 = db.getPercent(BaseSp.getInstance().getUserId(), courseWare.getCourseId(), courseWare.getYears() + playActivity.course.getAccountId(), courseWare.getVideoID());

        if (state1 < 100 && state1 >= 80) {
            // Playback is paused before asking, so either button restarts or resumes it.
            playActivity.pauseVideo();
            DialogManager.showNormalDialog(playActivity, "该视频可离线观看，是否进行离线观看？", "", "在线观看", "离线观看", new DialogManager.CustomDialogCloseListener() {
                        @Override
                        public void yesClick() {
                            // Offline viewing: if this video is already playing from local storage
                            // it simply resumes; otherwise the local flag is set and the video is
                            // started again.
                            if (playActivity.getPlayingCW().getVideoID().equals(courseWare.getVideoID())) {
                                if (playActivity.isPlayLocalNow)
                                    playActivity.startVideo();
                                else {
                                    playActivity.setIsPlayFromLocal(true);
                                    playActivity.startPlayVideo(courseWare);
                                }
                            } else {
                                playActivity.setIsPlayFromLocal(true);
                                playActivity.startPlayVideo(courseWare);
                            }


                            Toast.makeText(playActivity, "离线观看", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void noClick() {
                            // Online viewing needs a network. The same video resumes if it streams
                            // already or restarts from the start if it plays locally, while
                            // another video starts fresh.
                            if (NetworkUtil.isNetworkAvailable(playActivity)) {
                                if (playActivity.getPlayingCW().getVideoID().equals(courseWare.getVideoID())) {
                                    if (!playActivity.isPlayLocalNow) playActivity.startVideo();
                                    else playActivity.startPlayVideo(courseWare);

                                } else {
                                    playActivity.startPlayVideo(courseWare);
                                }
                            } else {
                                DialogManager.showMsgDialog(getActivity(), getResources().getString(R.string.dialog_message_vedio),
                                        getResources().getString(R.string.dialog_title_vedio),
                                        "确定");
                            }

                        }
                    }
            );
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed and the AppContext registration cleared so no message
        // reaches the fields nulled below.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            AppContext.getInstance().setHandler(null);
        }
        courseListAdapter=null;
        playActivity=null;
        courseWareDB=null;
        db=null;
    }
}
