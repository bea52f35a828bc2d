/*
 * Lists the videos downloaded for one course in the current year and lets the user play them or
 * delete them, one at a time or in batches. initView must run before initData, which creates the
 * shared list and adapter. getData then rebuilds that list on every resume and every
 * DownloadEvent. Both the page adapter and the bottom popup adapter hold the same courseList, and
 * selection lives in each item's isSelected flag. All deletions go through deleteCourse, which
 * removes the row from the download database, refreshes both lists and publishes "delete". A
 * "call" string on BaseEventBus opens the phone dialer, with a permission check on newer
 * platforms.
 */
package com.allenex.lib.download_module;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.core.BaseActivity;
import com.allenex.lib.base_module.utils.BaseEventBus;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.utils.PermissionUtils;
import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.base_module.widget.CenterDialog;
import com.allenex.lib.download_module.adapter.CEOfflineCourseAdapter;
import com.allenex.lib.download_module.adapter.CEOfflineCourseDialogAdapter;
import com.allenex.lib.download_module.bean.CourseWare;
import com.allenex.lib.download_module.bean.YearInfo;
import com.allenex.lib.download_module.db.CourseWareDB;
import com.allenex.lib.download_module.db.DownloadDB;
import com.allenex.lib.download_module.fragment.DeleteDialog;
import com.allenex.lib.download_module.utils.AppContext;
import com.allenex.lib.download_module.utils.ApplicationSpaceUsage;
import com.allenex.lib.download_module.utils.CommenUtil;
import com.allenex.lib.download_module.utils.DialogManager;
import com.allenex.lib.download_module.utils.DownloadEvent;
import com.allenex.lib.download_module.utils.MyEventBus;
import com.allenex.lib.download_module.utils.ShadowDrawable;
import com.allenex.lib.download_module.utils.SharedPrefHelper;
import com.gyf.barlibrary.ImmersionBar;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own listener for three things: the row delete button (onItemClick), row taps that
 * start playback (onContentClick) and selection toggles inside the editor popup (onDialogClick).
 */
public class CEOffLineCourseActivity extends BaseActivity implements CEOfflineCourseAdapter.OnItemClickListener, CEOfflineCourseDialogAdapter.OnDialogClickListener, CEOfflineCourseAdapter.OnContentClickListener {

    private BaseTextView download_spaceLeftIntro_CEOffLineCourseActivity;
    private BaseTextView download_tv_editor_CEOffLineCourseActivity; //编辑
    private BaseImageView download_iv_back_CEOffLineCourseActivity;
    private RecyclerView download_rcy_CEOffLineCourseActivity;

    private RecyclerView download_dialog_rcv;
    private LinearLayout download_dialog_allselect_ll;
    private LinearLayout download_dialog_delete_ll;
    private BaseImageView download_dialog_allselect_biv;
    private BaseImageView download_dialog_delete_biv;
    private BaseTextView download_dialog_delete_btv;


    /**
     * Holds the same courseList instance as ceOfflineCourseAdapter, so a change made in place
     * shows in either list once it is notified.
     */
    private CEOfflineCourseAdapter ceOfflineCourseAdapter;//页面列表adapter
    /**
     * Stays null until the editor popup has been opened once, which is why deleteCourse checks it
     * before notifying.
     */
    private CEOfflineCourseDialogAdapter ceOfflineCourseDialogAdapter;//popwindow内层recycleView adapter

    /**
     * Created once in initData and afterwards only cleared and refilled, never replaced, so both
     * adapters keep pointing at the live data.
     */
    private ArrayList<CourseWare> courseList;
    private String userId;//用户id
    private DownloadDB downloadDB;
    /**
     * Falls back to an empty YearInfo when no current year is stored; its name and account id
     * together form the year key for the download database.
     */
    private YearInfo currYear;//当前年份
    private String courseId; //课程id
    /**
     * Passed unchanged to the player route together with the video id.
     */
    private String courseString;
    private CourseWareDB courseWareDB;//数据库管理
    /**
     * Subscription to BaseEventBus for "call" requests, disposed in onDestroy.
     */
    private Disposable subscribe; //订阅者
    /**
     * Kept so onDestroy can dismiss a popup that is still showing when the activity goes away.
     */
    private PopupWindow editorPop; //编辑弹窗

    @Override
    public int getLayoutId() {
        return R.layout.ce_download_activity_offlinecourse;
    }

    /**
     * Reloads on every return to the screen, so deletions or downloads made elsewhere appear. This
     * depends on initData having already created the adapter.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy; this registration is what lets
        // onEventMainThread receive DownloadEvent.
        EventBus.getDefault().register(this);
        download_spaceLeftIntro_CEOffLineCourseActivity = (BaseTextView) findViewById(R.id.download_spaceLeftIntro_CEOffLineCourseActivity);
        download_tv_editor_CEOffLineCourseActivity = (BaseTextView) findViewById(R.id.download_tv_editor_CEOffLineCourseActivity);
        download_iv_back_CEOffLineCourseActivity = (BaseImageView) findViewById(R.id.download_iv_back_CEOffLineCourseActivity);
        download_iv_back_CEOffLineCourseActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        download_rcy_CEOffLineCourseActivity = (RecyclerView) findViewById(R.id.download_rcy_CEOffLineCourseActivity);

        //编辑按钮显示数据
        download_tv_editor_CEOffLineCourseActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditorDialog();//绘制弹窗
            }
        });
    }

    //下面弹出的编辑dialog
    private void showEditorDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.download_dialog_editor, null);
        PopupWindow pop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        editorPop = pop;
        setBackgroundAlpha(0.5f);        //透明度

        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(false);
        pop.setAnimationStyle(R.style.BootomAnimation);     //载入动画
        LinearLayout rl2 = contentView.findViewById(R.id.rl2);
        //设置阴影背景
        ShadowDrawable.setShadowDrawable(rl2, Color.parseColor("#ffffff"), 0, Color.parseColor("#33c0c2c8"), 1, 0, -5);

        RelativeLayout dialog_close = contentView.findViewById(R.id.close_rl);
        download_dialog_rcv = contentView.findViewById(R.id.download_dialog_rcv);
        // A new dialog adapter is created each time the popup opens, but it wraps the existing
        // courseList, so selections made earlier are kept.
        ceOfflineCourseDialogAdapter = new CEOfflineCourseDialogAdapter(courseList, this);
        ceOfflineCourseDialogAdapter.setOnDialogClickListener(this);
        download_dialog_rcv.setLayoutManager(new LinearLayoutManager(this));
        //绘制分割线
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.ce_download_divider));
        download_dialog_rcv.addItemDecoration(divider);
        download_dialog_rcv.setAdapter(ceOfflineCourseDialogAdapter);
        download_dialog_allselect_ll = contentView.findViewById(R.id.download_dialog_allselect_ll);
        // The listeners below read download_dialog_allselect_biv and the other icon fields only
        // when clicked, by which point they have been assigned further down.
        download_dialog_allselect_ll.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                // Acts as a toggle. If every item is selected, all are cleared; if none or only
                // some are selected, all become selected. For example, with 3 items and 1
                // selected, a click selects all 3 and switches to the all-selected icon and the
                // active red delete style. With an empty list, 0 equals the size, so the first
                // branch runs and shows the unselected look.
                int selectSize = CommenUtil.getSelectedCourseWareSize(courseList);
                if (selectSize == courseList.size()) {
                    for (int i = 0; i < courseList.size(); i++) {
                        courseList.get(i).isSelected = false;
                    }
                    download_dialog_allselect_biv.setBackgroundResource(R.drawable.myclass_play_select);
                    download_dialog_delete_biv.setBackgroundResource(R.drawable.download_dialog_delete);
                    download_dialog_delete_btv.setTextColor(getResources().getColor(R.color.c8D8));
                } else if (selectSize == 0) {
                    for (int i = 0; i < courseList.size(); i++) {
                        courseList.get(i).isSelected = true;
                    }
                    download_dialog_allselect_biv.setBackgroundResource(R.drawable.myclass_btn_choose);
                    download_dialog_delete_biv.setBackgroundResource(R.drawable.btn_alldelete_nor);
                    download_dialog_delete_btv.setTextColor(getResources().getColor(R.color.cF35));
                } else {
                    for (int i = 0; i < courseList.size(); i++) {
                        courseList.get(i).isSelected = true;
                    }
                    download_dialog_allselect_biv.setBackgroundResource(R.drawable.myclass_btn_choose);
                    download_dialog_delete_biv.setBackgroundResource(R.drawable.btn_alldelete_nor);
                    download_dialog_delete_btv.setTextColor(getResources().getColor(R.color.cF35));
                }
                ceOfflineCourseDialogAdapter.notifyDataSetChanged();
            }
        });
        download_dialog_delete_ll = contentView.findViewById(R.id.download_dialog_delete_ll);

        ButtonUtils.setClickListener(download_dialog_delete_ll, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects the selected items only to decide whether a confirmation is needed;
                // when nothing is selected, the click does nothing.
                List<CourseWare> deleteCourseList = new ArrayList<>();
                for (int i = 0; i < CEOffLineCourseActivity.this.courseList.size(); i++) {
                    CourseWare courseWare = CEOffLineCourseActivity.this.courseList.get(i);
                    if (courseWare.isSelected) {
                        deleteCourseList.add(CEOffLineCourseActivity.this.courseList.get(i));
                    }
                }
                if (deleteCourseList.size() > 0) {
                    final CenterDialog dialog = new CenterDialog();
                    DeleteDialog dialogdeleteDialog = new DeleteDialog();
                    final DeleteDialog deleteDialog = DeleteDialog.getInstance("您好，确定删除此课件吗？");
                    deleteDialog.setOnclickCancleListener(new DeleteDialog.OnclickCancleListener() {
                        @Override
                        public void onclickCancleListener(View view) {
                            // Walks backwards so that removing index i leaves the indexes of the
                            // unvisited items below it unchanged. For selections at 1 and 3, index
                            // 3 is removed first, and 1 is still correct afterwards.
                            for (int i = CEOffLineCourseActivity.this.courseList.size() - 1; i >= 0; i--) {
                                CourseWare courseWare = CEOffLineCourseActivity.this.courseList.get(i);
                                if (courseWare.isSelected) {
                                    deleteCourse(i);
                                }

                            }
                        }
                    });
                    dialog.setFragment(deleteDialog);
                    dialog.show(CEOffLineCourseActivity.this.getSupportFragmentManager(), "CenterDialog");

                }
            }
        });
        download_dialog_allselect_biv = contentView.findViewById(R.id.download_dialog_allselect_biv);
        download_dialog_delete_biv = contentView.findViewById(R.id.download_dialog_delete_biv);
        download_dialog_delete_btv = contentView.findViewById(R.id.download_dialog_delete_btv);
        //关闭弹窗
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });
        contentView.measure(0, 0);
        // Anchored to the page list with bottom gravity so the panel comes up from the bottom of
        // the screen.
        pop.showAtLocation(download_rcy_CEOffLineCourseActivity, Gravity.BOTTOM, 0, 0);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity to undo the dimming applied in setBackgroundAlpha(0.5f)
                // when the popup opened.
                setBackgroundAlpha(1f);//关闭弹窗时，透明度恢复
            }
        });
        // Sets the starting icons from the current selection. Only "all selected" shows the
        // checked select-all icon, while any selection at all turns the delete button red (cF35);
        // none leaves it grey (c8D8).
        int selectSize = CommenUtil.getSelectedCourseWareSize(courseList);
        if (selectSize == courseList.size()) {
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
    }

    /**
     * Changes the alpha of the whole activity window. It is used as 0.5 while the editor popup is
     * showing and 1 after it is dismissed.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void initData() {
        // Shows the storage usage text from ApplicationSpaceUsage above the list.
        String showSpace = ApplicationSpaceUsage.applyInfo(this);
        download_spaceLeftIntro_CEOffLineCourseActivity.setText(showSpace);
        Intent intent = getIntent();
        courseId = intent.getStringExtra("courseId");
        courseString = intent.getStringExtra("course");
        courseList = new ArrayList<>();
        userId = SharedPrefHelper.getInstance().getUserId();
        currYear = new YearInfo();
        downloadDB = new DownloadDB(this);
        courseWareDB = new CourseWareDB(this);
        String yearNow = SharedPrefHelper.getInstance().getCurYear();
        // A non-empty stored value is parsed as JSON into YearInfo; an empty string keeps the
        // default instance.
        if (!yearNow.isEmpty()) {
            currYear = JSON.parseObject(yearNow, YearInfo.class);
        }
        ceOfflineCourseAdapter = new CEOfflineCourseAdapter(courseList,this);
        ceOfflineCourseAdapter.setOnItemClickLitener(this);
        ceOfflineCourseAdapter.setOnContentClickListener(this);
        download_rcy_CEOffLineCourseActivity.setLayoutManager(new LinearLayoutManager(this));
        download_rcy_CEOffLineCourseActivity.setAdapter(ceOfflineCourseAdapter);
        // Fills the list for the first time. onResume will fill it again, which is harmless
        // because getCourseWareList clears before refilling.
        getData();
        //是否有权限进行拨打电话
            subscribe = BaseEventBus.sub.ofType(String.class).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    if ("call".equals(s)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                            requestPermission();
                        } else {
                            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));//调用打电话的界面
                            startActivity(dialIntent);
                        }
                    }
                }
            });


    }

    /**
     * Request code that onRequestPermissionsResult matches to pick out this activity's phone
     * permission result.
     */
    private static final int MY_PERMISSIONS_REQUEST = 101;
    private final String PERMISSION_CALL = Manifest.permission.CALL_PHONE;

    /**
     * If CALL_PHONE is already granted, the dialer opens at once. Both denial callbacks request
     * the permission again, and the outcome arrives in onRequestPermissionsResult with
     * MY_PERMISSIONS_REQUEST.
     */
    private void requestPermission() {

        PermissionUtils.checkPermission(this, PERMISSION_CALL, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));//调用打电话的界面
                startActivity(dialIntent);
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                PermissionUtils.requestPermission(CEOffLineCourseActivity.this, PERMISSION_CALL, MY_PERMISSIONS_REQUEST);
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                PermissionUtils.requestPermission(CEOffLineCourseActivity.this, PERMISSION_CALL, MY_PERMISSIONS_REQUEST);
            }
        });
    }

    /**
     * 获取列表并刷新
     */
    private void getData() {
        // The adapter is notified right after the list is refilled because the list is changed in
        // place and the adapter holds that same list.
        getCourseWareList();
        ceOfflineCourseAdapter.notifyDataSetChanged();
    }

    /**
     * 显示已下载过的视频
     */
    private void getCourseWareList() {
        // The download database is keyed by year name and account id joined into one string. The
        // courseware database is queried by year name alone.
        List<CourseWare> downloadCourseList = downloadDB.findCourseWares(courseId, userId, currYear.getYearName() + currYear.getAccountId()); //获取下载数据库里的课件信息
        List<CourseWare> newCourseList = courseWareDB.queryByYearAndCourseId(userId, courseId, currYear.getYearName());//获取新数据库里的课件信息
        if (courseList == null) {
            courseList = new ArrayList<>();
        }
        // Clears in place instead of assigning a new list, so both adapters still see the data.
        courseList.clear();
        //将数据中存在的视频信息获取
        if (downloadCourseList != null && newCourseList != null) {
            // Keeps only videos present in both databases, taking the courseware-database object
            // and following the download list's order. For example, downloads [A, B] and
            // courseware [B, C] give [B]. Two download rows with the same video id would add that
            // courseware twice.
            for (int i = 0; i < downloadCourseList.size(); i++) {
                for (int j = 0; j < newCourseList.size(); j++) {
                    if (downloadCourseList.get(i).getVideoID().equals(newCourseList.get(j).getVideoID())) {
                        CourseWare courseWare = newCourseList.get(j);
                        courseList.add(courseWare);
                    }
                }
            }
        }
    }

    /**
     * 其他地方登录的
     */
    @Override
    public void userLoginOtherPlace(String message) {
        // Resets AppContext.isStart to 0 and clears the flag on DownloadExcutor, then shows the
        // login-elsewhere dialog with the given message.
        AppContext.getInstance().isStart = 0;
        DownloadExcutor.getInstance(getApplicationContext()).setFlag(false);
        DialogManager.showUserLoginOtherPlace(this, message);
    }

    @Override
    protected void setStatusBarColor(ImmersionBar immersionBar) {
        // Dark status-bar icons at 0.2 alpha on a white bar, with the content fitted to system
        // windows.
        immersionBar.statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    /**
     * With this EventBus library, a method named onEventMainThread receives matching events on the
     * main thread. Each DownloadEvent reloads the list from both databases.
     */
    public void onEventMainThread(DownloadEvent downloadEvent) {
        getData();
    }

    /**
     * 条目上的X
     */
    @Override
    public void onItemClick(final int position) {
        final CenterDialog onItemdialog = new CenterDialog();
        final DeleteDialog onItemdialogdeleteDialog = new DeleteDialog();
        final DeleteDialog deleteDialog = DeleteDialog.getInstance("您好，确定删除此课件吗？");
        deleteDialog.setOnclickCancleListener(new DeleteDialog.OnclickCancleListener() {
            @Override
            public void onclickCancleListener(View view) {
                deleteCourse(position);
            }
        });
        onItemdialog.setFragment(deleteDialog);
        onItemdialog.show(getSupportFragmentManager(), "CenterDialog");
    }

    /**
     * Every deletion path goes through here. It deletes the database row, removes the item from
     * the shared list, refreshes both lists and publishes "delete" on MyEventBus. After the last
     * item is removed, it leaves the screen as if Back were pressed.
     */
    private void deleteCourse(int position) {
        deleteDBDta(courseList.get(position));
        courseList.remove(position);
        ceOfflineCourseAdapter.notifyDataSetChanged();
        if (ceOfflineCourseDialogAdapter != null) {
            ceOfflineCourseDialogAdapter.notifyDataSetChanged();
        }
        MyEventBus.sub.onNext("delete");
        //删除所有以后，执行返回键操作
        if (courseList.size() == 0) {
            CEOffLineCourseActivity.this.onBackPressed();
        }

    }

    /**
     * 删除下载的DB
     */
    private void deleteDBDta(CourseWare courseWare) {
        // Appends the account id to the item's years value so it matches the year name plus
        // account id key used by findCourseWares. This changes the CourseWare object itself, which
        // deleteCourse then removes from the list.
        String year = courseWare.getYears();
        courseWare.setYears(year + currYear.getAccountId());
        downloadDB.deleteCourseWare(userId, courseWare); //删除下载的数据库
    }

    @Override
    public void onDialogClick(int position) {
        CourseWare courseWare = courseList.get(position);
        courseWare.isSelected = !courseWare.isSelected;

        //更新选中的那个图标
        int selectSize = CommenUtil.getSelectedCourseWareSize(courseList);
        if (selectSize == courseList.size()) {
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
        ceOfflineCourseDialogAdapter.notifyDataSetChanged();
    }

    /**
     * 将时间转化为long类型
     */
    long converDate(String date, String format) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.parse(date).getTime();
    }

    /**
     * 比较时间大小
     */
    public boolean compareData(String compareDate) {
        try {
            String format = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
            String nowTime = df.format(new Date());// new Date()为获取当前系统时间,也可使用当前时间戳

            return converDate(nowTime, format) < converDate(compareDate, format);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onContentClick(int position) {
        // Playback is refused only when neither the study end date nor the course end date is
        // later than now. If either one is still later, the video opens in the player.
        String courseEndDate = SharedPrefHelper.getInstance().getCourseEndDate();
        Boolean compareData = compareData(SharedPrefHelper.getInstance().getStudyEndDate());
        Boolean compareData2 = compareData(courseEndDate);
        if (!compareData2 && !compareData) {
            ToastUtils.showToast("当前课程已超过有效期");
        } else {
            RouterUtils.goExoPlayer(courseString, courseList.get(position).getVideoID());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the "call" subscription so its callback cannot start the dialer after the activity
        // is gone.
        if (subscribe != null) {
            subscribe.dispose();
        }
        EventBus.getDefault().unregister(this);
        // Dismisses a popup that is still showing, since it is attached to this activity's window.
        if (editorPop != null && editorPop.isShowing()) {
            editorPop.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only MY_PERMISSIONS_REQUEST is handled. If granted, the dialer opens; if denied, a toast
        // asks the user to enable the permission; if denied with "don't ask again", a dialog leads
        // to the app settings.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST:
                PermissionUtils.onRequestPermissionResult(this, PERMISSION_CALL, grantResults, new PermissionUtils.PermissionCheckCallBack() {
                    @Override
                    public void onHasPermission() {
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));//调用打电话的界面
                        startActivity(dialIntent);
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {
                        Toast.makeText(CEOffLineCourseActivity.this, "请开启相关权限，保证功能正常使用", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                        PermissionUtils.showToAppSettingDialog(CEOffLineCourseActivity.this);
                    }
                });
                break;
        }
    }
}
