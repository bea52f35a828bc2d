/*
 * Shows one order passed in the launching Intent under the key "bean". initView binds the views,
 * pushes the header below the status bar and reads the order. initData then fills the order id, a
 * payment-type label, the creation time, a total price and status-dependent images, and lists the
 * goods. initData relies on the fields initView sets, so it must run after it. The total is
 * recomputed on the device by summing each goods price. The goods ListView swallows every touch,
 * leaving scrolling to the surrounding ScrollView.
 */
package com.allenex.lib.order_module;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.base_module.core.BaseActivity;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.order_module.adapter.OrderAdapterAdapter;
import com.allenex.lib.order_module.bean.MyOrderBean;
import com.allenex.lib.order_module.utils.Utils;

import java.util.List;

public class OrderDetailsActivity extends BaseActivity {


    /**
     * Header container whose top margin is set to the status-bar height in initView, because the
     * status bar is transparent and the window is not fitted to system windows.
     */
    private RelativeLayout exam_rl;


    private BaseTextView order_tv_orderNo_OrderDetailsActivity;
    private BaseTextView order_tv_payType_OrderDetailsActivity;
    private BaseTextView order_tv_createTime_OrderDetailsActivity;
    private BaseTextView order_tv_allPrice_OrderDetailsActivity;

    private ImageView order_bg_state_OrderDetailsActivity;//顶部背景图
    private ImageView order_state_OrderDetailsActivity;//左侧订单状态图标
    private View order_state_line;//左侧圆角矩形
    private BaseTextView order_state_text;//订单状态text

    private ListView order_lv_OrderDetailsActivity;//list

    /**
     * Order shown by this screen, read from the "bean" extra; initData assumes it is present and
     * calls its getters directly.
     */
    private MyOrderBean.OrderListBean bean;

    /**
     * Floating image whose picture follows the pay status in initData.
     */
    private ImageView order_phantom_OrderDetailsActivity;
    private ScrollView scrollView;
    @Override
    public void userLoginOtherPlace(String msg) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.order_activity_orderdetails;
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not only once, so the transparent status bar with non-dark font is
        // reapplied whenever the screen returns to the front.
        getImmersionBar()
                .fitsSystemWindows(false)
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .statusBarDarkFont(false)   //true表示状态栏字体设置为黑色
                .init();  //初始化
    }

    /**
     * Looks up the platform dimen "status_bar_height" by name and returns it in pixels; if the
     * lookup yields id 0, getDimensionPixelSize throws Resources.NotFoundException.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }


    @Override
    public void initView() {


        exam_rl = findViewById(R.id.exam_rl);
        // A new params object is built from the current one and assigned back with setLayoutParams
        // so the changed top margin takes effect.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(exam_rl.getLayoutParams());
        p.topMargin = getStatusBarHeight(BaseApplication.getContext()); //这里需要注意，如果有虚拟键，不需要加上虚拟键的高度
        exam_rl.setLayoutParams(p);
        bean = (MyOrderBean.OrderListBean) getIntent().getSerializableExtra("bean");

        order_tv_orderNo_OrderDetailsActivity = (BaseTextView) findViewById(R.id.order_tv_orderNo_OrderDetailsActivity);
        order_tv_payType_OrderDetailsActivity = (BaseTextView) findViewById(R.id.order_tv_payType_OrderDetailsActivity);
        order_tv_createTime_OrderDetailsActivity = (BaseTextView) findViewById(R.id.order_tv_createTime_OrderDetailsActivity);
        order_tv_allPrice_OrderDetailsActivity = (BaseTextView) findViewById(R.id.order_tv_allPrice_OrderDetailsActivity);
        order_bg_state_OrderDetailsActivity = (ImageView) findViewById(R.id.order_bg_state_OrderDetailsActivity);
        order_state_OrderDetailsActivity = (ImageView) findViewById(R.id.order_state_OrderDetailsActivity);

        order_state_line = (View) findViewById(R.id.order_state_line);
        order_state_text = (BaseTextView) findViewById(R.id.order_state_text);

        order_lv_OrderDetailsActivity = (ListView) findViewById(R.id.order_lv_OrderDetailsActivity);
        order_phantom_OrderDetailsActivity = (ImageView) findViewById(R.id.order_phantom_OrderDetailsActivity);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Asks the ScrollView to start at its top edge.
        scrollView.smoothScrollTo(0,0);
        ImageView exam_iv_back_MyTestActivity = (ImageView) findViewById(R.id.exam_iv_back_MyTestActivity);
        // The back icon only finishes this activity.
        exam_iv_back_MyTestActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {

        order_tv_orderNo_OrderDetailsActivity.setText(bean.getPayBillId());
        // Maps the string codes "1" through "14" to fixed labels; any other code leaves the
        // layout's text. A null pay type throws NullPointerException, since a String switch calls
        // hashCode.
        switch (bean.getPayType()) {
            case "1":
                order_tv_payType_OrderDetailsActivity.setText("\u652f\u4ed8\u5b9d");
                break;
            case "2":
                order_tv_payType_OrderDetailsActivity.setText("\u5b66\u4e60\u5361");
                break;
            case "3":
                order_tv_payType_OrderDetailsActivity.setText("\u8d26\u6237");
                break;
            case "4":
                order_tv_payType_OrderDetailsActivity.setText("\u7f51\u94f6+\u8d26\u6237");
                break;
            case "5":
                order_tv_payType_OrderDetailsActivity.setText("\u6613\u5b9d\u652f\u4ed8");
                break;
            case "6":
                order_tv_payType_OrderDetailsActivity.setText("\u6613\u5b9d+\u8d26\u6237");
                break;
            case "7":
                order_tv_payType_OrderDetailsActivity.setText("\u5fae\u4fe1\u652f\u4ed8");
                break;
            case "8":
                order_tv_payType_OrderDetailsActivity.setText("\u5fae\u4fe1+\u8d26\u6237");
                break;
            case "9":
                order_tv_payType_OrderDetailsActivity.setText("\u94f6\u8054\u652f\u4ed8");
                break;
            case "10":
                order_tv_payType_OrderDetailsActivity.setText("\u94f6\u8054+\u8d26\u6237");
                break;
            case "11":
                order_tv_payType_OrderDetailsActivity.setText("\u7b2c\u4e09\u65b9\u652f\u4ed8\u5b9d\u652f\u4ed8");
                break;
            case "12":
                order_tv_payType_OrderDetailsActivity.setText("\u7b2c\u4e09\u65b9\u652f\u4ed8\u5b9d+\u8d26\u6237");
                break;
            case "13":
                order_tv_payType_OrderDetailsActivity.setText("\u73b0\u573a\u62a5\u540d");
                break;
            case "14":
                order_tv_payType_OrderDetailsActivity.setText("\u7f51\u4ed8\u901a\u652f\u4ed8");
                break;

        }
        order_tv_createTime_OrderDetailsActivity.setText(bean.getCreatePaydate());
        // Each goods price is parsed as a float and added. A non-numeric price throws
        // NumberFormatException, an empty list gives 0, and float addition can round, e.g. 0.1f +
        // 0.2f is not exactly 0.3.
        float sum = 0;
        List<MyOrderBean.OrderListBean.GoodsListBean> goodsList = bean.getGoodsList();
        for (int i = 0; i < goodsList.size(); i++) {
            sum += Float.parseFloat(goodsList.get(i).getGoodsPrice());
        }
        // Two text sizes in pixels, passed to Utils.setPrice together with the total.
        int textSize_20 = getResources().getDimensionPixelSize(R.dimen.textSize_20);
        int textSize_32 = getResources().getDimensionPixelSize(R.dimen.textSize_32);
        Utils.setPrice(sum, order_tv_allPrice_OrderDetailsActivity, textSize_20, textSize_32);


        // Only status codes "0", "1" and "5" change the header, each setting text, background,
        // icon, floating image and line shape together; any other code keeps the layout defaults.
        switch (bean.getPayStatus()) {
            case "0"://待支付
                order_state_text.setText("\u8ba2\u5355\u5f85\u652f\u4ed8");
                order_bg_state_OrderDetailsActivity.setImageResource(R.mipmap.bg_order_waiting);
                order_state_OrderDetailsActivity.setImageResource(R.mipmap.ico_order_waiting);
                order_phantom_OrderDetailsActivity.setImageResource(R.mipmap.bg_floating_waiting);
                order_state_line.setBackgroundResource(R.drawable.order_orderdetails_lineblue_round);
                break;
            case "1"://已完成
                order_state_text.setText("\u8ba2\u5355\u5df2\u5b8c\u6210");
                order_bg_state_OrderDetailsActivity.setImageResource(R.mipmap.bg_order_complete);
                order_state_OrderDetailsActivity.setImageResource(R.mipmap.ico_order_complete);
                order_phantom_OrderDetailsActivity.setImageResource(R.mipmap.bg_floating_complete);
                order_state_line.setBackgroundResource(R.drawable.order_orderdetails_linegreen_round);
                break;
            case "5"://已退款
                order_state_text.setText("\u8ba2\u5355\u5df2\u9000\u6b3e");
                order_bg_state_OrderDetailsActivity.setImageResource(R.mipmap.bg_order_cancel);
                order_state_OrderDetailsActivity.setImageResource(R.mipmap.ico_order_cancel);
                order_phantom_OrderDetailsActivity.setImageResource(R.mipmap.bg_floating_cancel);
                order_state_line.setBackgroundResource(R.drawable.order_orderdetails_linegray_round);
                break;
        }
        // The adapter gets the same goods list used for the total, plus the pay bill id.
        final OrderAdapterAdapter adapterAdapter = new OrderAdapterAdapter(this, bean.getGoodsList(), bean.getPayBillId());
        order_lv_OrderDetailsActivity.setAdapter(adapterAdapter);
        // Consume touches so the list does not scroll inside the ScrollView
        order_lv_OrderDetailsActivity.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

}
