/*
 * Shows one flat list of courses, handed in as a serialized list, and lets the user change each
 * course's selection on the server. initData reads the list back, sets up a vertical RecyclerView
 * with a custom divider, and registers this fragment as the adapter's click listener. onItemClick
 * saves the row position and flag, then calls the presenter. getChosenCourse publishes the change
 * on BaseEventBus, updates the row, and reports credit limits with the course code and flag to the
 * host. A local broadcast with action "CourseSelectFragment" only redraws the list.
 */
package com.allenex.lib.buyandselect_module.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpFragment;
import com.allenex.lib.base_module.utils.BaseEventBus;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.widget.CenterDialog;
import com.allenex.lib.buyandselect_module.BroadCastManager;
import com.allenex.lib.buyandselect_module.FragmentContract;
import com.allenex.lib.buyandselect_module.FragmentPresenter;
import com.allenex.lib.buyandselect_module.R;
import com.allenex.lib.buyandselect_module.adapter.CourseListAdapter;
import com.allenex.lib.buyandselect_module.bean.EventBusBean;
import com.allenex.lib.buyandselect_module.bean.ListChosenBean;
import com.allenex.lib.buyandselect_module.bean.SelectOrNorBean;
import com.allenex.lib.buyandselect_module.bean.YearInfo;
import com.allenex.lib.buyandselect_module.http.TestApiService;

import java.io.Serializable;
import java.util.List;

public class CourseSelectFragment extends BaseMvpFragment<FragmentPresenter, FragmentContract.FragmentView> implements FragmentContract.FragmentView, CourseListAdapter.OnItemClickListener {

    private RecyclerView buyandselect_rv_CourseSelectFragment;
    private String choose;
    private LocalReceiver mReceiver;

    /**
     * Row index of the last click. It starts at 0, and getChosenCourse uses it to find the row the
     * reply belongs to.
     */
    private int position = 0;
    private List<ListChosenBean.CourseTypeListBean.CourseListBean> courseListBeans;

    private CourseListAdapter courseListAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.buyandselect_fragment_select;
    }

    /**
     * The list is cast to Serializable before being stored, so it must be Serializable at run
     * time. initData reads it back under the same key.
     */
    public static CourseSelectFragment newInstance(List<ListChosenBean.CourseTypeListBean.CourseListBean> chooseCourseBean) {
        CourseSelectFragment fragment = new CourseSelectFragment();
        Bundle args = new Bundle();
        args.putSerializable("chooseCourseBean", (Serializable) chooseCourseBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        // The receiver listens for this fragment's own action name and is unregistered in
        // onDestroy.
        try {
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction("CourseSelectFragment");
            mReceiver = new LocalReceiver();
            BroadCastManager.getInstance().registerReceiver(getActivity(), mReceiver, mFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        buyandselect_rv_CourseSelectFragment = mView.findViewById(R.id.buyandselect_rv_CourseSelectFragment);
    }

    @Override
    public void showLoading() {
        this.showDialogLoading();
    }


    @Override
    public void initData() {
        courseListBeans = (List<ListChosenBean.CourseTypeListBean.CourseListBean>) getArguments().getSerializable("chooseCourseBean");

        //设置recycleView垂直方向
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        buyandselect_rv_CourseSelectFragment.setLayoutManager(layoutManager);

        //添加分割线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        // Replaces the default divider drawable with the module's own.
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.buyandselect_divider));
        buyandselect_rv_CourseSelectFragment.addItemDecoration(itemDecoration);

        courseListAdapter = new CourseListAdapter(getContext(), courseListBeans);
        buyandselect_rv_CourseSelectFragment.setAdapter(courseListAdapter);

        courseListAdapter.setOnItemClickLitener(this);
    }

    /**
     * Unlike the expandable list, the adapter decides the new flag itself. This method only saves
     * it with the position and forwards it with the current year and account id.
     */
    @Override
    public void onItemClick(String cwCodes,String cho,String courseScheduleId,int pos) {
        position = pos;
        choose = cho;
        String curYear = JSON.parseObject(BaseSp.getInstance().getCurYear(), YearInfo.class).getYearName();
        mPresenter.chosenCourse(curYear, BaseSp.getInstance().getAccountId(), cwCodes, choose,courseScheduleId);
    }


    @Override
    @Nullable
    protected FragmentPresenter initPresenter() {
        return new FragmentPresenter(OkHttpUtils.getRetrofit().create(TestApiService.class));
    }

    /**
     * Empty because this fragment gets its list through its arguments rather than from chooseList.
     */
    @Override
    public void getChooseList(ListChosenBean chooseCourseBean) {
    }

    @Override
    public void getChosenCourse(SelectOrNorBean mbean) {
        // Subscribers learn of the course code and new flag first. Then the row itself is changed,
        // and the adapter receives the list again.
        BaseEventBus.sub.onNext(new EventBusBean(courseListBeans.get(position).getCwCode(),choose));
        courseListBeans.get(position).setChooseFlag(choose);
        courseListAdapter.updateList(courseListBeans);
        if (mbean != null) {
            if (!(StringUtil.isEmpty(mbean.getMessage()))) {
                showToast(mbean.getMessage());

            }
            List<SelectOrNorBean.CreditLimitBean> creditLimit = mbean.getCreditLimit();
            // This variant also passes the course code and flag, so the host can match the credit
            // update to a course.
            callBackValue.SendMessageValue(creditLimit,courseListBeans.get(position).getCwCode(),choose);

            // Same credit handling as the grouped list. When qualified, the all-elective entry is
            // hidden if the Isallelective setting is "1", and the completion dialog opens.
            // Otherwise the entry is shown again under that setting.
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
     * 本地广播接收者
     */

    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Redraws from the current adapter data only.
            courseListAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 在fragment中设置了回调接口对象，该接口定义在activity中，在fragment依赖的activity中执行该方法，对接口变量赋值，
     * 在回调函数中调用接口定义的方法，实现参数传递。
     */
    public interface CallBackValue {
        public void SendList(ListChosenBean chooseCourseBean);

        public void SendMessageValue(List<SelectOrNorBean.CreditLimitBean> creditLimit,String cwCodes,String choose);

        public void isShowAllElective(String isShow);
    }

    CallBackValue callBackValue;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set only when the host implements this fragment's own CallBackValue, whose
        // SendMessageValue takes two more parameters than the grouped list's.
        if (context instanceof CallBackValue) {
            callBackValue = (CallBackValue) context;
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initView.
        BroadCastManager.getInstance().unregisterReceiver(getActivity(), mReceiver);
        super.onDestroy();
    }
}
