/*
 * Course-purchase screen that lists goods grouped by year and lets the user switch year, open a
 * course's details or buy it. onResume asks the presenter for courses, using the last tapped year
 * when one exists. getCoursesSuccess fills courseList, rebuilds the year labels when the response
 * type is "0", and picks the goods for the adapter. A buy tap builds a one-item OrderRequestBean,
 * serialises it to JSON and sends it to the presenter. buySuccess then shows a toast or opens
 * OrderConfirmActivity. stringList, courseList, goodList and clickYear are shared between these
 * callbacks.
 */
package com.allenex.lib.order_module;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.view.SelectYearLayout;
import com.allenex.lib.base_module.view.TopYearLayout;
import com.allenex.lib.order_module.adapter.CourseCenterAdapter;
import com.allenex.lib.order_module.bean.BuyCourseBean;
import com.allenex.lib.order_module.bean.OrderRequestBean;
import com.allenex.lib.order_module.bean.OrderSuccessBean;
import com.allenex.lib.order_module.http.CourseCenterApiService;
import com.allenex.lib.view.emptyview.EmptyViewLayout;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/order/coursecenter_activity")
public class CourseCenterActivity extends BaseMvpActivity<CourseCenterPresenter, CourseCenterContract.CourseCenterView> implements CourseCenterContract.CourseCenterView {
    private Toolbar order_coursecenter_rl_top;
    private TopYearLayout order_coursecenter_top_studyFragment;
    private RecyclerView order_coursecenter_rv;
    private SelectYearLayout order_coursecenter_selectYear;
    /**
     * Year labels, each the group's year followed by "年". Indexes match courseList order, and the
     * year selector shows this same list.
     */
    private List<String> stringList;
    /**
     * Goods for the year on display. Buy taps index into it by adapter position.
     */
    private List<BuyCourseBean.GoodsList.GoodList> goodList;
    private CourseCenterAdapter courseCenterAdapter;
    /**
     * First four characters of the last tapped label. When set, onResume and nothing else requests
     * this year instead of the default.
     */
    private String clickYear;
    private List<BuyCourseBean.GoodsList> courseList;
    /**
     * Year from the launching intent, possibly null. It chooses the initial label and goods group.
     */
    String year;
    /**
     * The intent's "type" extra. buySuccess forwards it to order confirmation, but
     * getCoursesSuccess has a parameter of the same name that hides this field.
     */
    String type;

    /**
     * The base toolbar is hidden, and initView installs the layout's own Toolbar as the action
     * bar.
     */
    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    protected void setEmptyView(EmptyViewLayout emptyView) {
        super.setEmptyView(emptyView);
        emptyView.setEmptyMessage("小主，暂无可以购买的课程");
    }

    /**
     * Replaces the base handling. It hides the other loading indicator, then shows the error state
     * with the message, but only if the empty view exists.
     */
    @Override
    public void showDataError(String msg) {
        hideOtherLoading();
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.showDataError();
            mEmptyViewLayout.setDataErrorGoneOrDisplay(View.VISIBLE, View.VISIBLE);
            mEmptyViewLayout.setDataErrorMessage(msg);
        }
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.setEmptyGoneOrDisplay(View.VISIBLE, View.GONE);
        }
    }

    @Override
    public void showNetError(String msg) {
        super.showNetError(msg);
    }

    /**
     * The contract's loading state is shown with showWaiting.
     */
    @Override
    public void showLoading() {
        showWaiting();
    }

    /**
     * Retry always reloads without a year, even when clickYear holds one.
     */
    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        mPresenter.getCourses(BaseSp.getInstance().getPartnerId());
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_activity_coursecenter;

    }

    @Override
    public void initView() {
        // The empty-state view is tied to the RecyclerView's id before the views are looked up.
        initEmptyViewLayout(R.id.order_coursecenter_rv);
        order_coursecenter_rl_top = (Toolbar) findViewById(R.id.order_coursecenter_rl_top);
        order_coursecenter_top_studyFragment = (TopYearLayout) findViewById(R.id.order_coursecenter_top_studyFragment);
        order_coursecenter_rv = (RecyclerView) findViewById(R.id.order_coursecenter_rv);
        order_coursecenter_selectYear = (SelectYearLayout) findViewById(R.id.order_coursecenter_selectYear);
        setSupportActionBar(order_coursecenter_rl_top);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

    @Override
    public void initData() {
        type = getIntent().getStringExtra("type");
        year = getIntent().getStringExtra("year");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        order_coursecenter_rv.setLayoutManager(linearLayoutManager);
        stringList = new ArrayList<>();
        goodList = new ArrayList<>();
    }

    /**
     * 初始化年份控件
     */
    private void initYear() {
        // With an intent year of "2020", the label "2020年" gets focus. If that label is absent,
        // this method focuses no position. Without a year, position 0 is focused.
        order_coursecenter_selectYear.setAdapterList(stringList);
        if (!StringUtil.isEmpty(year)) {
            for (int i = 0; i < stringList.size(); i++) {
                if (stringList.get(i).equals(year + "年")) {
                    order_coursecenter_selectYear.setFocusPosition(i);
                    break;
                }
            }
        } else {
            order_coursecenter_selectYear.setFocusPosition(0);
        }

        order_coursecenter_selectYear.setOnClickListItemListener(new SelectYearLayout.OnClickListItemListener() {
            @Override
            public void onClickListItemListener(int position) {
                //点击年份选择后刷新
                order_coursecenter_selectYear.setFocusPosition(position);
                order_coursecenter_top_studyFragment.setCurrYearName(stringList.get(position));
                order_coursecenter_selectYear.setVisibility(View.GONE);
                order_coursecenter_top_studyFragment.down();
                // Labels are a year plus one suffix character, so the first four characters give
                // the year, for example "2021年" gives "2021". The same value is kept in clickYear
                // so later resumes reload this year.
                mPresenter.getCourses(BaseSp.getInstance().getPartnerId(), stringList.get(position).substring(0, 4));
                clickYear = stringList.get(position).substring(0, 4);
            }

            @Override
            public void onViewDismiss() {

                order_coursecenter_selectYear.setVisibility(View.GONE);
                order_coursecenter_top_studyFragment.down();

            }
        });

        if (StringUtil.isEmpty(year)) {
            // With no year given, the title shows the first label, if there is one.
            if (stringList.size() > 0) {
                order_coursecenter_top_studyFragment.setCurrYearName(stringList.get(0));
            }
        } else {
            order_coursecenter_top_studyFragment.setCurrYearName(year + "年");
        }
        // Tapping the title toggles the year selector and flips the title's arrow state to match.
        order_coursecenter_top_studyFragment.setOnClickTopYearListener(new TopYearLayout.OnClickTopYearListener() {
            @Override
            public void onClickTopYearListener() {
                if (order_coursecenter_selectYear.getVisibility() == View.VISIBLE) {
                    order_coursecenter_selectYear.setVisibility(View.GONE);
                    order_coursecenter_top_studyFragment.down();
                } else {
                    order_coursecenter_selectYear.setVisibility(View.VISIBLE);
                    order_coursecenter_top_studyFragment.up();
                }

            }
        });


    }

    /**
     * Courses reload on every resume, for example after returning from login or order
     * confirmation. A tapped year is kept.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!StringUtil.isEmpty(clickYear)) {
            mPresenter.getCourses(BaseSp.getInstance().getPartnerId(), clickYear);
        } else {
            mPresenter.getCourses(BaseSp.getInstance().getPartnerId());
        }

    }

    @Nullable
    @Override
    protected CourseCenterPresenter initPresenter() {
        // The presenter gets a Retrofit-built CourseCenterApiService from OkHttpUtils.
        return new CourseCenterPresenter(OkHttpUtils.getRetrofit().create(CourseCenterApiService.class));
    }

    /**
     * The type argument arrives with the response. Only "0" rebuilds the year labels and the
     * selector; every other value shows the first group.
     */
    @Override
    public void getCoursesSuccess(BaseBean<BuyCourseBean> buyCourseBean, String type) {
        // getBody() and its goods list are read without a null check. With no year group, the
        // first-group branches below use an empty goods list.
        courseList = buyCourseBean.getBody().getGoodsList();

        if (courseList != null && courseList.size() > 0) {
            order_coursecenter_top_studyFragment.setVisibility(View.VISIBLE);
        } else {
            order_coursecenter_top_studyFragment.setVisibility(View.GONE);
        }

        // Groups for 2021 and 2020 produce the labels "2021年" and "2020年". With an intent year,
        // goodList becomes the matching group's list, the last one if several match. If no group
        // matches, goodList keeps its earlier value.
        if ("0".equals(type)) {
            if (stringList.size() > 0) {
                stringList.clear();
            }
            for (int i = 0; i < courseList.size(); i++) {
                stringList.add(courseList.get(i).getYear() + "年");
            }
            initYear();
            if (StringUtil.isEmpty(year)) {
                goodList = courseList.size() > 0 ? courseList.get(0).getGoodList() : new ArrayList<BuyCourseBean.GoodsList.GoodList>();
            } else {
                for (int i = 0; i < courseList.size(); i++) {
                    if (year.equals(courseList.get(i).getYear())) {
                        goodList = courseList.get(i).getGoodList();
                    }
                }
            }
        } else {
            goodList = courseList.size() > 0 ? courseList.get(0).getGoodList() : new ArrayList<BuyCourseBean.GoodsList.GoodList>();
        }

        // When there are no goods, the adapter is removed, so the previously shown list is cleared.
        if (goodList.size() > 0) {


            //适配器
            courseCenterAdapter = new CourseCenterAdapter(this, goodList);
            order_coursecenter_rv.setAdapter(courseCenterAdapter);
            courseCenterAdapter.setCourseItemClickListener(new CourseCenterAdapter.CourseItemClickListener() {
                @Override
                public void courseItemClickListener(String goodId) {
                    //进入课程详情
                    Intent intent = new Intent(CourseCenterActivity.this, CourseCenterDetailActivity.class);
                    intent.putExtra("goodId", goodId);
                    // Here "type" is the method parameter, so the detail screen receives the
                    // response type, not the intent extra held in the field.
                    intent.putExtra("type", type);
                    startActivity(intent);
                }
            });
            courseCenterAdapter.setCourseBuyClickListener(new CourseCenterAdapter.CourseBuyClickListener() {
                @Override
                public void courseBuyClickListener(int position) {
                    //点击购买
                    if (BaseSp.getInstance().isLogin()) {
                        //判断是否已经购买过
                        if (goodList.get(position).getIsBuy() == 1) {
                            showToast("当前课程已购买");
                        } else {
                            buyCourse(goodList.get(position));
                        }
                    } else {
                        // Users who are not logged in are sent to login instead of buying.
                        RouterUtils.goLoginActivity();
                    }
                }
            });
        } else {
            order_coursecenter_rv.setAdapter(null);
        }
    }

    /**
     * The parameter hides the goodList field. The request carries the user id, the good's category
     * and a single goods entry with price and id, serialised with fastjson.
     */
    private void buyCourse(BuyCourseBean.GoodsList.GoodList goodList) {
        OrderRequestBean orderRequestBean = new OrderRequestBean();
        orderRequestBean.setUserId(BaseSp.getInstance().getUserId());
        orderRequestBean.setCommodityCategoryId(goodList.getCommodityCategoryId());
        List<OrderRequestBean.GoodsBean> goods = new ArrayList<>();
        OrderRequestBean.GoodsBean goodsBean = new OrderRequestBean.GoodsBean();
        goodsBean.setGoodsPrice(goodList.getGoodsPrice());
        goodsBean.setGoodsId(goodList.getGoodId());
        goods.add(goodsBean);
        orderRequestBean.setGoods(goods);
        mPresenter.buy(JSON.toJSONString(orderRequestBean));
    }

    @Override
    public void buySuccess(OrderSuccessBean bean) {
        // A code of "0" only shows the server message. Any other code checks isPay: "0" shows the
        // started toast, and any other value opens OrderConfirmActivity for a result with request
        // code 100.
        if ("0".equals(bean.getCode())) {
            showToast(bean.getMsg());
        } else {
            if ("0".equals(bean.getIsPay())) {
                //开课成功
                showToast("开课成功，快去学习吧");
            } else {
                //需要支付，进入订单确认
                Intent intent = new Intent(this, OrderConfirmActivity.class);
                intent.putExtra("payBillId", bean.getPayBillId());
                intent.putExtra("type", type);
                startActivityForResult(intent, 100);
            }
        }

    }

    /**
     * Hides the loading indicator first, then shows the app provider's dialog with the message.
     */
    @Override
    public void userLoginOtherPlace(String message) {
        hideOtherLoading();
        ((BaseApplication) BaseApplication.getContext()).getAppProvider().showDialog(this, message);
    }
}
