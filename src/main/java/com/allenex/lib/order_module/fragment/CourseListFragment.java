/*
 * Shows the entries of one course-center detail bean as a vertical list and routes a tapped entry
 * to a free preview. getInstance stores the bean in the fragment arguments under "detailBean".
 * initView attaches a vertical LinearLayoutManager to the RecyclerView. initData reads the bean
 * back, binds its entry list through CourseCenterDetailAdapter and installs the click handler.
 * initData depends on initView having found the RecyclerView, and on the fragment having been
 * built through getInstance so that the argument exists.
 */
package com.allenex.lib.order_module.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.core.BaseEmptyViewFragment;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.order_module.R;
import com.allenex.lib.order_module.adapter.CourseCenterDetailAdapter;
import com.allenex.lib.order_module.bean.CourseCenterDetailBean;

import java.util.List;

/**
 * <pre>
 *     desc   : 课程中心列表下的课程列表
 * </pre>
 */
public class CourseListFragment extends BaseEmptyViewFragment {

    private RecyclerView order_fragment_coursecenterdetsil_rv_courselist;

    /**
     * Filled in initData from the arguments, then read again by the click handler to find the
     * tapped entry and to serialize the whole bean.
     */
    CourseCenterDetailBean detailBean;

    public static CourseListFragment getInstance(CourseCenterDetailBean courseCenterDetailBean) {
        CourseListFragment courseListFragment = new CourseListFragment();
        Bundle bundle = new Bundle();
        // The key must match the one initData reads back.
        bundle.putSerializable("detailBean", courseCenterDetailBean);
        courseListFragment.setArguments(bundle);
        return courseListFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_fragment_coursecenterdetail_courselist;
    }

    @Override
    public void initView() {

        order_fragment_coursecenterdetsil_rv_courselist = mView.findViewById(R.id.order_fragment_coursecenterdetsil_rv_courselist);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        order_fragment_coursecenterdetsil_rv_courselist.setLayoutManager(manager);
    }

    @Override
    public void initData() {
        detailBean = (CourseCenterDetailBean) getArguments().getSerializable("detailBean");
        List<CourseCenterDetailBean.PartnerPeriodGoodsDetailList> partnerPeriodGoodsDetailList = detailBean.getPartnerPeriodGoodsDetailList();
        CourseCenterDetailAdapter courseCenterDetailAdapter = new CourseCenterDetailAdapter(getActivity(), partnerPeriodGoodsDetailList);
        order_fragment_coursecenterdetsil_rv_courselist.setAdapter(courseCenterDetailAdapter);
        courseCenterDetailAdapter.setListenClickListener(new CourseCenterDetailAdapter.ListenClickListener() {
            @Override
            public void listenClickListener(int position) {
                // An entry with an empty cwId has nothing to preview, so only a toast saying it
                // can't be previewed yet is shown. Otherwise the entire bean goes out as JSON
                // together with the position, and the target picks the tapped entry out of the
                // full list.
                if (StringUtil.isEmpty(detailBean.getPartnerPeriodGoodsDetailList().get(position).getCwId())) {
                    showToast("该课程暂时无法试听");
                } else {
                    String jsonString = JSON.toJSONString(detailBean);
                    RouterUtils.goFreeCourse(jsonString, position);
                }
            }
        });

    }


}
