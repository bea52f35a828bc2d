/*
 * Shows courses grouped by type in an expandable list and lets the user toggle a course's
 * selection on the server. initData reads the current year and account values from BaseSp and asks
 * the presenter for the list. getChooseList stores the groups, hands the whole response to the
 * host activity and builds the adapter. A child tap records its group and child index and the new
 * flag, then calls the presenter. getChosenCourse writes that flag into the stored row, forwards
 * credit limits to the host and handles the credit requirement.
 */
package com.allenex.lib.buyandselect_module.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpFragment;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.widget.CenterDialog;
import com.allenex.lib.buyandselect_module.BroadCastManager;
import com.allenex.lib.buyandselect_module.FragmentContract;
import com.allenex.lib.buyandselect_module.FragmentPresenter;
import com.allenex.lib.buyandselect_module.R;
import com.allenex.lib.buyandselect_module.adapter.CourseExpandableAdapter;
import com.allenex.lib.buyandselect_module.bean.ListChosenBean;
import com.allenex.lib.buyandselect_module.bean.SelectOrNorBean;
import com.allenex.lib.buyandselect_module.bean.YearInfo;
import com.allenex.lib.buyandselect_module.http.TestApiService;
import com.allenex.lib.buyandselect_module.util.ClickUtil;

import java.util.List;

public class CourseListFragment extends BaseMvpFragment<FragmentPresenter, FragmentContract.FragmentView> implements FragmentContract.FragmentView {

    /**
     * Group and child index of the last tapped row, kept so getChosenCourse knows which row to
     * update once the server answers.
     */
    private int pid;

    private int cid;

    private String id_2;

    private ExpandableListView course_elv;

    private LocalReceiver mReceiver;

    private Dialog dialog;

    /**
     * Flag sent with the last request and written into the row once the server replies: "0" or
     * "1".
     */
    private String choose;

    private CourseExpandableAdapter courseExpandableAdapter;

    public List<ListChosenBean.CourseTypeListBean> courseTypeList;

    /**
     * The string is kept as an argument and later passed as the last parameter of chooseList.
     */
    public static CourseListFragment getInstance(String bean) {
        CourseListFragment courseListFragment = new CourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bean", bean);
        // 将信息保存到argument
        courseListFragment.setArguments(bundle);
        return courseListFragment;
    }


    @Override
    public void showLoading() {
        this.showWaiting();
    }

    CallBackValue callBackValue;
    /**
     * The host activity receives list, credit and all-elective updates only if it implements
     * CallBackValue; otherwise callBackValue stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CallBackValue) {
            callBackValue = (CallBackValue) context;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.buyandselect_fragment_courselist;
    }

    @Override
    public void initView() {
        course_elv = mView.findViewById(R.id.buyandselect_elv_course);
        // A null indicator removes the default expand arrow from each group.
        course_elv.setGroupIndicator(null);
        id_2 = getArguments().getString("bean");
        // Registers the receiver so a local broadcast with this fragment's action name redraws the
        // list; onDestroy unregisters it.
        try {
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction("CourseListFragment");
            mReceiver = new LocalReceiver();
            BroadCastManager.getInstance().registerReceiver(getActivity(), mReceiver, mFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        // The current year is stored as JSON, and only its yearName is sent to the presenter.
        String curYear = JSON.parseObject(BaseSp.getInstance().getCurYear(), YearInfo.class).getYearName();
        mPresenter.chooseList(curYear, BaseSp.getInstance().getPartnerId(), BaseSp.getInstance().getAccountId(), id_2);
    }

    @Nullable
    @Override
    protected FragmentPresenter initPresenter() {
        return new FragmentPresenter(OkHttpUtils.getRetrofit().create(TestApiService.class));
    }

    @Override
    public void getChooseList(ListChosenBean chooseCourseBean) {
        courseTypeList = chooseCourseBean.getCourseTypeList();
        // The host gets the full response before the adapter is built.
        callBackValue.SendList(chooseCourseBean);

        courseExpandableAdapter = new CourseExpandableAdapter(getActivity(), chooseCourseBean);
        course_elv.setAdapter(courseExpandableAdapter);
        // The first group opens by default and the rest stay collapsed.
        course_elv.expandGroup(0);
        course_elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                // Repeated taps that come too fast, tracked by the list view's id, are ignored but
                // still consumed by returning true.
                if (!ClickUtil.isFastDoubleClick(R.id.buyandselect_elv_course)) {
                    pid = groupPosition;
                    cid = childPosition;
                    String cwCodes = courseTypeList.get(groupPosition).getCourseList().get(childPosition).getCwCode();
                    String courseScheduleId = courseTypeList.get(groupPosition).getCourseList().get(childPosition).getCourseScheduleId();
                    // Inverts the row's current flag. A chosen row ("1") sends "0" to deselect it,
                    // and any other value sends "1".
                    if (courseTypeList.get(groupPosition).getCourseList().get(childPosition).getChooseFlag().equals("1")) {
                        choose = "0";
                    } else {
                        choose = "1";
                    }
                    String curYear = JSON.parseObject(BaseSp.getInstance().getCurYear(), YearInfo.class).getYearName();
                    mPresenter.chosenCourse(curYear, BaseSp.getInstance().getAccountId(), cwCodes, choose, courseScheduleId);
                }
                return true;
            }
        });

    }

    @Override
    public void getChosenCourse(SelectOrNorBean mbean) {
        // Local state changes only after the server replies, using the indices saved at tap time.
        courseTypeList.get(pid).getCourseList().get(cid).setChooseFlag(choose);
        courseExpandableAdapter.notifyDataSetChanged();

        if (mbean != null) {
            if (!(StringUtil.isEmpty(mbean.getMessage()))) {
                showToast(mbean.getMessage());

            }
            List<SelectOrNorBean.CreditLimitBean> creditLimit = mbean.getCreditLimit();
            callBackValue.SendMessageValue(creditLimit);

            // When isQualified is "1", the host hides the all-elective entry if the Isallelective
            // setting is "1". The completion dialog then opens inside a CenterDialog owned by this
            // fragment's child manager. Otherwise the entry is shown again under the same setting.
            if (mbean.getIsQualified().equals("1")) {
                if ("1".equals(BaseSp.getInstance().getIsallelective())) {
                    //大于学分显示隐藏一键选课或个性化学习
                    callBackValue.isShowAllElective("0");
                }
                //大于学分完成学分要求
                CenterDialog centerDialog = new CenterDialog();
                centerDialog.setFragment(CreditsFulfilDialog.getInstance());
                centerDialog.show(getChildFragmentManager(), "CenterDialog");
            } else {
                if ("1".equals(BaseSp.getInstance().getIsallelective())) {
                    callBackValue.isShowAllElective("1");
                }
            }
        }
    }

    /**
     * 在fragment中设置了回调接口对象，该接口定义在activity中，在fragment依赖的activity中执行该方法，对接口变量赋值，
     * 在回调函数中调用接口定义的方法，实现参数传递。
     */
    public interface CallBackValue {
        public void SendList(ListChosenBean chooseCourseBean);

        public void SendMessageValue(List<SelectOrNorBean.CreditLimitBean> creditLimit);

        public void isShowAllElective(String isShow);
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown, pairing with the registration in initView.
        BroadCastManager.getInstance().unregisterReceiver(getActivity(), mReceiver);
        super.onDestroy();
    }

    /**
     * 本地广播接收者
     */

    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Redraws from the adapter's existing data; nothing is reloaded.
            courseExpandableAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void userLoginOtherPlace(String message) {
        // Hides any loading view and lets the application's provider show the server message in a
        // dialog.
        hideOtherLoading();
        ((BaseApplication) BaseApplication.getContext()).getAppProvider().showDialog(getActivity(), message);
    }
}
