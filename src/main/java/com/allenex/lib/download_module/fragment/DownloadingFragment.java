/*
 * Lists the current user's unfinished download tasks and lets the user pause or restart all of
 * them, delete one by tapping it, or pick several in a bottom popup and delete them together. Rows
 * come from DownloadDB, queried once per year entry parsed from a JSON list in BaseSp, and are
 * held in one list, downloadTaskListData, which both the main adapter and the popup adapter read
 * and whose items carry the isSelected flags. initView registers with EventBus and wires the two
 * buttons, onResume calls initData to build the adapter and load rows, and download events or
 * handler messages then refresh the list. updateUI reads each task's stored status to decide which
 * of the stop-all and start-all buttons is clickable, and onDestroy unregisters the bus and clears
 * the handler from AppContext.
 */
package com.allenex.lib.download_module.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.allenex.app.core.util.LogUtils;
import com.allenex.lib.base_module.core.BaseFragment;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.base_module.widget.CenterDialog;
import com.allenex.lib.download_module.DownloadExcutor;
import com.allenex.lib.download_module.DownloadTask;
import com.allenex.lib.download_module.R;
import com.allenex.lib.download_module.UpdateActivityStateInteface;
import com.allenex.lib.download_module.adapter.CEDonwloadingDialogAdapter;
import com.allenex.lib.download_module.adapter.CEDownloadingAdapter;
import com.allenex.lib.download_module.bean.CourseWare;
import com.allenex.lib.download_module.bean.YearInfo;
import com.allenex.lib.download_module.db.DownloadDB;
import com.allenex.lib.download_module.utils.AppConfig;
import com.allenex.lib.download_module.utils.AppContext;
import com.allenex.lib.download_module.utils.CommenUtil;
import com.allenex.lib.download_module.utils.DialogManager;
import com.allenex.lib.download_module.utils.DownloadEvent;
import com.allenex.lib.download_module.utils.NetWorkUtils;
import com.allenex.lib.download_module.utils.ShadowDrawable;
import com.allenex.lib.download_module.utils.SharedPrefHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DownloadingFragment extends BaseFragment implements UpdateActivityStateInteface, CEDownloadingAdapter.OnItemClickListener, CEDonwloadingDialogAdapter.OnDialogClickListener {
    private LinearLayout empty;
    private RecyclerView download_plistview_DownloadingFragment;
    private CEDownloadingAdapter ceDownloadingAdapter;
    /**
     * Shared by ceDownloadingAdapter and ceDonwloadingDialogAdapter. getDownloadTaskData clears
     * and refills it in place, so both adapters keep the same reference. Each item's years value
     * has its account id appended.
     */
    private ArrayList<CourseWare> downloadTaskListData;
    private DownloadDB downloadDB;
    private String userId;
    private PopupWindow pop;
    //年份转化
    private List<YearInfo> yearInfoList = new ArrayList<>();
    private LinearLayout download_stop_DownloadingFragment, download_begin_DownloadingFragment;
    /**
     * Set together with the clickability of the two buttons: true after stop-all, or when updateUI
     * finds every row at status 2.
     */
    private boolean isAllPause = false;
    private CEDonwloadingDialogAdapter ceDonwloadingDialogAdapter;
    private RecyclerView downloading_dialog_rcv;
    private LinearLayout download_dialog_allselect_ll, download_dialog_delete_ll;
    private BaseImageView download_dialog_allselect_biv, download_dialog_delete_biv;
    private BaseTextView download_dialog_delete_btv;


    public static DownloadingFragment newInstance() {
        DownloadingFragment fragment = new DownloadingFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * EventBus in this package calls onEventMainThread on the main thread. Any DownloadEvent
     * triggers a full reload from the database, which also recomputes the button state.
     */
    public void onEventMainThread(DownloadEvent downloadEvent) {
        getDownloadTaskData();
    }

    /**
     * Only the "spaceIsNotEnough" string shows a toast; any other posted string is ignored.
     */
    public void onEventMainThread(String event) {
        if (event.equals("spaceIsNotEnough")) {
            ToastUtils.showToast("可用储存空间不足");
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.download_fragment_downloading;
    }

    @Override
    public void onResume() {
        // Reloads on every resume, so the list reflects database changes made while the fragment
        // was hidden.
        super.onResume();
        initData();
    }

    @Override
    public void initView() {
        // Registration here is paired with unregister in onDestroy; the onEventMainThread methods
        // receive nothing before initView runs.
        EventBus.getDefault().register(this);
        empty = (LinearLayout) mView.findViewById(R.id.empty);
        download_plistview_DownloadingFragment = mView.findViewById(R.id.download_plistview_DownloadingFragment);

        download_stop_DownloadingFragment = mView.findViewById(R.id.download_stop_DownloadingFragment);
        download_begin_DownloadingFragment = mView.findViewById(R.id.download_begin_DownloadingFragment);
        download_stop_DownloadingFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allPaurseClickAction();
            }
        });
        download_begin_DownloadingFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allBeginDownloadAction();
            }
        });
    }

    //全部开始
    private void allBeginDownloadAction() {
        // getNetType is read separately in each branch. Type 0 only shows a message dialog, type 2
        // asks for confirmation and starts on "yes", and type 1 starts at once. Any other value
        // does nothing.
        NetWorkUtils netWorkUtils = new NetWorkUtils(getContext());
        if (netWorkUtils.getNetType() == 0) {
            DialogManager.showMsgDialog(getContext(), getResources().getString(R.string.dialog_message_vedio), getResources().getString(R.string.dialog_title_vedio), "确定");
        } else if (netWorkUtils.getNetType() == 2) {
            DialogManager.showNormalDialog(getActivity(), getResources().getString(R.string.dialog_warnning_vedio), "提示", "取消", "确定", new DialogManager.CustomDialogCloseListener() {
                @Override
                public void yesClick() {
                    beginDownloadAction();
                }

                @Override
                public void noClick() {

                }
            });

        } else if (netWorkUtils.getNetType() == 1) {
            beginDownloadAction();
        }
    }

    /**
     * Writes status 5 to every listed row, then queues each row through AppConfig.download. The
     * row matching the executor's current task goes first. Example: with three rows and the
     * current task matching row 2, the order is 2, 0, 1. With no current task, or no match,
     * downloadIndex stays 0 and row 0 goes first.
     */
    private void beginDownloadAction() {
        if (downloadTaskListData.size() > 0) {
            //判断当前是否有下载
            DownloadTask task = DownloadExcutor.getInstance(getContext()).task;
            int downloadIndex = 0;
            for (int i = 0; i < downloadTaskListData.size(); i++) {
                CourseWare courseWare = downloadTaskListData.get(i);
                // Uses the suffixed years value built in getDownloadTaskData, so the key matches
                // the one updateUI and deleteDB use.
                downloadDB.updateState(SharedPrefHelper.getInstance().getUserId(), courseWare.getCourseId(), courseWare.getYears(), courseWare.getVideoID(), 5);
                //记下当前正在下载的课件位置
                if (task != null) {
                    // Runs once per row while a current task exists, before any download call in
                    // this method.
                    DownloadExcutor.getInstance(getContext()).setFlag(true);
                    if (task.getCourseId().equals(courseWare.getCourseId()) && task.getCourseWareId().equals(courseWare.getVideoID())) {
                        downloadIndex = i;
                    }
                }
            }
            if (downloadIndex < downloadTaskListData.size()) {
                //先开始当前正在下载课件
                AppConfig.getAppConfig(getContext()).download(downloadTaskListData.get(downloadIndex), "");
                //开始剩余的任务
                for (int i = 0; i < downloadTaskListData.size(); i++) {
                    if (i != downloadIndex) {
                        AppConfig.getAppConfig(getContext()).download(downloadTaskListData.get(i), "");
                    }
                }
            }
            //更新状态
            ceDownloadingAdapter.notifyDataSetChanged();
        }
        // The buttons flip even when the list is empty, so start-all becomes unclickable until
        // stop-all is pressed or updateUI sees all rows at status 2.
        download_stop_DownloadingFragment.setClickable(true);
        download_begin_DownloadingFragment.setClickable(false);
        isAllPause = false;
    }

    //点击全部暂停后的执行方法
    private void allPaurseClickAction() {
        // Clears the executor flag when a task is running, then writes status 2 to every row.
        // Status 2 is the value updateUI treats as all paused, so on the next reload start-all
        // stays the only enabled button.
        if (downloadTaskListData.size() > 0) {
            //判断当前是否有下载
            if (DownloadExcutor.getInstance(getContext()).task != null) {
                DownloadTask task = DownloadExcutor.getInstance(getContext()).task;
                DownloadExcutor.getInstance(getContext()).setFlag(false);
            }
            //更新数据库状态
            for (int i = 0; i < downloadTaskListData.size(); i++) {
                CourseWare courseWare = downloadTaskListData.get(i);
                downloadDB.updateState(SharedPrefHelper.getInstance().getUserId(), courseWare.getCourseId(), courseWare.getYears(), courseWare.getVideoID(), 2);
            }
            ceDownloadingAdapter.notifyDataSetChanged();

        }
        download_stop_DownloadingFragment.setClickable(false);
        download_begin_DownloadingFragment.setClickable(true);
        isAllPause = true;
    }

    @Override
    public void initData() {
        // Gives AppContext this fragment's handler, so code elsewhere can post messages that
        // redraw the list.
        AppContext.getInstance().setHandler(handler);
        userId = SharedPrefHelper.getInstance().getUserId();
        downloadDB = new DownloadDB(getContext());
        //重置下载列表总进度
        SharedPrefHelper.getInstance().setDownloadSize(0l);
        // Created only once. Later resumes reuse the same list object, and the new adapter below
        // wraps it.
        if (downloadTaskListData == null) {
            downloadTaskListData = new ArrayList<>();
        }

        ceDownloadingAdapter = new CEDownloadingAdapter(downloadTaskListData, getContext(), this);

        download_plistview_DownloadingFragment.setLayoutManager(new LinearLayoutManager(getContext()));
        ceDownloadingAdapter.setOnItemClickLitener(this);
        download_plistview_DownloadingFragment.setAdapter(ceDownloadingAdapter);

        getDownloadTaskData();
    }

    /**
     * Clears the shared list, parses the year list, and queries tasks per year with the key
     * yearName plus accountId. It then appends accountId to each row's years value. Example: with
     * yearName A and accountId B the query key is AB, and a row whose years is Y is kept as YB.
     * The later lookups by years (findDownloadEntity, updateState, getState, deleteCourseWare) all
     * receive this suffixed value.
     */
    private void getDownloadTaskData() {

        downloadTaskListData.clear();
        yearInfoList = JSON.parseArray(BaseSp.getInstance().getYearList(), YearInfo.class);
        for (int i = 0; i < yearInfoList.size(); i++) {
            List<CourseWare> taskDataList = downloadDB.findDownloadTaskCW(userId, yearInfoList.get(i).getYearName() + yearInfoList.get(i).getAccountId());
            for (int j = 0; j < taskDataList.size(); j++) {
                String year = taskDataList.get(j).getYears();
                taskDataList.get(j).setYears(year + yearInfoList.get(i).getAccountId());
            }
            downloadTaskListData.addAll(taskDataList);
        }

        // When the list is empty, only the empty view is shown. The adapter is notified only in
        // the non-empty branch.
        if (downloadTaskListData.size() == 0) {
            empty.setVisibility(View.VISIBLE);
        } else {
            ceDownloadingAdapter.notifyDataSetChanged();
            empty.setVisibility(View.GONE);
        }
        updateUI();
    }

    @Override
    public void updateUI() {
        if (downloadTaskListData.size() > 0) {
            //全部为暂停状态时只能全部开始，否则只能全部暂停
            boolean isAllWaitDownloading = true;
            for (int i = 0; i < downloadTaskListData.size(); i++) {
                CourseWare courseWare = downloadTaskListData.get(i);
                List<CourseWare> dbList = downloadDB.findDownloadEntity(userId, courseWare.getYears(), courseWare.getCourseId(), courseWare.getVideoID());
                //目前能查出来就应该只有一条，所以不用循环
                CourseWare courseWareDB = dbList.get(0);
                if (courseWareDB.getStatus() != 2) {
                    isAllWaitDownloading = false;
                }
            }
            if (isAllWaitDownloading) {
                download_stop_DownloadingFragment.setClickable(false);
                download_begin_DownloadingFragment.setClickable(true);
                isAllPause = true;
            } else {
                download_stop_DownloadingFragment.setClickable(true);
                download_begin_DownloadingFragment.setClickable(false);
                isAllPause = false;
            }
        }
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment. Every message, whatever its content, only redraws the main list.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            ceDownloadingAdapter.notifyDataSetChanged();
        }

    };

    /**
     * 删除课程
     */
    private void deleteCourse(List<CourseWare> courseWares) {
        // Removes the rows from storage and from the task queue first, then reloads from the
        // database, so the list shows what remains stored.
        deleteDB(courseWares);
        ceDownloadingAdapter.notifyDataSetChanged();
        getDownloadTaskData();

    }

    /**
     * For each row, reads its stored state before deleting it, then deletes the row and removes
     * its task from AppConfig. It then rebuilds the remaining task list the same way
     * getDownloadTaskData does, but into a local list so the shared list is left alone. If nothing
     * remains, it resets isStart and stops the download task. If a deleted row had state 1, it
     * resets isStart and moves on to the next courseware. Both branches can run in one call.
     */
    private void deleteDB(List<CourseWare> values) {
        boolean isHaveDownload = false;//删除的课件是否正在下载中
        for (int i = 0; i < values.size(); i++) {
            CourseWare courseWare = values.get(i);
            // The state has to be read here, before deleteCourseWare removes the row it comes
            // from.
            if (downloadDB.getState(userId, courseWare.getCourseId(), courseWare.getYears(), courseWare.getVideoID()) == 1) {
                isHaveDownload = true;
            }
            downloadDB.deleteCourseWare(userId, courseWare);
            AppConfig.getAppConfig(getContext()).removeTask(courseWare.getVideoID(), courseWare.getCourseId());
        }
        //查出删除后剩余的下载任务
        List<CourseWare> taskDataList = new ArrayList<>();
        yearInfoList = JSON.parseArray(BaseSp.getInstance().getYearList(), YearInfo.class);
        for (int i = 0; i < yearInfoList.size(); i++) {
            List<CourseWare> taskDataList1 = downloadDB.findDownloadTaskCW(userId, yearInfoList.get(i).getYearName() + yearInfoList.get(i).getAccountId());
            for (int j = 0; j < taskDataList1.size(); j++) {
                String year = taskDataList1.get(j).getYears();
                taskDataList1.get(j).setYears(year + yearInfoList.get(i).getAccountId());
            }
            taskDataList.addAll(taskDataList1);
        }
        if (taskDataList.size() <= 0) {
            //清除数据
            AppContext.getInstance().isStart = 0;
            AppConfig.getAppConfig(getContext()).stopDownloadTask();
        }
        if (isHaveDownload) {
            AppContext.getInstance().isStart = 0;
            AppConfig.getAppConfig(getContext()).downloadNextCW();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with register in initView, so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        LogUtils.d("执行eventbus 释放");
        if (handler != null) {
            // Drops queued messages and detaches the handler from AppContext, so later posts
            // cannot redraw this fragment's adapter.
            handler.removeCallbacksAndMessages(null);
            AppContext.getInstance().setHandler(null);
        }
    }

    @Override
    public void onItemClick(final int position) {
        CenterDialog dialog = new CenterDialog();
        DeleteDialog deleteDialog = new DeleteDialog();
        deleteDialog = DeleteDialog.getInstance("您好，确定删除此课件吗？");
        deleteDialog.setOnclickCancleListener(new DeleteDialog.OnclickCancleListener() {
            @Override
            public void onclickCancleListener(View v) {
                List<CourseWare> deleteCourseList = new ArrayList<>();
                deleteCourseList.add(downloadTaskListData.get(position));
                downloadTaskListData.remove(position);
                deleteCourse(deleteCourseList);
            }
        });
        dialog.setFragment(deleteDialog);
        // Requires the fragment's context to be an AppCompatActivity, since it is cast to reach
        // the support fragment manager.
        dialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "CenterDialog");
    }


    /**
     * Dims or restores the whole activity window: 0.5 while the editor popup is open, 1 when it is
     * dismissed.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Builds a new full-screen popup on each call, with a second adapter over the same shared
     * list, so isSelected changes are seen by both. With no tasks it only shows a toast.
     */
    public void showEditorDialog() {
        //判断是否有下载列表任务，若没有则不显示列表
        if (downloadTaskListData.size() != 0) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.download_dialog_editor, null);
            pop = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            setBackgroundAlpha(0.5f);
            pop.setBackgroundDrawable(new BitmapDrawable());
            pop.setOutsideTouchable(false);
            pop.setAnimationStyle(R.style.BootomAnimation);
            LinearLayout rl2 = (LinearLayout) contentView.findViewById(R.id.rl2);
            ShadowDrawable.setShadowDrawable(rl2, Color.parseColor("#ffffff"), 0, Color.parseColor("#33c0c2c8"), 1, 0, -5);
            RelativeLayout dialog_close = (RelativeLayout) contentView.findViewById(R.id.close_rl);

            downloading_dialog_rcv = contentView.findViewById(R.id.download_dialog_rcv);


            ceDonwloadingDialogAdapter = new CEDonwloadingDialogAdapter(downloadTaskListData, getContext());
            ceDonwloadingDialogAdapter.setOnDialogClickListener(this);
            downloading_dialog_rcv.setLayoutManager(new LinearLayoutManager(getContext()));
            //设置分割线
            DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
            divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ce_download_divider));
            downloading_dialog_rcv.addItemDecoration(divider);

            downloading_dialog_rcv.setAdapter(ceDonwloadingDialogAdapter);
            download_dialog_allselect_ll = contentView.findViewById(R.id.download_dialog_allselect_ll);
            // When every row is already selected, all are cleared. Otherwise, whether none or only
            // some are selected, all are selected. The icons and delete text color follow the new
            // state.
            download_dialog_allselect_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result is compared with the list size and with zero to choose the
                    // branch.
                    int selectSize = CommenUtil.getSelectedCourseWareSize(downloadTaskListData);
                    if (selectSize == downloadTaskListData.size()) {
                        //当前是全选的状态，所以改成全部不选的状态
                        for (int i = 0; i < downloadTaskListData.size(); i++) {
                            downloadTaskListData.get(i).isSelected = false;
                        }
                        download_dialog_allselect_biv.setBackgroundResource(R.drawable.myclass_play_select);
                        download_dialog_delete_biv.setBackgroundResource(R.drawable.download_dialog_delete);
                        download_dialog_delete_btv.setTextColor(getResources().getColor(R.color.c8D8));
                    } else if (selectSize == 0) {
                        for (int i = 0; i < downloadTaskListData.size(); i++) {
                            CourseWare courseWare = downloadTaskListData.get(i);
                            courseWare.isSelected = true;
                        }
                        download_dialog_allselect_biv.setBackgroundResource(R.drawable.myclass_btn_choose);
                        download_dialog_delete_biv.setBackgroundResource(R.drawable.btn_alldelete_nor);
                        download_dialog_delete_btv.setTextColor(getResources().getColor(R.color.cF35));
                    } else {
                        for (int i = 0; i < downloadTaskListData.size(); i++) {
                            CourseWare courseWare = downloadTaskListData.get(i);
                            courseWare.isSelected = true;
                        }
                        download_dialog_allselect_biv.setBackgroundResource(R.drawable.myclass_btn_choose);
                        download_dialog_delete_biv.setBackgroundResource(R.drawable.btn_alldelete_nor);
                        download_dialog_delete_btv.setTextColor(getResources().getColor(R.color.cF35));
                    }
                    ceDonwloadingDialogAdapter.notifyDataSetChanged();
                }
            });

            download_dialog_delete_ll = contentView.findViewById(R.id.download_dialog_delete_ll);
            // Collects the selected rows and does nothing if there are none. After confirmation it
            // deletes them, redraws the popup list, and dismisses the popup once the reload leaves
            // the list empty.
            download_dialog_delete_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<CourseWare> deleteCourseList = new ArrayList<>();
                    for (int i = 0; i < downloadTaskListData.size(); i++) {
                        CourseWare courseWare = downloadTaskListData.get(i);
                        if (courseWare.isSelected) {
                            deleteCourseList.add(downloadTaskListData.get(i));
                        }
                    }
                    if (deleteCourseList.size() > 0) {

                        CenterDialog dialog = new CenterDialog();
                        DeleteDialog deleteDialog = new DeleteDialog();
                        deleteDialog = DeleteDialog.getInstance("您好，确定删除此课件吗？");
                        deleteDialog.setOnclickCancleListener(new DeleteDialog.OnclickCancleListener() {
                            @Override
                            public void onclickCancleListener(View v) {
                                // deleteCourse reloads the shared list, so the popup adapter,
                                // which wraps the same list, sees the remaining rows when notified
                                // next.
                                deleteCourse(deleteCourseList);

                                ceDonwloadingDialogAdapter.notifyDataSetChanged();
                                if (downloadTaskListData.size() == 0) {
                                    pop.dismiss();
                                }
                            }
                        });
                        dialog.setFragment(deleteDialog);
                        dialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "CenterDialog");
                    }
                }
            });


            // Looked up after the click listeners are attached. The listeners only run on a click,
            // and by then these fields are set; the selection block below also needs them.
            download_dialog_allselect_biv = contentView.findViewById(R.id.download_dialog_allselect_biv);
            download_dialog_delete_biv = contentView.findViewById(R.id.download_dialog_delete_biv);

            download_dialog_delete_btv = contentView.findViewById(R.id.download_dialog_delete_btv);
            dialog_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    pop.dismiss();
                }
            });
            contentView.measure(0, 0);
            // Anchored to the bottom of the window that holds the main list.
            pop.showAtLocation(download_plistview_DownloadingFragment, Gravity.BOTTOM, 0, 0);
            // Dismissing the popup, by the close button or after the last delete, brings the
            // window back to full opacity.
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {// 弹窗消失时，恢复成原来的透明度
                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1f);
                }
            });
            // isSelected is stored on the shared items, so the popup opens showing whatever
            // selection they already carry. When all rows are selected, the select-all icon shows
            // as chosen. When at least one is selected, the delete icon and text use the active
            // look. When none are selected, both use the dimmed look.
            int selectSize = CommenUtil.getSelectedCourseWareSize(downloadTaskListData);
            if (selectSize == downloadTaskListData.size()) {
                download_dialog_allselect_biv.setBackgroundResource(R.drawable.myclass_btn_choose);
                download_dialog_delete_biv.setBackgroundResource(R.drawable.btn_alldelete_nor);
                download_dialog_delete_btv.setTextColor(getResources().getColor(R.color.cF35));
            } else if (selectSize == 0) {
                download_dialog_allselect_biv.setBackgroundResource(R.drawable.myclass_play_select);
                download_dialog_delete_biv.setBackgroundResource(R.drawable.download_dialog_delete);
                download_dialog_delete_btv.setTextColor(getResources().getColor(R.color.c8D8));
            } else {
                download_dialog_allselect_biv.setBackgroundResource(R.drawable.myclass_play_select);
                download_dialog_delete_biv.setBackgroundResource(R.drawable.btn_alldelete_nor);
                download_dialog_delete_btv.setTextColor(getResources().getColor(R.color.cF35));
            }


        } else {
            ToastUtils.showToast("暂无下载任务");
        }
    }

    @Override
    public void onDialogClick(int position) {
        CourseWare courseWare = downloadTaskListData.get(position);
        courseWare.isSelected = !courseWare.isSelected;

        int selectSize = CommenUtil.getSelectedCourseWareSize(downloadTaskListData);
        if (selectSize == downloadTaskListData.size()) {
            download_dialog_allselect_biv.setBackgroundResource(R.drawable.myclass_btn_choose);
            download_dialog_delete_biv.setBackgroundResource(R.drawable.btn_alldelete_nor);
            download_dialog_delete_btv.setTextColor(getResources().getColor(R.color.cF35));
        } else if (selectSize == 0) {
            download_dialog_allselect_biv.setBackgroundResource(R.drawable.myclass_play_select);
            download_dialog_delete_biv.setBackgroundResource(R.drawable.download_dialog_delete);
            download_dialog_delete_btv.setTextColor(getResources().getColor(R.color.c8D8));
        } else {
            download_dialog_allselect_biv.setBackgroundResource(R.drawable.myclass_play_select);
            download_dialog_delete_biv.setBackgroundResource(R.drawable.btn_alldelete_nor);
            download_dialog_delete_btv.setTextColor(getResources().getColor(R.color.cF35));
        }
        ceDonwloadingDialogAdapter.notifyDataSetChanged();
    }
}
