/*
 * Shows an order's goods and total, lets the user choose WeChat or Alipay, starts that payment
 * through PayUtils, then asks the presenter for the bill's status to open a success or failure
 * screen. Order details arrive in getDataSuccess, which fills the horizontal goods list through
 * ThisAdapter and only then wires the payment toggle and pay button. The WeChat result arrives as
 * a local broadcast, and isResume with isWXpaySuccess holds the status query until the activity is
 * in the foreground. The Alipay result arrives in a Consumer. Both payment disposables and the
 * receiver are released in onDestroy.
 */
package com.allenex.lib.order_module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.order_module.bean.CancleResultBean;
import com.allenex.lib.order_module.bean.OrderDetailsBean;
import com.allenex.lib.order_module.bean.ZhiFuBaoPayBean;
import com.allenex.lib.order_module.http.OrderConfirmApiService;
import com.allenex.lib.order_module.utils.Utils;
import com.allenex.lib.pay_module.PayUtils;
import com.allenex.lib.pay_module.WXRequestBean;
import com.allenex.lib.view.emptyview.EmptyViewLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

/**
 * Opened through this ARouter path; initView reads the string extras "type" and "payBillId" from
 * the launching intent.
 */
@Route(path = "/order/orderConfirmActivity")
public class OrderConfirmActivity extends BaseMvpActivity<OrderConfirmPresenter, OrderConfirmContract.OrderConfirmView> implements OrderConfirmContract.OrderConfirmView {
    private RecyclerView order_rc_goods_OrderConfirmActivity;
    private BaseTextView order_tv_allPrice_OrderConfirmActivity;
    private LinearLayout order_ll_weixinPay_OrderConfirmActivity;
    private LinearLayout order_ll_zhifubaoPay_OrderConfirmActivity;
    private BaseImageView order_iv_wx_OrderConfirmActivity;
    private BaseImageView order_iv_ali_OrderConfirmActivity;
    private BaseTextView order_tv_wx_OrderConfirmActivity;
    private BaseTextView order_tv_ali_OrderConfirmActivity;
    private BaseTextView order_tv_pay_OrderConfirmActivity;
    private RelativeLayout order_rl_count_OrderConfirmActivity;
    private BaseTextView order_tv_count_OrderConfirmActivity;

    /**
     * True between onResume and onPause; the broadcast receiver checks it to decide whether to
     * query payment status at once or leave it to onResume.
     */
    private boolean isResume = false;
    //标识微信支付成功
    private boolean isWXpaySuccess = false;
    /**
     * Sent with every presenter request and forwarded to the success and failure screens.
     */
    private String payBillId;
    /**
     * Only passed on, unchanged, to PaySuccessActivity.
     */
    private String type;
    private String liveType;
    //true,微信支付
    private boolean wxpay = true;
    /**
     * Registered in initView and unregistered in onDestroy.
     */
    private WXPayBrocastReceiver brocastReceiver;
    /**
     * WeChat payment call started in wxPaySuccess; disposed in onDestroy if set.
     */
    private Disposable disposable;
    /**
     * Alipay call started in getZhiZhuBaoBeanSuccess; disposed in onDestroy if set.
     */
    private Disposable disposable1;
    private OrderDetailsBean bean;

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        // Handles a WeChat result that arrived while paused: the broadcast only set the flag, so
        // the query runs on return; getPayStatusSuccess clears the flag so a later resume does not
        // query again.
        if (isWXpaySuccess) {
            mPresenter.getPayStatus(payBillId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
    }

    @Override
    protected void setEmptyView(EmptyViewLayout emptyViewLayout) {
        super.setEmptyView(emptyViewLayout);
    }

    @Override
    public void showDataError(String message) {
        hideOtherLoading();
        // Without an empty-view layout, only the loading indicator is hidden and no error page
        // appears.
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.showDataError();
            mEmptyViewLayout.setDataErrorGoneOrDisplay(View.VISIBLE, View.VISIBLE);
            mEmptyViewLayout.setDataErrorMessage(message);
        }
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        if (mEmptyViewLayout != null) {
            // Unlike showDataError, passes GONE as the second argument after the base empty state
            // is shown.
            mEmptyViewLayout.setEmptyGoneOrDisplay(View.VISIBLE, View.GONE);
        }
    }

    @Override
    public void showNetError(String message) {
        super.showNetError(message);
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        // The error page's button retries by requesting the order details for the same bill again.
        mPresenter.getData(payBillId);
    }

    public class WXPayBrocastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // No extras are read, so the broadcast only signals that WeChat returned; the server
            // status decides success or failure.
            if (intent.getAction().equals("com.allenex.wxpayresult")) {
                isWXpaySuccess = true;
                if (isResume) {
                    mPresenter.getPayStatus(payBillId);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_activity_orderconfirm;
    }

    @Override
    public void initView() {
        //注册微信支付广播
        brocastReceiver = new WXPayBrocastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.allenex.wxpayresult");
        // Registered with LocalBroadcastManager, so only broadcasts sent through that manager
        // inside this app reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(brocastReceiver, intentFilter);
        initEmptyViewLayout(R.id.empty);
        setToolBarTitle("订单确认");
        getSupportActionBar().setElevation(0);
        type = getIntent().getStringExtra("type");
        payBillId = getIntent().getStringExtra("payBillId");
        order_rc_goods_OrderConfirmActivity = ((RecyclerView) findViewById(R.id.order_rc_goods_OrderConfirmActivity));
        order_tv_allPrice_OrderConfirmActivity = ((BaseTextView) findViewById(R.id.order_tv_allPrice_OrderConfirmActivity));
        order_ll_weixinPay_OrderConfirmActivity = (LinearLayout) findViewById(R.id.order_ll_weixinPay_OrderConfirmActivity);
        order_ll_zhifubaoPay_OrderConfirmActivity = (LinearLayout) findViewById(R.id.order_ll_zhifubaoPay_OrderConfirmActivity);
        order_iv_wx_OrderConfirmActivity = (BaseImageView) findViewById(R.id.order_iv_wx_OrderConfirmActivity);
        order_tv_wx_OrderConfirmActivity = (BaseTextView) findViewById(R.id.order_tv_wx_OrderConfirmActivity);
        order_tv_ali_OrderConfirmActivity = (BaseTextView) findViewById(R.id.order_tv_ali_OrderConfirmActivity);
        order_iv_ali_OrderConfirmActivity = (BaseImageView) findViewById(R.id.order_iv_ali_OrderConfirmActivity);
        order_tv_pay_OrderConfirmActivity = (BaseTextView) findViewById(R.id.order_tv_pay_OrderConfirmActivity);
        order_rl_count_OrderConfirmActivity = (RelativeLayout) findViewById(R.id.order_rl_count_OrderConfirmActivity);
        order_tv_count_OrderConfirmActivity = (BaseTextView) findViewById(R.id.order_tv_count_OrderConfirmActivity);
    }

    @Override
    public void initData() {
        // Details are requested once here; the rest of the screen is set up when getDataSuccess
        // receives them.
        mPresenter.getData(payBillId);
    }

    /**
     * Makes the two payment rows a toggle: each click sets wxpay and moves the selected drawable,
     * icon and text color onto the clicked row, restoring the normal ones on the other. wxpay
     * starts true, so WeChat is chosen until Alipay is tapped.
     */
    private void initCheckPayType() {
        order_ll_weixinPay_OrderConfirmActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxpay = true;
                order_ll_weixinPay_OrderConfirmActivity.setBackgroundResource(R.drawable.order_orderconfirm_wx);
                order_iv_wx_OrderConfirmActivity.setBackgroundResource(R.mipmap.btn_weixin_sel);
                order_tv_wx_OrderConfirmActivity.setTextColor(getResources().getColor(R.color.c1D65));

                order_ll_zhifubaoPay_OrderConfirmActivity.setBackgroundResource(R.drawable.order_orderconfirm_wxnor);
                order_iv_ali_OrderConfirmActivity.setBackgroundResource(R.mipmap.btn_zhifubao_nor);
                order_tv_ali_OrderConfirmActivity.setTextColor(getResources().getColor(R.color.c1D1E));
            }
        });
        order_ll_zhifubaoPay_OrderConfirmActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxpay = false;
                order_ll_weixinPay_OrderConfirmActivity.setBackgroundResource(R.drawable.order_orderconfirm_wxnor);
                order_iv_wx_OrderConfirmActivity.setBackgroundResource(R.mipmap.btn_weixin_nor);
                order_tv_wx_OrderConfirmActivity.setTextColor(getResources().getColor(R.color.c1D1E));

                order_ll_zhifubaoPay_OrderConfirmActivity.setBackgroundResource(R.drawable.order_orderconfirm_wx);
                order_iv_ali_OrderConfirmActivity.setBackgroundResource(R.mipmap.btn_zhifubao_sel);
                order_tv_ali_OrderConfirmActivity.setTextColor(getResources().getColor(R.color.c1D65));
            }
        });
    }


    /**
     * Launches Alipay with the payload's content; the Consumer maps the returned resultStatus.
     * 9000, 8000, 5000 and 6004 all query the server, 6002 only toasts, 6001 does nothing, and
     * 4000 or any other value opens PayFailActivity.
     */
    @Override
    public void getZhiZhuBaoBeanSuccess(ZhiFuBaoPayBean zhiFuBaoPayBean) {

        /**
         * 支付宝下单请求成功，具体支付成功或失败在回调中处理
         */
        disposable1 = PayUtils.aliPay(zhiFuBaoPayBean.getContent(), OrderConfirmActivity.this, new Consumer<Map<String, String>>() {
            @Override
            public void accept(Map<String, String> stringStringMap) throws Exception {
                String resultStatus = stringStringMap.get("resultStatus");
                switch (resultStatus) {
                    case "9000":
                        // 支付成功，查询支付状态
                        mPresenter.getPayStatus(payBillId);
                        break;
                    case "8000":// 正在处理中
                        // 异步处理中，通过访问服务器确认订单状态
                        mPresenter.getPayStatus(payBillId);
                        break;
                    case "6002":// 网络连接异常
                        Utils.CommonToast("网络异常");
                        break;
                    // This and the default branch open the failure page directly, without asking
                    // the server for the status.
                    case "4000":
                        // 跳转支付失败页面
                        Intent intent = new Intent(OrderConfirmActivity.this, PayFailActivity.class);
                        intent.putExtra("payBillId", payBillId);
                        startActivity(intent);
                        break;
                    case "5000":
                        mPresenter.getPayStatus(payBillId);
                        break;
                    // The user stays on this screen with nothing shown and can pay again.
                    case "6001":// 用户中途取消支付
                        break;
                    case "6004":// 支付结果未知
                        mPresenter.getPayStatus(payBillId);
                        break;
                    default:// 其他支付失败
                        // 跳转支付失败页面
                        Intent intent2 = new Intent(OrderConfirmActivity.this, PayFailActivity.class);
                        intent2.putExtra("payBillId", payBillId);
                        startActivity(intent2);
                        break;
                }
            }
        });
    }


    @Override
    public void getDataSuccess(OrderDetailsBean bean) {

        // The count row is hidden for fewer than two goods: one good hides it, three keep it and
        // show 共3件. Nothing here sets it visible again.
        if (bean.getGoodsList().size() < 2) {
            order_rl_count_OrderConfirmActivity.setVisibility(View.GONE);
        }
        order_tv_count_OrderConfirmActivity.setText("共" + bean.getGoodsList().size() + "件");

        ThisAdapter thisAdapter = new ThisAdapter(this, bean.getGoodsList());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置为横向滑动
        order_rc_goods_OrderConfirmActivity.setLayoutManager(layoutManager);
        order_rc_goods_OrderConfirmActivity.setAdapter(thisAdapter);

        // Total is the float sum of each good's price string, e.g. "19.9" and "10" give 29.9; a
        // string parseFloat cannot read throws.
        float allPrice = 0f;
        for (int i = 0; i < bean.getGoodsList().size(); i++) {
            allPrice += Float.parseFloat(bean.getGoodsList().get(i).getGoodsAppPrice());
        }
        // The sizes are passed to setPrice in the order textSize_20, textSize_28, textSize_44, not
        // the order they are declared in.
        int bigTextSize = getResources().getDimensionPixelSize(R.dimen.textSize_20);
        int midTextSize = getResources().getDimensionPixelSize(R.dimen.textSize_44);
        int smaTextSize = getResources().getDimensionPixelSize(R.dimen.textSize_28);
        Utils.setPrice(allPrice, order_tv_allPrice_OrderConfirmActivity, bigTextSize, smaTextSize, midTextSize);
        // The toggle and pay button get their listeners only after details arrive, so before that
        // neither reacts to taps.
        initCheckPayType();
        ButtonUtils.setClickListener(order_tv_pay_OrderConfirmActivity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the bill id to the presenter's WeChat or Alipay request according to the
                // current toggle.
                if (wxpay) {
                    mPresenter.wxPay(payBillId);
                } else if (!wxpay) {
                    mPresenter.aliPay(payBillId);
                }

            }
        });


    }

    @Override
    public void wxPaySuccess(String bean) {
        WXRequestBean wxRequestBean = new WXRequestBean();
        // Parses the string with fastjson and copies seven fields into WXRequestBean; the JSON key
        // "package" goes to setPackageX.
        JSONObject jsonObject = JSON.parseObject(bean);
        wxRequestBean.setAppid(jsonObject.getString("appid"));
        wxRequestBean.setNoncestr(jsonObject.getString("noncestr"));
        wxRequestBean.setPackageX(jsonObject.getString("package"));
        wxRequestBean.setPartnerid(jsonObject.getString("partnerid"));
        wxRequestBean.setPrepayid(jsonObject.getString("prepayid"));
        wxRequestBean.setSign(jsonObject.getString("sign"));
        wxRequestBean.setTimestamp(jsonObject.getString("timestamp"));
        // The payment result does not come back through this call. It arrives as the
        // "com.allenex.wxpayresult" broadcast, which WXPayBrocastReceiver handles. The disposable
        // is kept for onDestroy.
        disposable = PayUtils.wxPay(OrderConfirmActivity.this, wxRequestBean);
    }

    /**
     * isWXpaySuccess is cleared for either outcome, so a later onResume does not query the status
     * again.
     */
    @Override
    public void getPayStatusSuccess(CancleResultBean msg) {
        //code 为 "1" 表示支付成功，其余跳转支付失败页面
        isWXpaySuccess = false;
        showContent();

        // A null code fails this test as well, so it also leads to PayFailActivity.
        if ("1".equals(msg.getCode())) {
            // The account id returned with the status is saved in BaseSp before the success screen
            // opens.
            BaseSp.getInstance().setAccountId(msg.getAccountId());
            Intent intent = new Intent(OrderConfirmActivity.this, PaySuccessActivity.class);
            intent.putExtra("year", msg.getYear());
            intent.putExtra("type", type);
            intent.putExtra("payBillId", payBillId);
            startActivity(intent);
        } else {
            Intent intent = new Intent(OrderConfirmActivity.this, PayFailActivity.class);
            intent.putExtra("payBillId", payBillId);
            startActivity(intent);
        }
    }

    @Nullable
    @Override
    protected OrderConfirmPresenter initPresenter() {
        // Presenter gets an OrderConfirmApiService created from the shared Retrofit instance.
        return new OrderConfirmPresenter(OkHttpUtils.getRetrofit().create(OrderConfirmApiService.class));
    }

    /**
     * Goods list adapter: each good gets one row, and with more than two goods one extra row
     * follows the last good.
     */
    public static class ThisAdapter extends RecyclerView.Adapter {
        private List<OrderDetailsBean.GoodsListBean> list;
        private Context context;
        /**
         * Chosen by getItemViewType: ONE for goods when there are at least two, TWO for a single
         * good, THREE for the extra row.
         */
        private static final int VIEW_TYPE_ONE = 1;
        private static final int VIEW_TYPE_TWO = 2;
        private static final int VIEW_TYPE_THREE = 3;
        private LayoutInflater inflater;

        public ThisAdapter(Context context, List<OrderDetailsBean.GoodsListBean> list) {
            this.context = context;
            this.list = list;
            inflater = LayoutInflater.from(context);
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == VIEW_TYPE_ONE) {
                holder = new MyHolderOne(inflater.inflate(R.layout.order_adapter_orderconfirm, parent, false));
            } else if (viewType == VIEW_TYPE_TWO) {
                holder = new MyHolderTwo(inflater.inflate(R.layout.order_adapter_orderconfirm2, parent, false));
            } else {
                // VIEW_TYPE_THREE lands here: the third layout is inflated but still wrapped in
                // MyHolderOne.
                holder = new MyHolderOne(inflater.inflate(R.layout.order_adapter_orderconfirm3, parent, false));
            }
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            // Examples: 1 good gives TWO; 2 goods give ONE, ONE; 3 goods give ONE at positions 0
            // to 2 and THREE at position 3, the extra row getItemCount adds.
            if (list.size() > 1) {
                if (list.size() > 2) {
                    if (position == list.size()) {
                        return VIEW_TYPE_THREE;
                    }
                    return VIEW_TYPE_ONE;
                } else {
                    return VIEW_TYPE_ONE;
                }

            } else {
                return VIEW_TYPE_TWO;
            }
        }

        @Override
        public int getItemCount() {
            if (list.size() > 2) {
                // More than two goods adds one position past the list end, e.g. 3 goods report 4
                // items; 0 goods report 0, so no view type is asked for.
                return list.size() + 1;
            }
            return list.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Only ONE and TWO are filled with a good's name and price; THREE is left as inflated,
            // which keeps list.get away from position list.size().
            if (getItemViewType(position) == VIEW_TYPE_ONE) {
                int smallTextSize = context.getResources().getDimensionPixelSize(R.dimen.textSize_24);
                int bigTextSize = context.getResources().getDimensionPixelSize(R.dimen.textSize_30);
                Utils.setPrice(Float.parseFloat(list.get(position).getGoodsAppPrice()), ((MyHolderOne) holder).price, smallTextSize, bigTextSize);
                ((MyHolderOne) holder).name.setText(list.get(position).getGoodsName());
            } else if (getItemViewType(position) == VIEW_TYPE_TWO) {
                int smallTextSize = context.getResources().getDimensionPixelSize(R.dimen.textSize_24);
                int bigTextSize = context.getResources().getDimensionPixelSize(R.dimen.textSize_30);
                Utils.setPrice(Float.parseFloat(list.get(position).getGoodsAppPrice()), ((MyHolderTwo) holder).price2, smallTextSize, bigTextSize);
                ((MyHolderTwo) holder).name2.setText(list.get(position).getGoodsName());
            }
        }

        /**
         * Holder for the multi-good layout and, through onCreateViewHolder, for the extra row too.
         */
        class MyHolderOne extends RecyclerView.ViewHolder {
            BaseTextView name;
            BaseTextView price;


            public MyHolderOne(View itemView) {
                super(itemView);

                name = ((BaseTextView) itemView.findViewById(R.id.order_tv_name_ConfirmAdapter));
                price = ((BaseTextView) itemView.findViewById(R.id.order_tv_price_ConfirmAdapter));

            }
        }

        /**
         * Holder for the single-good layout, with view ids of its own.
         */
        class MyHolderTwo extends RecyclerView.ViewHolder {
            BaseTextView name2;
            BaseTextView price2;

            public MyHolderTwo(View itemView) {
                super(itemView);

                name2 = ((BaseTextView) itemView.findViewById(R.id.order_tv_name_ConfirmAdapter2));
                price2 = ((BaseTextView) itemView.findViewById(R.id.order_tv_price_ConfirmAdapter2));

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each disposable stays null if its payment was never started, hence the checks; the
        // receiver from initView is unregistered in every case.
        if (disposable != null) {
            disposable.dispose();
        }
        if (disposable1 != null) {
            disposable1.dispose();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(brocastReceiver);
    }

    @Override
    public void showLoading() {
        showWaiting();
    }

    @Override
    public void userLoginOtherPlace(String message) {
        // Hides the loading indicator, then passes the message and this activity to the app
        // provider's showDialog.
        hideOtherLoading();
        ((BaseApplication) (BaseApplication.getContext())).getAppProvider().showDialog(this, message);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button and the hardware back key both leave through back().
        if (id == android.R.id.home) {
            back();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void back() {
        // RESULT_OK is returned to the caller whether or not a payment was made.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
