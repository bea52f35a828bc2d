/*
 * Screen shown after a successful payment, backed by a PaySuccessPresenter built on a Retrofit
 * OrderConfirmApiService. initData reads year, type and payBillId from the Intent and the stored
 * year list from BaseSp. If a year name was passed, the matching entry is saved at once as the
 * current year. Otherwise the payment status is fetched, and getPayStatusSuccess stores the
 * account id and the year named in the reply. Back and toolbar home go to the home route with an
 * empty argument, while the study button passes "study".
 */
package com.allenex.lib.order_module;

import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.base_module.view.YearInfo;
import com.allenex.lib.order_module.bean.CancleResultBean;
import com.allenex.lib.order_module.http.OrderConfirmApiService;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付成功
 *
 */

@Route(path = "/order/buysuccess_activity")
public class PaySuccessActivity extends BaseMvpActivity<PaySuccessPresenter, PaySuccessContract.PaySuccessView>
        implements PaySuccessContract.PaySuccessView {

    @Override
    public void userLoginOtherPlace(String msg) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.order_activity_paysuccess;
    }

    private BaseTextView order_tv_tostudy_PaySuccessActivity;

    private String liveType;

    /**
     * Years parsed from the JSON stored in BaseSp; getPayStatusSuccess also reads it, so initData
     * must fill it first.
     */
    private ArrayList<YearInfo> yearList;
    @Override
    public void initView() {
        setToolBarTitle("\u652f\u4ed8\u5b8c\u6210");
        order_tv_tostudy_PaySuccessActivity = (BaseTextView) findViewById(R.id.order_tv_tostudy_PaySuccessActivity);
    }

    private List<String> list = new ArrayList<>();
    private Disposable subscribe;
    private String type;
    @Override
    public void initData() {
        String year = getIntent().getStringExtra("year");
        type = getIntent().getStringExtra("type");
        String payBillId = getIntent().getStringExtra("payBillId");
        // The cast assumes parseArray hands back an ArrayList.
        yearList = (ArrayList<YearInfo>) JSON.parseArray(BaseSp.getInstance().getYearList(), YearInfo.class);
        // An empty year means the status request path; a non-empty year is matched locally without
        // any request.
        if (StringUtil.isEmpty(year)) {
            mPresenter.getPayStatus(payBillId);

        } else {
            // Every entry whose name equals the year is saved in turn, so with duplicate names the
            // last match wins, and no match leaves the stored current year unchanged.
            for (int i = 0; i < yearList.size(); i++) {
                if (yearList.get(i).getYearName().equals(year)) {
                    BaseSp.getInstance().setCurYear(JSON.toJSONString(yearList.get(i)));

                }
            }
        }
        order_tv_tostudy_PaySuccessActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtils.goHome("study");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            RouterUtils.goHome("");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按下的是回退键
            RouterUtils.goHome("");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Null check so destruction is harmless when nothing was assigned.
        if (subscribe != null) {
            subscribe.dispose();
        }
    }

    @Nullable
    @Override
    protected PaySuccessPresenter initPresenter() {
        // The presenter gets a service created from the shared Retrofit instance.
        return new PaySuccessPresenter(OkHttpUtils.getRetrofit().create(OrderConfirmApiService.class));
    }


    @Override
    public void getPayStatusSuccess(CancleResultBean msg) {
        // The account id is stored first; then the year from the reply is matched against the list
        // exactly as initData does with the Intent year.
        BaseSp.getInstance().setAccountId(msg.getAccountId());

        for (int i = 0; i < yearList.size(); i++) {
            if (yearList.get(i).getYearName().equals(msg.getYear())) {
                BaseSp.getInstance().setCurYear(JSON.toJSONString(yearList.get(i)));

            }
        }

    }
}
