/*
 * Shows the details of one invoice, which the presenter fetches using the pay bill id passed in
 * the launching intent. initView binds every row view and moves the custom header below the status
 * bar, because onResume makes that bar transparent and lets content draw under it. initData then
 * asks the presenter to load, and the presenter answers through getDataSuccess or through the
 * error and empty hooks. getDataSuccess uses the invoice type to choose which sections to show,
 * then fills every text field.
 */
package com.allenex.lib.order_module;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.order_module.bean.InvoiceDetailsBean;
import com.allenex.lib.order_module.http.MyOrderApiService;
import com.allenex.lib.order_module.utils.Utils;

public class InvoiceDetailsActivity extends BaseMvpActivity<InvoiceDetailsPresenter, InvoiceDetailsContract.InvoiceDetailsView> implements InvoiceDetailsContract.InvoiceDetailsView {

    /**
     * Custom header bar. initView shifts it down by the status bar height because the toolbar is
     * turned off and the status bar is transparent.
     */
    private RelativeLayout exam_rl;
    /**
     * Row containers that getDataSuccess toggles: the consignee and delivery rows appear only for
     * paper invoices, and the invoice phone row only for electronic ones.
     */
    private LinearLayout order_ll_consigneeinformation_InvoiceDetailsActivity, order_ll_deliveryType_InvoiceDetailsActivity, order_ll_invoicePhone_InvoiceDetailsActivity;
    /**
     * Text views filled from the loaded bean; initView binds each one by id before any data can
     * arrive.
     */
    private BaseTextView order_tv_consigneeinformation_InvoiceDetailsActivity,
            order_tv_deliveryType_InvoiceDetailsActivity,
            order_tv_payBillId_InvoiceDetailsActivity,
            order_tv_invoiceType_InvoiceDetailsActivity,
            order_tv_invoiceTitle_InvoiceDetailsActivity,
            order_tv_taxpayerNo_InvoiceDetailsActivity,
            order_tv_invoiceTxt_InvoiceDetailsActivity,
            order_tv_goodsPrice_InvoiceDetailsActivity,
            order_tv_invoicePhone_InvoiceDetailsActivity,
            order_tv_consigneeName_InvoiceDetailsActivity,
            order_tv_telphone_InvoiceDetailsActivity,
            order_tv_address_InvoiceDetailsActivity,
            order_tv_logisticsMoney_InvoiceDetailsActivity,
            order_tv_logisticsNo_InvoiceDetailsActivity,
            order_btv_deliveryType_InvoiceDetailsActivity;
    /**
     * Divider lines that are hidden together with their sections for electronic invoices.
     */
    private View order_line_consigneeinformation_InvoiceDetailsActivity, order_line_deliveryType_InvoiceDetailsActivity;

    @Override
    @Nullable
    protected InvoiceDetailsPresenter initPresenter() {
        // Builds the presenter on a Retrofit service created from the shared client; the order
        // list screen uses the same API interface.
        return new InvoiceDetailsPresenter(OkHttpUtils.getRetrofit().create(MyOrderApiService.class));
    }

    @Override
    public void showDataError(String msg) {
        // Unlike showEmpty and showNetError, this does not call the base method; it clears other
        // loading indicators itself, then shows the error state with its message. The null check
        // skips all of it when there is no empty-view layout.
        hideOtherLoading();
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.showDataError();
            mEmptyViewLayout.setDataErrorGoneOrDisplay(View.VISIBLE, View.GONE);
            mEmptyViewLayout.setDataErrorMessage(msg);
        }
    }

    @Override
    public void showEmpty() {
        // Shows the base empty state, then passes VISIBLE and GONE to the empty layout's two
        // visibility settings, just as MyOrderActivity does.
        super.showEmpty();
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.setEmptyGoneOrDisplay(View.VISIBLE, View.GONE);
        }
    }

    @Override
    public void showNetError(String msg) {
        super.showNetError(msg);
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.setDataErrorGoneOrDisplay(View.VISIBLE, View.GONE);
        }
    }

    @Override
    protected boolean isShowToolBar() {
        // No framework toolbar; the layout's own header with its back image takes its place.
        return false;
    }

    @Override
    protected void onResume() {
        // Re-applied on every resume so the status bar stays transparent with light icons; with
        // fitsSystemWindows off the content starts at the top of the screen, which is why initView
        // adds a margin to the header.
        super.onResume();
        //显示状态栏
        getImmersionBar()
                .fitsSystemWindows(false)//使用该属性,必须指定状态栏颜色,不然状态栏透明,
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_activity_invoicedetails;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name in the android package and
     * returns it in pixels; being static, it needs only a Context.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        result = context.getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    @Override
    public void initView() {

        exam_rl = findViewById(R.id.exam_rl);
        // Copies the header's current width and height into new RelativeLayout params so that only
        // the top margin changes; for example, a 24 px status bar gives a 24 px top margin.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(exam_rl.getLayoutParams());
        layoutParams.topMargin = getStatusBarHeight(BaseApplication.getContext());
        exam_rl.setLayoutParams(layoutParams);
        order_ll_consigneeinformation_InvoiceDetailsActivity = findViewById(R.id.order_ll_consigneeinformation_InvoiceDetailsActivity);
        order_ll_deliveryType_InvoiceDetailsActivity = findViewById(R.id.order_ll_deliveryType_InvoiceDetailsActivity);
        order_tv_consigneeinformation_InvoiceDetailsActivity = findViewById(R.id.order_tv_consigneeinformation_InvoiceDetailsActivity);
        order_line_consigneeinformation_InvoiceDetailsActivity = findViewById(R.id.order_line_consigneeinformation_InvoiceDetailsActivity);
        order_btv_deliveryType_InvoiceDetailsActivity = findViewById(R.id.order_btv_deliveryType_InvoiceDetailsActivity);
        order_line_deliveryType_InvoiceDetailsActivity = findViewById(R.id.order_line_deliveryType_InvoiceDetailsActivity);
        order_tv_payBillId_InvoiceDetailsActivity = findViewById(R.id.order_tv_payBillId_InvoiceDetailsActivity);
        order_tv_invoiceType_InvoiceDetailsActivity = findViewById(R.id.order_tv_invoiceType_InvoiceDetailsActivity);
        order_tv_invoiceTitle_InvoiceDetailsActivity = findViewById(R.id.order_tv_invoiceTitle_InvoiceDetailsActivity);
        order_tv_taxpayerNo_InvoiceDetailsActivity = findViewById(R.id.order_tv_taxpayerNo_InvoiceDetailsActivity);
        order_tv_invoiceTxt_InvoiceDetailsActivity = findViewById(R.id.order_tv_invoiceTxt_InvoiceDetailsActivity);
        order_tv_goodsPrice_InvoiceDetailsActivity = findViewById(R.id.order_tv_goodsPrice_InvoiceDetailsActivity);
        order_tv_invoicePhone_InvoiceDetailsActivity = findViewById(R.id.order_tv_invoicePhone_InvoiceDetailsActivity);
        order_ll_invoicePhone_InvoiceDetailsActivity = findViewById(R.id.order_ll_invoicePhone_InvoiceDetailsActivity);
        order_tv_consigneeName_InvoiceDetailsActivity = findViewById(R.id.order_tv_consigneeName_InvoiceDetailsActivity);
        order_tv_telphone_InvoiceDetailsActivity = findViewById(R.id.order_tv_telphone_InvoiceDetailsActivity);
        order_tv_address_InvoiceDetailsActivity = findViewById(R.id.order_tv_address_InvoiceDetailsActivity);
        order_tv_deliveryType_InvoiceDetailsActivity = findViewById(R.id.order_tv_deliveryType_InvoiceDetailsActivity);
        order_tv_logisticsMoney_InvoiceDetailsActivity = findViewById(R.id.order_tv_logisticsMoney_InvoiceDetailsActivity);
        order_tv_logisticsNo_InvoiceDetailsActivity = findViewById(R.id.order_tv_logisticsNo_InvoiceDetailsActivity);

        ImageView exam_iv_back_MyTestActivity = findViewById(R.id.exam_iv_back_MyTestActivity);
        // The header's back image closes the screen.
        exam_iv_back_MyTestActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void initData() {
        // Reads the pay bill id extra; if the intent lacks it, the presenter receives null as the
        // id.
        mPresenter.getData(getIntent().getStringExtra("payBillId"));
    }


    @Override
    public void getDataSuccess(InvoiceDetailsBean bean) {
        // Type "3" is shown as an electronic invoice: the consignee and delivery sections hide and
        // the invoice phone row shows. Any other value, including null (the literal is the
        // receiver of equals), is shown as a paper invoice.
        if ("3".equals(bean.getInvoiceType())) {
            order_ll_consigneeinformation_InvoiceDetailsActivity.setVisibility(View.GONE);
            order_tv_consigneeinformation_InvoiceDetailsActivity.setVisibility(View.GONE);
            order_line_consigneeinformation_InvoiceDetailsActivity.setVisibility(View.GONE);
            order_ll_deliveryType_InvoiceDetailsActivity.setVisibility(View.GONE);
            order_btv_deliveryType_InvoiceDetailsActivity.setVisibility(View.GONE);
            order_line_deliveryType_InvoiceDetailsActivity.setVisibility(View.GONE);
            order_ll_invoicePhone_InvoiceDetailsActivity.setVisibility(View.VISIBLE);
            order_tv_invoiceType_InvoiceDetailsActivity.setText("电子发票");
        } else {
            // Paper invoice: shows the consignee and delivery rows and hides the invoice phone
            // row.
            order_ll_consigneeinformation_InvoiceDetailsActivity.setVisibility(View.VISIBLE);
            order_ll_deliveryType_InvoiceDetailsActivity.setVisibility(View.VISIBLE);
            order_ll_deliveryType_InvoiceDetailsActivity.setVisibility(View.VISIBLE);
            order_btv_deliveryType_InvoiceDetailsActivity.setVisibility(View.VISIBLE);
            order_line_deliveryType_InvoiceDetailsActivity.setVisibility(View.VISIBLE);
            order_ll_invoicePhone_InvoiceDetailsActivity.setVisibility(View.GONE);
            order_tv_invoiceType_InvoiceDetailsActivity.setText("纸质发票");
        }
        // Every field is filled whatever the type, so hidden rows still hold their values.
        order_tv_payBillId_InvoiceDetailsActivity.setText(bean.getPayBillId());
        order_tv_invoiceTitle_InvoiceDetailsActivity.setText(bean.getInvoiceTitle());
        order_tv_taxpayerNo_InvoiceDetailsActivity.setText(bean.getTaxpayerNo());
        order_tv_invoiceTxt_InvoiceDetailsActivity.setText(bean.getInvoiceTxt());
        // Two text sizes in pixels, read from dimension resources and handed to Utils.setPrice for
        // both amounts below.
        int dp24 = getResources().getDimensionPixelSize(R.dimen.textSize_24);
        int dp30 = getResources().getDimensionPixelSize(R.dimen.textSize_30);
        // Converts the goods price string to a double, with 0.00 as the second argument, then
        // formats it into its text view using the two sizes.
        Utils.setPrice(Utils.convertToDouble(bean.getGoodsPrice(),0.00), order_tv_goodsPrice_InvoiceDetailsActivity, dp24, dp30);
        order_tv_invoicePhone_InvoiceDetailsActivity.setText(bean.getInvoicePhone());
        order_tv_consigneeName_InvoiceDetailsActivity.setText(bean.getConsigneeName());
        order_tv_telphone_InvoiceDetailsActivity.setText(bean.getTelphone());
        order_tv_address_InvoiceDetailsActivity.setText(bean.getAddress());
        order_tv_deliveryType_InvoiceDetailsActivity.setText(bean.getDeliveryType());
        // The logistics fee goes through the same conversion and formatting as the goods price.
        Utils.setPrice(Utils.convertToDouble(bean.getLogisticsMoney(),0.00), order_tv_logisticsMoney_InvoiceDetailsActivity, dp24, dp30);
        order_tv_logisticsNo_InvoiceDetailsActivity.setText(bean.getLogisticsNo());
    }
}
