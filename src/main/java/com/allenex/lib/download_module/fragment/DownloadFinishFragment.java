/*
 * Lists the downloaded courses for the current user and year from the local download database, and
 * opens the offline course activity for a tapped course while its period is still valid. An empty
 * picture is shown when there are no courses or the year is not paid. initDB loads the user, the
 * year and the first course list before initData builds the adapter on that same list. Later
 * reloads go through getData, which runs on a greenrobot DownloadEvent or on a "delete" string
 * from MyEventBus. Deleting asks for confirmation in a DeleteDialog, then removes the course from
 * the database and from the list.
 */
package com.allenex.lib.download_module.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.allenex.lib.base_module.core.BaseFragment;
import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.widget.CenterDialog;
import com.allenex.lib.download_module.CEOffLineCourseActivity;
import com.allenex.lib.download_module.R;
import com.allenex.lib.download_module.adapter.CELocalCourseAdapter;
import com.allenex.lib.download_module.bean.Course;
import com.allenex.lib.download_module.bean.MyCourse;
import com.allenex.lib.download_module.bean.YearInfo;
import com.allenex.lib.download_module.db.DownloadDB;
import com.allenex.lib.download_module.utils.DownloadEvent;
import com.allenex.lib.download_module.utils.MyEventBus;
import com.allenex.lib.download_module.utils.SharedPrefHelper;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DownloadFinishFragment extends BaseFragment implements CELocalCourseAdapter.DeleteClickListener, CELocalCourseAdapter.ItemClickListener {
    private BaseImageView download_biv_empty_DownloadFinishFragment;
    private RecyclerView download_plistview_DownloadFinishFragment;
    private CELocalCourseAdapter ceLocalCourseAdapter;
    protected Dialog progressDialog;
    /**
     * Year read from preferences; its year name joined with its account id is the key used both to
     * find and to delete courses.
     */
    private YearInfo currYear;
    private DownloadDB downloadDB;
    /**
     * The list object the adapter was built with; it is refilled in place so the adapter keeps
     * reading the same object.
     */
    private ArrayList<Course> courseList;
    private LinearLayout empty;
    private ArrayList<MyCourse> list;
    private ArrayList<YearInfo> yearList;
    private String userId;
    private Disposable subscribe;

    public static DownloadFinishFragment newInstance() {
        DownloadFinishFragment fragment = new DownloadFinishFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.download_fragment_downloadfinish;
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy; while registered, onEventMainThread
        // reloads the list.
        EventBus.getDefault().register(this);
        empty = (LinearLayout) mView.findViewById(R.id.empty);
        download_biv_empty_DownloadFinishFragment = (BaseImageView) mView.findViewById(R.id.download_biv_empty_DownloadFinishFragment);
        download_plistview_DownloadFinishFragment = (RecyclerView) mView.findViewById(R.id.download_plistview_DownloadFinishFragment);
    }

    @Override
    public void initData() {
        // Must run first: it creates downloadDB and fills courseList, which the adapter below is
        // built on.
        initDB();
        ceLocalCourseAdapter = new CELocalCourseAdapter(getActivity(), courseList);
        download_plistview_DownloadFinishFragment.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.download_divider));
        download_plistview_DownloadFinishFragment.addItemDecoration(divider);
        ceLocalCourseAdapter.setDeleteClickListener(this);
        ceLocalCourseAdapter.setItemClickListener(this);
        download_plistview_DownloadFinishFragment.setAdapter(ceLocalCourseAdapter);
        getData();
        // Any other string on the bus is ignored; the subscription is disposed in onDestroyView.
        subscribe = MyEventBus.sub.ofType(String.class).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (s.equals("delete")) {
                    getData();
                }
            }
        });


    }

    /**
     * position must still index courseList. The database row is deleted before the list entry is
     * removed, because deleteDB needs the Course object at that position.
     */
    private void deleteCourse(int position) {
        List<Course> deleteCourseList = new ArrayList<>();
        deleteCourseList.add(courseList.get(position));
        deleteDB(deleteCourseList);
        courseList.remove(position);
        ceLocalCourseAdapter.notifyDataSetChanged();

        if (courseList.size() == 0) {
            empty.setVisibility(View.VISIBLE);
            download_biv_empty_DownloadFinishFragment.setBackgroundResource(R.drawable.download_pic_empty);
            download_plistview_DownloadFinishFragment.setVisibility(View.GONE);
        }

    }


    private void deleteDB(List<Course> deleteCourseList) {
        if (deleteCourseList.size() != 0) {
            // Uses the same year-plus-account key as findCourses, so the row removed is the one
            // that was listed.
            downloadDB.deleteCourses(userId, deleteCourseList, currYear.getYearName() + currYear.getAccountId());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void getData() {

        // The year is reread on each reload so a year changed elsewhere is picked up; an empty
        // stored string keeps the year already held.
        String yearNow = SharedPrefHelper.getInstance().getCurYear();
        if (!yearNow.isEmpty()) {
            currYear = JSON.parseObject(yearNow, YearInfo.class);
        }


        // Only a year whose isPay is "1" shows courses; otherwise the empty view is shown without
        // querying the database.
        if (currYear.getIsPay().equals("1")) {
            getCourseListData();
            if (courseList.size() == 0) {
                empty.setVisibility(View.VISIBLE);
                download_biv_empty_DownloadFinishFragment.setBackgroundResource(R.drawable.download_pic_empty);
                download_plistview_DownloadFinishFragment.setVisibility(View.GONE);
                // dismissProgressDialog does nothing when no dialog is showing.
                dismissProgressDialog();

            } else {
                empty.setVisibility(View.GONE);
                download_plistview_DownloadFinishFragment.setVisibility(View.VISIBLE);
                ceLocalCourseAdapter.notifyDataSetChanged();
                dismissProgressDialog();

            }
        } else {
            dismissProgressDialog();
            empty.setVisibility(View.VISIBLE);
            download_biv_empty_DownloadFinishFragment.setBackgroundResource(R.drawable.download_pic_empty);
            download_plistview_DownloadFinishFragment.setVisibility(View.GONE);

        }
    }

    /**
     * greenrobot EventBus calls this on the main thread for each posted DownloadEvent, so the
     * views can be touched here.
     */
    public void onEventMainThread(DownloadEvent event) {
        getData();
    }

    protected void showProgressDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.loading_layout, null);
        // A dialog that is already showing is closed first, so progressDialog holds only the
        // newest loading dialog.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new Dialog(context, R.style.customDialog);
        progressDialog.setCanceledOnTouchOutside(false);// 除了点击返回键以外，点击窗口外部无法取消
        progressDialog.setContentView(view);
        progressDialog.show();
    }

    /**
     * 关闭对话框
     */
    protected void dismissProgressDialog() {
        // Cleared only when it was showing; a dialog that is not showing keeps its reference.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * id is an index into courseList, cast to int. Whatever the download count, the activity gets
     * the course code as "courseId" and the whole course as JSON in "course", with an empty string
     * if serialization gives null.
     */
    public void goToVideoList(long id) {
        if (courseList.get((int) id).getDownloadCount() == 1) {
            Intent intent = new Intent(getContext(), CEOffLineCourseActivity.class);

            String courseString = JSON.toJSONString(courseList.get((int) id));
            if (courseString == null) {
                courseString = "";
            }
            intent.putExtra("courseId", courseList.get((int) id).getCwCode());
            intent.putExtra("course", courseString);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), CEOffLineCourseActivity.class);
            String courseString = JSON.toJSONString(courseList.get((int) id));
            if (courseString == null) {
                courseString = "";
            }
            intent.putExtra("courseId", courseList.get((int) id).getCwCode());
            intent.putExtra("course", courseString);
            startActivity(intent);
        }
    }


    /**
     * Returns true only when the current time is strictly before compareDate, both read as
     * yyyy-MM-dd HH:mm:ss. A compareDate one second ahead of now gives true, an equal one gives
     * false, and text that fails to parse gives false.
     */
    public boolean compareData(String compareDate) {
        long time1;
        long time2;
        String _timeFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        // Formatting drops the milliseconds, so the comparison works in whole seconds.
        String nowTime = df.format(new Date());// new Date()为获取当前系统时间，也可使用当前时间戳
        try {
            time1 = converDate(nowTime, _timeFormat);
            time2 = converDate(compareDate, _timeFormat);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        return (time1 < time2);
    }

    /**
     * @Description 将日期转换成时间戳
     * @param date
     * @param format
     * @return long 时间戳
     */
    long converDate(String date, String format) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        // Parses in the default time zone; a ParseException is left for the caller to handle.
        return dateFormat.parse(date).getTime();
    }

    private void initDB() {
        // Sets up the per-user state; currYear starts as an empty YearInfo so that it is never
        // null when no year has been stored.
        userId = SharedPrefHelper.getInstance().getUserId();
        list = new ArrayList<MyCourse>();
        yearList = new ArrayList<YearInfo>();
        currYear = new YearInfo();
        downloadDB = new DownloadDB(getActivity());
        String yearNow = SharedPrefHelper.getInstance().getCurYear();
        if (!yearNow.isEmpty()) {
            currYear = JSON.parseObject(yearNow, YearInfo.class);
        }

        String listYears = SharedPrefHelper.getInstance().getYearList();
        if (!listYears.isEmpty()) {
            yearList.clear();
            // The stored JSON array replaces yearList as a new list.
            yearList = (ArrayList<YearInfo>) JSON.parseArray(listYears, YearInfo.class);
        }
        getCourseListData();
    }

    private void getCourseListData() {
        // findCourses may return null, in which case courseList is left empty.
        List<Course> newCourseList = downloadDB.findCourses(userId, currYear.getYearName() + currYear.getAccountId());
        if (courseList == null) {
            courseList = new ArrayList<Course>();
        }
        courseList.clear();
        if (newCourseList != null) {
            courseList.addAll(newCourseList);
            // Moves each course with requiredReclass "1" to the front. The slot it leaves is
            // filled by an entry already checked, so none is skipped. For example, [A, B, C] with
            // A and C marked ends as [C, A, B]: later marked courses come first.
            for (int i = 0; i < courseList.size(); i++) {
                if (courseList.get(i).getRequiredReclass().equals("1")) {
                    Course course = courseList.get(i);
                    courseList.remove(i);
                    courseList.add(0, course);
                }
            }
        }


    }

    public void dispose(){
        if (subscribe != null){
            subscribe.dispose();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dispose();
    }

    @Override
    public void deleteClick(int position) {
        // Builds the confirmation dialog for one row; the confirm callback keeps this position and
        // deletes it once OK is pressed.
        CenterDialog dialog = new CenterDialog();
        DeleteDialog complementDialog = new DeleteDialog();
        complementDialog = DeleteDialog.getInstance("您好，确定删除此课程吗？");

        complementDialog.setOnclickCancleListener(new DeleteDialog.OnclickCancleListener() {
            @Override
            public void onclickCancleListener(View v) {
                deleteCourse(position);

            }
        });

        dialog.setFragment(complementDialog);
        // Requires the fragment's context to be an AppCompatActivity.
        dialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "CenterDialog");
    }

    @Override
    public void itemClick(int position) {
        SharedPrefHelper shareHelper = SharedPrefHelper.getInstance();
        // The course opens if either end date is still ahead of now: the course end date is
        // checked first, then the study end date. If both have passed, a toast says the course
        // period is over.
        String courseEndData = shareHelper.getCourseEndDate();
        String studyEndDate = shareHelper.getStudyEndDate();
        Boolean studyResult = compareData(studyEndDate);
        Boolean courseResult = compareData(courseEndData);
        if (courseResult) {
            goToVideoList(position);
        } else {
            if (studyResult) {
                goToVideoList(position);
            } else {
                ToastUtils.showToast("当前课程已超过有效期");
            }
        }
    }
}
