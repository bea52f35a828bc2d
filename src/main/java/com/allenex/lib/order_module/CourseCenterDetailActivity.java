/*
 * Shows one course's detail and lets the user buy it. initData reads the "goodId" extra and asks
 * the presenter for the detail. getCourseDetailSuccess then fills in the name, the teacher images,
 * the price, the study count and a two-page pager. Two tab labels stay in step with the pager: a
 * tab tap sets the page, and a swipe reaches onPageSelected. Both paths restyle the labels and
 * call setAnimation, which tracks the visible underline in view_now_showLine. The buy button turns
 * the loaded detail into a JSON order for the presenter, and buySuccess then shows a message or
 * opens OrderConfirmActivity.
 */
package com.allenex.lib.order_module;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.order_module.adapter.TeacherImgAdapter;
import com.allenex.lib.order_module.bean.CourseCenterDetailBean;
import com.allenex.lib.order_module.bean.OrderRequestBean;
import com.allenex.lib.order_module.bean.OrderSuccessBean;
import com.allenex.lib.order_module.fragment.CourseInfoFragment;
import com.allenex.lib.order_module.fragment.CourseListFragment;
import com.allenex.lib.order_module.http.CourseCenterApiService;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/order/coursecenterdetail_activity")
public class CourseCenterDetailActivity extends BaseMvpActivity<CourseCenterDetailPresenter, CourseCenterDetailContract.CourseCenterDetailView> implements CourseCenterDetailContract.CourseCenterDetailView {
    private BaseTextView order_coursecenterdetail_tv_name;
    private RecyclerView order_coursecenterdetail_rv_pics;
    private BaseTextView order_coursecenterdetail_tv_forPeople;
    private BaseTextView order_menu_courseinfo;
    private View order_menu_courseinfo_line;
    private BaseTextView order_menu_coursedetail;
    private View order_menu_coursedetail_line;
    private BaseTextView order_coursecenterdetail_tv_price;
    private BaseTextView order_coursecenterdetail_tv_nums;
    private BaseTextView order_coursecenterdetail_tv_buy;
    private ViewPager order_coursecenterdetail_vp;
    private View view_now_showLine;
    /**
     * Stays null until getCourseDetailSuccess stores the loaded bean, so a buy tap before the
     * detail arrives does nothing.
     */
    CourseCenterDetailBean courseCenterDetail;

    private String goodId;
    /**
     * Optional extra that is only forwarded to OrderConfirmActivity, where an empty or missing
     * value becomes "1".
     */
    private String type;

    @Override
    public int getLayoutId() {
        return R.layout.order_activity_coursecenterdetail;
    }

    @Override
    public void initView() {
        order_coursecenterdetail_tv_name = findViewById(R.id.order_coursecenterdetail_tv_name);
        order_coursecenterdetail_rv_pics = findViewById(R.id.order_coursecenterdetail_rv_pics);
        order_coursecenterdetail_tv_forPeople = findViewById(R.id.order_coursecenterdetail_tv_forPeople);
        order_menu_courseinfo = findViewById(R.id.order_menu_courseinfo);
        order_menu_courseinfo_line = findViewById(R.id.order_menu_courseinfo_line);
        order_menu_coursedetail = findViewById(R.id.order_menu_coursedetail);
        order_menu_coursedetail_line = findViewById(R.id.order_menu_coursedetail_line);
        order_coursecenterdetail_tv_price = findViewById(R.id.order_coursecenterdetail_tv_price);
        order_coursecenterdetail_tv_nums = findViewById(R.id.order_coursecenterdetail_tv_nums);
        order_coursecenterdetail_tv_buy = findViewById(R.id.order_coursecenterdetail_tv_buy);
        order_coursecenterdetail_vp = findViewById(R.id.order_coursecenterdetail_vp);


        // Teacher images scroll sideways in a single row.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        order_coursecenterdetail_rv_pics.setLayoutManager(manager);

        // The info tab (page 0) starts as the underlined one, and setAnimation needs this
        // reference to be non-null so it has a line to animate out.
        view_now_showLine = order_menu_courseinfo_line;
        ButtonUtils.setClickListener(order_menu_courseinfo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAnimation(order_menu_courseinfo_line);
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the selected tab becomes 16sp, bold and
                // dark, while the other becomes 14sp, normal and grey; onPageSelected repeats the
                // same styling.
                order_menu_courseinfo.setTextSize(2, (float) 16.0);
                order_menu_coursedetail.setTextSize(2, (float) 14.0);
                order_menu_coursedetail.setTextColor(getResources().getColor(R.color.c565));
                order_menu_courseinfo.setTextColor(getResources().getColor(R.color.c1D1E));
                order_menu_courseinfo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                order_menu_coursedetail.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                // When the page actually changes, the pager listener restyles the tabs again, and
                // setAnimation's identity check turns the second underline call into a no-op.
                order_coursecenterdetail_vp.setCurrentItem(0);
            }
        });
        ButtonUtils.setClickListener(order_menu_coursedetail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAnimation(order_menu_coursedetail_line);
                order_menu_courseinfo.setTextSize(2, (float) 14.0);
                order_menu_coursedetail.setTextSize(2, (float) 16.0);
                order_menu_coursedetail.setTextColor(getResources().getColor(R.color.c1D1E));
                order_menu_courseinfo.setTextColor(getResources().getColor(R.color.c565));
                order_menu_coursedetail.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                order_menu_courseinfo.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                order_coursecenterdetail_vp.setCurrentItem(1);
            }
        });

        ButtonUtils.setClickListener(order_coursecenterdetail_tv_buy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked before anything else, so a logged-out user goes to login even
                // if the detail has not loaded yet.
                if (BaseSp.getInstance().isLogin()) {
                    if (courseCenterDetail != null) {
                        // An isBuy value of 1 marks the course as already owned, so the user gets
                        // a toast instead of a second order.
                        if (courseCenterDetail.getIsBuy() == 1) {
                            showToast("当前课程已购买");
                        } else {
                            buyCourse(courseCenterDetail);
                        }
                    }
                } else {
                    RouterUtils.goLoginActivity();
                }
            }
        });
    }

    @Override
    public void initData() {
        setToolBarTitle("课程中心");
        // Passed to the presenter as read, even when the extra is absent and the value is null.
        goodId = getIntent().getStringExtra("goodId");
        type = getIntent().getStringExtra("type");

        mPresenter.getCourseDetail(goodId);
    }

    @Nullable
    @Override
    protected CourseCenterDetailPresenter initPresenter() {
        // The presenter gets a Retrofit-generated CourseCenterApiService built from the shared
        // OkHttpUtils Retrofit instance.
        return new CourseCenterDetailPresenter(OkHttpUtils.getRetrofit().create(CourseCenterApiService.class));
    }

    @Override
    public void getCourseDetailSuccess(CourseCenterDetailBean courseCenterDetailBean) {
        // Kept for the buy button, which reads its isBuy, price, goods id and category id.
        courseCenterDetail = courseCenterDetailBean;
        // The buy button becomes visible only once a detail has arrived.
        order_coursecenterdetail_tv_buy.setVisibility(View.VISIBLE);
        order_coursecenterdetail_tv_name.setText(courseCenterDetailBean.getGoodName());
        // The audience label is only set when forPeople is non-empty; otherwise the view keeps its
        // layout text.
        if (!StringUtil.isEmpty(courseCenterDetailBean.getForPeople())) {
            order_coursecenterdetail_tv_forPeople.setText("适用人群：" + courseCenterDetailBean.getForPeople());
        }
        // A limit of -1 keeps trailing empty entries, so "a.jpg,b.jpg," gives three items (the
        // last is "") and an empty string gives one empty item. getTeacherImg must be non-null
        // here.
        String[] pics = courseCenterDetailBean.getTeacherImg().split(",", -1);
        TeacherImgAdapter teacherImgAdapter = new TeacherImgAdapter(this, pics);
        order_coursecenterdetail_rv_pics.setAdapter(teacherImgAdapter);
        order_coursecenterdetail_tv_price.setText(courseCenterDetailBean.getGoodsPrice());
        // The study count is concatenated in front of the "people have studied" suffix.
        order_coursecenterdetail_tv_nums.setText(courseCenterDetailBean.getStudyNum() + "人已学");
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        VPFragmentAdapter vpFragmentAdapter = new VPFragmentAdapter(supportFragmentManager, courseCenterDetailBean);
        order_coursecenterdetail_vp.setAdapter(vpFragmentAdapter);
        // A limit of 2 covers both pages, so neither fragment is torn down while the user switches
        // tabs.
        order_coursecenterdetail_vp.setOffscreenPageLimit(2);
        order_coursecenterdetail_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the course info tab; any other position is treated as the course list
                // tab.
                if (position == 0) {
                    setAnimation(order_menu_courseinfo_line);
                    order_menu_courseinfo.setTextSize(2, (float) 16.0);
                    order_menu_coursedetail.setTextSize(2, (float) 14.0);
                    order_menu_coursedetail.setTextColor(getResources().getColor(R.color.c565));
                    order_menu_courseinfo.setTextColor(getResources().getColor(R.color.c1D1E));
                    order_menu_courseinfo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    order_menu_coursedetail.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else {
                    setAnimation(order_menu_coursedetail_line);
                    order_menu_courseinfo.setTextSize(2, (float) 14.0);
                    order_menu_coursedetail.setTextSize(2, (float) 16.0);
                    order_menu_coursedetail.setTextColor(getResources().getColor(R.color.c1D1E));
                    order_menu_courseinfo.setTextColor(getResources().getColor(R.color.c565));
                    order_menu_coursedetail.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    order_menu_courseinfo.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds an order for the logged-in user that holds exactly one goods entry, taking its price,
     * goods id and category id from the loaded detail.
     */
    private void buyCourse(CourseCenterDetailBean courseCenterDetailBean) {
        OrderRequestBean orderRequestBean = new OrderRequestBean();
        orderRequestBean.setUserId(BaseSp.getInstance().getUserId());
        orderRequestBean.setCommodityCategoryId(courseCenterDetailBean.getCommodityCategoryId());
        List<OrderRequestBean.GoodsBean> list = new ArrayList<>();
        OrderRequestBean.GoodsBean goodsBean = new OrderRequestBean.GoodsBean();
        goodsBean.setGoodsPrice(courseCenterDetailBean.getGoodsPrice());
        goodsBean.setGoodsId(courseCenterDetailBean.getGoodId());
        list.add(goodsBean);
        orderRequestBean.setGoods(list);

        // fastjson serializes the whole request, and the presenter sends this raw JSON string as
        // the buy call's body.
        String s = JSON.toJSONString(orderRequestBean);
        mPresenter.buy(s);
    }

    @Override
    public void buySuccess(OrderSuccessBean orderSuccessBean) {
        // A code of "0" is handled as a failure and only shows the server message. Otherwise an
        // isPay of "0" means no payment step, so the course is simply reported as opened.
        if ("0".equals(orderSuccessBean.getCode())) {
            showToast(orderSuccessBean.getMsg());
        } else {
            if ("0".equals(orderSuccessBean.getIsPay())){
                showToast("开课成功，快去学习吧");
            } else {
                // When payment is needed, the returned payBillId goes to the confirmation screen,
                // which is started for a result with request code 100.
                Intent intent = new Intent(this, OrderConfirmActivity.class);
                intent.putExtra("payBillId", orderSuccessBean.getPayBillId());
                intent.putExtra("type", StringUtil.isEmpty(type) ? "1" : type);
                startActivityForResult(intent, 100);
            }
        }
    }

    /**
     * Does nothing when the target is already the current line. Otherwise it plays the out
     * animation on the old line, hides it, switches the reference, shows the new line and plays
     * the in animation. Switching the reference before showing the new line makes the next call
     * compare against the new tab.
     */
    private void setAnimation(View view) {
        if (view_now_showLine != view) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.play_menu_line_out);
            view_now_showLine.startAnimation(animation);
            view_now_showLine.setVisibility(View.INVISIBLE);
            view_now_showLine = view;
            view_now_showLine.setVisibility(View.VISIBLE);
            Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.play_menu_line_in);
            view_now_showLine.startAnimation(animation1);
        }
    }

    @Override
    public void userLoginOtherPlace(String msg) {
        // Clears any loading state before the application's provider shows a dialog with the
        // server message.
        hideOtherLoading();
        ((BaseApplication) BaseApplication.getContext()).getAppProvider().showDialog(this, msg);
    }

    /**
     * Both fragments are created once in the constructor, and getItem hands back those same
     * instances rather than new ones. The info page gets only goodInfo, while the list page gets
     * the whole detail bean.
     */
    public class VPFragmentAdapter extends FragmentStatePagerAdapter {
        CourseInfoFragment courseInfoFragment;
        CourseListFragment courseListFragment;
        CourseCenterDetailBean detailBean;

        public VPFragmentAdapter(FragmentManager fm, CourseCenterDetailBean courseCenterDetailBean) {
            super(fm);
            detailBean = courseCenterDetailBean;
            courseInfoFragment = CourseInfoFragment.getInstance(detailBean.getGoodInfo());
            courseListFragment = CourseListFragment.getInstance(detailBean);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? courseInfoFragment : courseListFragment;
        }

        @Override
        public int getCount() {
            // Fixed at two pages to match the two tab labels and the 0 and 1 positions used by the
            // tab handlers.
            return 2;
        }
    }

}
