/*
 * Collects invoice details for one paid bill and submits them as an electronic or a paper invoice
 * request, paying for postage first when the server says paper delivery is charged. The bill id
 * and an optional apply flag come from the launching Intent. initData asks the presenter for the
 * bill's invoice options, and invoiceBeforeSuccess decides which invoice kinds, logistics and
 * payment controls appear; when apply is "2" it also reloads the previous application. The submit
 * button validates the form, writes the screen state into the BaseSp key-value singleton and shows
 * a confirmation fragment, and only that fragment's submit calls submitAnyInfo, which rebuilds the
 * request from BaseSp. A charged paper request then starts Alipay or WeChat Pay, and either path
 * ends in getPayStatus, whose result opens the success or the failure screen; BaseSp is cleared
 * with removeData after each successful outcome.
 */
package com.allenex.lib.buyandselect_module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.base_module.widget.BottomDialog;
import com.allenex.lib.buyandselect_module.bean.AliPayBean;
import com.allenex.lib.buyandselect_module.bean.InvoiceBeforeBean;
import com.allenex.lib.buyandselect_module.bean.PayStatusBean;
import com.allenex.lib.buyandselect_module.bean.ReapplyBeforeBean;
import com.allenex.lib.buyandselect_module.fragment.InvoiceInfoFragment;
import com.allenex.lib.buyandselect_module.http.ApplyInvoicApiService;
import com.allenex.lib.buyandselect_module.view.InvoiceHaveEditTextView;
import com.allenex.lib.buyandselect_module.view.InvoiceTypeSelectView;
import com.allenex.lib.buyandselect_module.view.showBottomDialog;
import com.allenex.lib.pay_module.PayUtils;
import com.allenex.lib.pay_module.WXRequestBean;
import com.allenex.lib.view.emptyview.EmptyViewLayout;
import com.gyf.barlibrary.ImmersionBar;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the MVP view for ApplyInvoicePresenter and as the item listener of the title-type bottom
 * dialog, so onItemClick receives the index picked there; everything else is presenter callbacks,
 * view listeners and the WeChat result receiver.
 */
@Route(path = "/buyandselect/applyinvoice_activity")
public class ApplyInvoiceActivity extends BaseMvpActivity<ApplyInvoicePresenter, ApplyInvoiceContract.ApplyInvoiceView> implements ApplyInvoiceContract.ApplyInvoiceView, showBottomDialog.ItemOnClickInterface {
    private InvoiceTypeSelectView buy_selecttype_ele_applyinvoice;
    private InvoiceTypeSelectView buy_selecttype_paper_applyinvoice;
    private RelativeLayout buy_rl_toaddress_applyinvoice;
    private BaseTextView buy_tv_noaddress_applyinvoice;
    private LinearLayout buy_ll_showaddress_applyinvoice;
    private BaseTextView buy_tv_name_applyinvoice;
    private BaseTextView buy_tv_address_applyinvoice;
    private RelativeLayout buy_rl_weixinPay_applyinvoice;
    private RelativeLayout buy_rl_aliPay_applyinvoice;
    private BaseTextView buy_tv_logisticsName_applyinvoice;
    private BaseTextView buy_tv_logisticsprice_applyinvoice;
    private LinearLayout buy_ll_paper_applyinvoice;
    private LinearLayout buy_ll_payway_applyinvoice;
    private BaseTextView buy_tv_submit_applyinvoice;
    private InvoiceHaveEditTextView buy_he_title_applyinvoice;
    private InvoiceHaveEditTextView buy_he_no_applyinvoice;
    private InvoiceHaveEditTextView buy_he_content_applyinvoice;
    private InvoiceHaveEditTextView buy_he_price_applyinvoice;
    private InvoiceHaveEditTextView buy_he_num_applyinvoice;
    private TextView buyandselect_title_headuptype;
    /**
     * Logistics type from invoiceBefore: "0" means the user pays nothing for delivery, which hides
     * the payment block, sets payWay to 3 and makes applyPaperSuccess finish without paying.
     */
    private String logisticsType;
    /**
     * Read from the Intent in initView and sent with every presenter call: invoiceBefore,
     * reapplyInvoiceInfo, the apply requests, both payments and the status query.
     */
    private String payBillId;
    /**
     * When it is "2", invoiceBeforeSuccess also requests the previous application; a non-empty
     * value is sent only with electronic requests.
     */
    private String apply;//标志申请类型
    private BaseImageView wxpay;
    private BaseImageView zfbpay;
    private BaseTextView wxpaytitle;
    private BaseTextView zfbpaytitle;
    private BaseTextView buy_selecttype_ele_prompt;//开发票时的提示
    /**
     * Bottom dialog for choosing the title type; its index runs 0 to 2 like titleType and is reset
     * from titleType each time it opens.
     */
    private showBottomDialog show;
    /**
     * Decides which tax-number check submit runs (strict for 1, optional credit-code check for 2,
     * none for 0) and whether submitAnyInfo sends taxpayerNo.
     */
    private int titleType = 1;//个人0，企业1，无纳税人识别号2.默认选择企业
    /**
     * Copied to BaseSp as payway_info in saveAndGetInfo; applyPaperSuccess then reads that key, so
     * 3 starts no payment.
     */
    private int payWay = 2;//支付方式1是支付宝，2是微信，3是不需要支付
    /**
     * Filled from the address screen result; stored in BaseSp before the address list opens and
     * sent with paper requests.
     */
    private String consigneeId;//地址id
    /**
     * Both logistics values come only from the first entry of the server list and stay null when
     * that list is empty.
     */
    private String logisticsId;//配送方式id
    private String logisticsPrice;//配送方式价格
    /**
     * Returned by PayUtils.wxPay; kept so onDestroy can dispose it.
     */
    private Disposable disposable;
    /**
     * Returned by PayUtils.aliPay; disposed in onDestroy like the WeChat one.
     */
    private Disposable disposable1;
    private LinearLayout buy_ll_business_content;//下面展开的总线性布局
    private LinearLayout buy_ll_business_info;//展开的信息布局
    private BaseTextView buy_ll_business_info_title;//展开按钮的文字
    private BaseImageView buy_ll_business_info_image;//展开的按钮图片
    private InvoiceHaveEditTextView buy_he_business_address;
    private InvoiceHaveEditTextView buy_he_business_phone;
    private InvoiceHaveEditTextView buy_he_business_bank;
    private InvoiceHaveEditTextView buy_he_business_number;
    private View station_character_view;


    /**
     * Registered in initView and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private WXPayBrocastReceiver brocastReceiver;

    /**
     * Set in onResume and cleared in onPause; the receiver queries the pay status right away only
     * while this is true.
     */
    private boolean isResume = false;
    /**
     * Set when the WeChat result broadcast arrives; if the activity was paused then, onResume runs
     * the status query, and getPayStatusSuccess clears it so the query does not repeat on later
     * resumes.
     */
    private boolean isWXpaySuccess = false;

    @Override
    protected void setEmptyView(EmptyViewLayout emptyView) {
        super.setEmptyView(emptyView);
        emptyView.setDataErrorMessage(getResources().getString(R.string.dataError));
        emptyView.setDataErrorImage(R.mipmap.pic_t);
    }

    @Override
    public void showDataError(String msg) {
        hideOtherLoading();
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.showDataError();
            mEmptyViewLayout.setDataErrorGoneOrDisplay(View.VISIBLE, View.GONE);
            mEmptyViewLayout.setDataErrorMessage("数据错误");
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
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.setDataErrorGoneOrDisplay(View.VISIBLE, View.GONE);
        }
    }

    @Override
    public void showLoading() {
        showWaiting();
    }

    @Override
    public int getLayoutId() {
        return R.layout.buyandselect_activity_applyinvoice;
    }

    @Override
    public void initView() {
        // Binds views, registers the WeChat receiver and sets the defaults (enterprise title type,
        // WeChat payment) that match the initial field values titleType 1 and payWay 2.
        initEmptyViewLayout(R.id.invoiceEmpty);
        // Local broadcast only, so the payment result must be sent through LocalBroadcastManager
        // with the same action string in the filter.
        brocastReceiver = new WXPayBrocastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.allenex.wxpayresult");
        LocalBroadcastManager.getInstance(this).registerReceiver(brocastReceiver, intentFilter);
        setToolBarTitle("申请电子发票");
        getSupportActionBar().setElevation(0);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.white));
        getToolbar().setNavigationIcon(R.drawable.buyandselecte_back_bg_selector);
        getToolbarTitle().setTextColor(Color.parseColor("#1D1D1F"));
        // payBillId must be read here because initData sends it in the first request.
        payBillId = getIntent().getStringExtra("payBillId");
        apply = getIntent().getStringExtra("apply");
        buy_tv_submit_applyinvoice = findViewById(R.id.buy_tv_submit_applyinvoice);
        buy_selecttype_ele_applyinvoice = findViewById(R.id.buy_selecttype_ele_applyinvoice);
        buy_selecttype_paper_applyinvoice = findViewById(R.id.buy_selecttype_paper_applyinvoice);
        station_character_view = findViewById(R.id.station_character_view);
        buy_he_title_applyinvoice = findViewById(R.id.buy_he_title_applyinvoice);
        buy_he_no_applyinvoice = findViewById(R.id.buy_he_no_applyinvoice);
        buy_he_content_applyinvoice = findViewById(R.id.buy_he_content_applyinvoice);
        buy_he_price_applyinvoice = findViewById(R.id.buy_he_price_applyinvoice);
        buy_he_num_applyinvoice = findViewById(R.id.buy_he_num_applyinvoice);
        buy_ll_paper_applyinvoice = findViewById(R.id.buy_ll_paper_applyinvoice);
        buy_rl_toaddress_applyinvoice = findViewById(R.id.buy_rl_toaddress_applyinvoice);
        buy_tv_noaddress_applyinvoice = findViewById(R.id.buy_tv_noaddress_applyinvoice);
        buy_ll_showaddress_applyinvoice = findViewById(R.id.buy_ll_showaddress_applyinvoice);
        buy_tv_name_applyinvoice = findViewById(R.id.buy_tv_name_applyinvoice);
        buy_tv_address_applyinvoice = findViewById(R.id.buy_tv_address_applyinvoice);
        buy_ll_payway_applyinvoice = findViewById(R.id.buy_ll_payway_applyinvoice);
        buy_rl_weixinPay_applyinvoice = findViewById(R.id.buy_rl_weixinPay_applyinvoice);
        wxpay = findViewById(R.id.wxpay);
        zfbpay = findViewById(R.id.zfbpay);
        wxpaytitle = findViewById(R.id.wxpaytitle);
        zfbpaytitle = findViewById(R.id.zfbpaytitle);
        buy_rl_aliPay_applyinvoice = findViewById(R.id.buy_rl_aliPay_applyinvoice);
        buy_tv_logisticsName_applyinvoice = findViewById(R.id.buy_tv_logisticsName_applyinvoice);
        buy_tv_logisticsprice_applyinvoice = findViewById(R.id.buy_tv_logisticsprice_applyinvoice);
        //titlebar
        buyandselect_title_headuptype = findViewById(R.id.buyandselect_title_headuptype);
        // Matches the default titleType of 1 so header and state agree before any dialog choice.
        buyandselect_title_headuptype.setText("企业发票");
        //支付方式
        //selector不起作用，还是在代码里面进行控制吧
        buy_rl_weixinPay_applyinvoice.setSelected(true);
        buy_rl_aliPay_applyinvoice.setSelected(false);
        wxpay.setSelected(true);
        zfbpay.setSelected(false);
        wxpaytitle.setTextColor(Color.parseColor("#FFFFFF"));
        zfbpaytitle.setTextColor(Color.parseColor("#1D1E1F"));

        show = new showBottomDialog();
        show.setItemOnClickInterface(this);
//开票类型
        LinearLayout buyandselect_item_headuptype = findViewById(R.id.buyandselect_item_headuptype);
        buyandselect_item_headuptype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Syncing the index on every open keeps the dialog's highlighted row equal to the
                // current titleType, including after reapplyInvoiceInfoSuccess changed it.
                show.setIndex(titleType);
                show.BottomDialog(ApplyInvoiceActivity.this);
            }
        });
//开票申请的提示信息
        buy_selecttype_ele_prompt = findViewById(R.id.buy_selecttype_ele_prompt);
//展开部分总布局
        buy_ll_business_content = findViewById(R.id.buy_ll_business_content);
//展开的布局
        buy_ll_business_info = findViewById(R.id.buy_ll_business_info);
//展开的按钮
        LinearLayout buy_ll_business_info_button = findViewById(R.id.buy_ll_business_info_button);
//展开布局的提示文字
        buy_ll_business_info_title = findViewById(R.id.buy_ll_business_info_title);
//展开布局的图片
        buy_ll_business_info_image = findViewById(R.id.buy_ll_business_info_image);
//展开布局的具体信息
        //address
        buy_he_business_address = findViewById(R.id.buy_he_business_address);
        //phone
        buy_he_business_phone = findViewById(R.id.buy_he_business_phone);
        //bank
        buy_he_business_bank = findViewById(R.id.buy_he_business_bank);
        //number
        buy_he_business_number = findViewById(R.id.buy_he_business_number);
//展开按钮的监听
        buy_ll_business_info_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the company detail block from its current visibility: VISIBLE collapses
                // to GONE and GONE expands; INVISIBLE is left alone because nothing here ever sets
                // it.
                int state = buy_ll_business_info.getVisibility();
                switch (state) {
                    case View.VISIBLE:
                        buy_ll_business_info_title.setText("展开完整信息");
                        buy_ll_business_info_image.setImageResource(R.mipmap.ico_business_down);
                        buy_ll_business_info.setVisibility(View.GONE);
                        break;
                    case View.INVISIBLE:
                        break;
                    case View.GONE:
                        buy_ll_business_info_title.setText("收起");
                        buy_ll_business_info_image.setImageResource(R.mipmap.ico_business_up);
                        buy_ll_business_info.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Together with isWXpaySuccess this catches a WeChat result that arrived while another
        // screen (the WeChat app) was in front.
        isResume = true;
        if(isWXpaySuccess){
            mPresenter.getPayStatus(payBillId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
    }

    @Override
    public void initData() {
        // Fires the request whose answer, invoiceBeforeSuccess, sets the invoice kinds, logistics
        // and submit label; the listeners below only react to later taps.
        mPresenter.invoiceBefore(payBillId);
        buy_selecttype_ele_applyinvoice.setAllClickListener(new InvoiceTypeSelectView.OnAllClickListener() {
            @Override
            public void onAllClickListener() {
                // Electronic choice: no delivery block, phone shown and required, company detail
                // block shown, and submit re-enabled because choosing paper without an address may
                // have disabled it.
                buy_selecttype_ele_applyinvoice.setIsSelect(true);
                buy_selecttype_paper_applyinvoice.setIsSelect(false);
                buy_ll_paper_applyinvoice.setVisibility(View.GONE);
                buy_he_num_applyinvoice.setVisibility(View.VISIBLE);
                buy_he_num_applyinvoice.setMustEdit(true);
                buy_tv_submit_applyinvoice.setText("提交");
                //电子票显示企业信息的展开布局
                buy_tv_submit_applyinvoice.setEnabled(true);
                buy_ll_business_content.setVisibility(View.VISIBLE);
            }
        });

        buy_selecttype_paper_applyinvoice.setAllClickListener(new InvoiceTypeSelectView.OnAllClickListener() {
            @Override
            public void onAllClickListener() {
                // Paper choice: delivery block shown, phone field hidden and no longer required,
                // company detail block hidden.
                buy_selecttype_ele_applyinvoice.setIsSelect(false);
                buy_selecttype_paper_applyinvoice.setIsSelect(true);
                buy_ll_paper_applyinvoice.setVisibility(View.VISIBLE);
                buy_he_num_applyinvoice.setVisibility(View.GONE);
                buy_he_num_applyinvoice.setMustEdit(false);
                buy_ll_business_content.setVisibility(View.GONE);
                // Only a logistics type of exactly "1" relabels the button as pay now;
                // invoiceBeforeSuccess uses that label for every type other than "0".
                if ("1".equals(logisticsType)) {
                    buy_tv_submit_applyinvoice.setText("立即支付");
                }
                //没有收货地址时纸质票不能提交
                if (StringUtil.isEmpty(BaseSp.getInstance().getValueForKey("name_info"))) {
                    buy_tv_submit_applyinvoice.setEnabled(false);
                }
            }
        });

        ButtonUtils.setClickListener(buy_rl_weixinPay_applyinvoice, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WeChat and Alipay buttons are kept mutually exclusive by hand: each listener
                // sets payWay and flips both rows' selected state and text colours.
                payWay = 2;
                buy_rl_weixinPay_applyinvoice.setSelected(true);
                buy_rl_aliPay_applyinvoice.setSelected(false);
                wxpay.setSelected(true);
                zfbpay.setSelected(false);
                wxpaytitle.setTextColor(Color.parseColor("#FFFFFF"));
                zfbpaytitle.setTextColor(Color.parseColor("#1D1E1F"));
            }
        });
        ButtonUtils.setClickListener(buy_rl_aliPay_applyinvoice, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payWay = 1;
                buy_rl_weixinPay_applyinvoice.setSelected(false);
                buy_rl_aliPay_applyinvoice.setSelected(true);
                wxpay.setSelected(false);
                zfbpay.setSelected(true);
                wxpaytitle.setTextColor(Color.parseColor("#1D1E1F"));
                zfbpaytitle.setTextColor(Color.parseColor("#FFFFFF"));
            }
        });

        ButtonUtils.setClickListener(buy_tv_submit_applyinvoice, new View.OnClickListener() {
            // Checks the required fields, then the tax or credit number and phone formats, and on
            // success shows the confirmation dialog; each failed check shows a toast and returns,
            // so nothing is saved to BaseSp.
            @Override
            public void onClick(View v) {
                //不管电子票还是纸质票，都需要检查这几项必填项
                if (buy_he_title_applyinvoice.check() && buy_he_no_applyinvoice.check() && buy_he_num_applyinvoice.check()) {
                    //如果是企业发票，则严格地验证税号。如果是无纳税人识别号，若不为空，则验证为信用代码。
                    if (titleType == 1) {
                        // Enterprise title: the number must match taxpayerNoString, for example 18
                        // upper-case letters or digits passes while 16 characters or any
                        // lower-case letter fails.
                        if (!taxpayerNoString(buy_he_no_applyinvoice.getText())) {
                            showToast("请输入正确的企业税号");
                            return;
                        }
                    }
                    if (titleType == 2) {
                        // Emptiness is tested on the trimmed text but the regex gets the raw text,
                        // so a value with leading or trailing spaces is treated as filled and then
                        // fails the 18-character check.
                        if (!StringUtil.isEmpty(buy_he_no_applyinvoice.getText().trim())) {
                            if (!creditNoString(buy_he_no_applyinvoice.getText())) {
                                showToast("请输入正确的统一社会信用代码证号");
                                return;
                            }
                        }
                    }
                    //如果手机号不为空，则必须11位且以1开头
                    if (!StringUtil.isEmpty(buy_he_num_applyinvoice.getText())) {
                        // A non-empty phone must be exactly 11 characters and start with "1"; for
                        // example "1" followed by ten digits passes, a 10-character value or one
                        // starting with "2" fails.
                        if (buy_he_num_applyinvoice.getText().length() != 11 || !buy_he_num_applyinvoice.getText().startsWith("1")) {
                            showToast("请输入正确的手机号");
                            return;
                        }
                    }
                    // saveAndGetInfo fills this empty map and returns the same object, which the
                    // confirmation fragment displays.
                    Map<String, String> map = new HashMap<>();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    BottomDialog dialog = new BottomDialog();
                    InvoiceInfoFragment invoiceInfoFragment = InvoiceInfoFragment.getInstance(saveAndGetInfo(map));
                    invoiceInfoFragment.setOnSubmitClickListener(new InvoiceInfoFragment.OnSubmitClickListener() {
                        @Override
                        public void onSubmitClickListener(View v) {
                            // The actual request is sent only from the confirmation fragment's
                            // submit, after the user has reviewed the saved values.
                            submitAnyInfo();
                        }
                    });
                    dialog.setFragment(invoiceInfoFragment);
                    dialog.show(fragmentManager, "CenterDialog");
                } else {
                    showToast("请完善必填项信息");
                }
            }
        });

        ButtonUtils.setClickListener(buy_rl_toaddress_applyinvoice, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit button's enabled state doubles as the has-address signal here:
                // enabled goes to the address list with the current consigneeId stored in BaseSp,
                // disabled goes to the add-address screen; both use request code 99 and come back
                // through onActivityResult.
                if (buy_tv_submit_applyinvoice.isEnabled()) {
                    BaseSp.getInstance().setValueForKey("consigneeId", consigneeId);
                    RouterUtils.goAddressList(ApplyInvoiceActivity.this, 99);
                } else {
                    RouterUtils.goAddAddressList(ApplyInvoiceActivity.this, 99, "add");
                }
            }
        });

    }

    /**
     * 纳税人识别号验证：15位、18位或20位大写字母或数字
     */
    private boolean taxpayerNoString(String number) {
        // The alternatives accept only lengths 15, 18 or 20 of A-Z and 0-9; the anchors on each
        // branch make matches() reject any other length, such as 17.
        String regex = "^[A-Z0-9]{15}$|^[A-Z0-9]{18}$|^[A-Z0-9]{20}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(number);
        Boolean isValid = matcher.matches();
        return isValid;
    }

    /**
     * 统一社会信用代码证号验证：18位大写字母或数字
     */
    private boolean creditNoString(String number) {
        // Same character set as taxpayerNoString but length 18 only.
        String regex = "^[A-Z0-9]{18}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(number);
        Boolean isValid = matcher.matches();
        return isValid;
    }


    @Override
    public void onItemClick(View v, int index) {
        String status;
        // Index 1 is the enterprise type; any other index clears the four company fields and
        // collapses the detail block so no company data leaks into a personal or no-tax-number
        // request.
        if (index != 1) {
            //不是企业则隐藏企业信息部分并清空内容
            buy_ll_business_content.setVisibility(View.GONE);
            buy_he_business_address.setText("");
            buy_he_business_phone.setText("");
            buy_he_business_bank.setText("");
            buy_he_business_number.setText("");
            buy_ll_business_info_title.setText("展开完整信息");
            buy_ll_business_info_image.setImageResource(R.mipmap.ico_business_down);
            //只要不是企业发票，完整信息部分就要收起来。无论是电子还是纸质票
            buy_ll_business_info.setVisibility(View.GONE);
        } else {
            // The company block is shown again only for an electronic invoice; for paper it stays
            // hidden as set by the paper listener.
            status = buy_selecttype_ele_applyinvoice.isSelect() ? "1" : "2";
            if ("1".equals(status)) {
                buy_ll_business_content.setVisibility(View.VISIBLE);
            }
        }
        // Each case clears the number field and sets its label and whether it is required; the
        // phone is required only when the paper kind is not selected, matching the electronic and
        // paper listeners.
        switch (index) {
            case 0:
                buyandselect_title_headuptype.setText("个人发票");
                titleType = 0;
                buy_he_no_applyinvoice.setText("");
                buy_he_no_applyinvoice.setVisibility(View.GONE);
                buy_he_no_applyinvoice.setMustEdit(false);
                buy_he_title_applyinvoice.setMustEdit(true);
                if (buy_selecttype_paper_applyinvoice.isSelect()) {
                    buy_he_num_applyinvoice.setMustEdit(false);
                } else {
                    buy_he_num_applyinvoice.setMustEdit(true);
                }
                break;
            case 1:
                buyandselect_title_headuptype.setText("企业发票");
                titleType = 1;
                buy_he_no_applyinvoice.setText("");
                buy_he_no_applyinvoice.setKeyText("税        号");
                buy_he_no_applyinvoice.setHintText("请输入税号");
                buy_he_no_applyinvoice.setVisibility(View.VISIBLE);
                buy_he_no_applyinvoice.setMustEdit(true);
                buy_he_title_applyinvoice.setMustEdit(true);
                if (buy_selecttype_paper_applyinvoice.isSelect()) {
                    buy_he_num_applyinvoice.setMustEdit(false);
                } else {
                    buy_he_num_applyinvoice.setMustEdit(true);
                }
                break;
            case 2:
//                无纳税人识别号时税号一栏改为选填的统一社会信用代码证号
                buyandselect_title_headuptype.setText("无纳税人识别号发票");
                titleType = 2;
                buy_he_no_applyinvoice.setText("");
                buy_he_no_applyinvoice.setKeyText("统一社会\n信用代码\n证号");
                buy_he_no_applyinvoice.setHintText("请输入统一社会信用代码证号");
                buy_he_no_applyinvoice.setVisibility(View.VISIBLE);
                buy_he_no_applyinvoice.setMustEdit(false);
                buy_he_title_applyinvoice.setMustEdit(true);
                if (buy_selecttype_paper_applyinvoice.isSelect()) {
                    buy_he_num_applyinvoice.setMustEdit(false);
                } else {
                    buy_he_num_applyinvoice.setMustEdit(true);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 从缓存读取信息，按电子票或纸质票提交开票申请
     */
    private void submitAnyInfo() {
        Map<String, String> submitMap = new HashMap<>();//传参
        // type_info was written from the current selection by saveAndGetInfo just before the
        // confirmation dialog opened, so this branch follows what the user saw: "1" electronic,
        // anything else paper.
        if ("1".equals(BaseSp.getInstance().getValueForKey("type_info"))) {
            //电子
            submitMap.put("payBillId", payBillId);
            submitMap.put("titleType", BaseSp.getInstance().getValueForKey("titletype_info"));
            if (!StringUtil.isEmpty(BaseSp.getInstance().getValueForKey("title_info"))) {
                submitMap.put("invoiceTitle", BaseSp.getInstance().getValueForKey("title_info"));
            }
            // taxpayerNo is sent always for enterprise, only when non-empty for type 2 and never
            // for personal; the live titleType field and the saved titletype_info agree because
            // saveAndGetInfo copied one into the other.
            if (titleType == 1) {
                submitMap.put("taxpayerNo", BaseSp.getInstance().getValueForKey("no_info"));
            }
            if (titleType == 2) {
                if (!TextUtils.isEmpty(BaseSp.getInstance().getValueForKey("no_info"))) {
                    submitMap.put("taxpayerNo", BaseSp.getInstance().getValueForKey("no_info"));
                }
            }
            //电子和纸质票的手机号读取不同的缓存。
            submitMap.put("invoicePhone", BaseSp.getInstance().getValueForKey("num_info"));
            // The device token is added only to electronic requests.
            submitMap.put("deviceToken", BaseSp.getInstance().getDeviceToken());
            //这四个字段选填的，如果没有任何一个则不回传给后台
            if (!TextUtils.isEmpty(BaseSp.getInstance().getValueForKey("unitAddress"))) {
                submitMap.put("unitAddress", BaseSp.getInstance().getValueForKey("unitAddress"));
            }
            if (!TextUtils.isEmpty(BaseSp.getInstance().getValueForKey("unitTel"))) {
                submitMap.put("unitTel", BaseSp.getInstance().getValueForKey("unitTel"));
            }
            if (!TextUtils.isEmpty(BaseSp.getInstance().getValueForKey("unitBank"))) {
                submitMap.put("unitBank", BaseSp.getInstance().getValueForKey("unitBank"));
            }
            if (!TextUtils.isEmpty(BaseSp.getInstance().getValueForKey("bankNo"))) {
                submitMap.put("bankNo", BaseSp.getInstance().getValueForKey("bankNo"));
            }
            //只有带申请类型进入开票时才传这个字段
            if (!TextUtils.isEmpty(apply)) {
                submitMap.put("apply", apply);
            }
            mPresenter.applyEle(submitMap);
        } else {
            //纸质
            submitMap.put("payBillId", payBillId);
            submitMap.put("titleType", BaseSp.getInstance().getValueForKey("titletype_info"));
            if (!StringUtil.isEmpty(BaseSp.getInstance().getValueForKey("title_info"))) {
                submitMap.put("invoiceTitle", BaseSp.getInstance().getValueForKey("title_info"));
            }
            if (titleType == 1) {
                submitMap.put("taxpayerNo", BaseSp.getInstance().getValueForKey("no_info"));
            }
            if (titleType == 2) {
                if (!TextUtils.isEmpty(BaseSp.getInstance().getValueForKey("no_info"))) {
                    submitMap.put("taxpayerNo", BaseSp.getInstance().getValueForKey("no_info"));
                }
            }
            // Paper uses the phone of the chosen delivery address, which onActivityResult stored
            // as numaddress_info, not the phone field on the form.
            submitMap.put("invoicePhone", BaseSp.getInstance().getValueForKey("numaddress_info"));
            // payway_info comes from payWay via saveAndGetInfo; consigneeId and logisticsId are
            // taken straight from the fields, not from BaseSp.
            submitMap.put("payWay", BaseSp.getInstance().getValueForKey("payway_info"));
            submitMap.put("consigneeId", consigneeId);
            submitMap.put("logisticsId", logisticsId);
            mPresenter.applyPaper(submitMap);
        }
    }

    /**
     * 保存界面所有信息并且返回，然后从sp里面取值
     */
    private Map<String, String> saveAndGetInfo(Map<String, String> map) {
        //可能是直接进来的，没有选择过任何的开票方式，然后提交的时候是按照初始化来的
        //此处保险起见重新赋值
        BaseSp.getInstance().setValueForKey("type_info", buy_selecttype_ele_applyinvoice.isSelect() ? "1" : "2");
//        支付方式、开票类型、配送方式价钱、配送方式类别可能没有选择过，这里保险起见
        //再次保存
        BaseSp.getInstance().setValueForKey("payway_info", payWay + "");
        // These five values are copied from fields so submitAnyInfo and applyPaperSuccess see the
        // current choice even if the user never touched the related controls.
        BaseSp.getInstance().setValueForKey("titletype_info", titleType + "");

        BaseSp.getInstance().setValueForKey("logisticsprice_info", logisticsPrice);
        BaseSp.getInstance().setValueForKey("logisticsType_info", logisticsType);//0为不需要支付
//        从缓存中读取信息
        map.put("type_info", BaseSp.getInstance().getValueForKey("type_info"));
        // The other keys read here (title, number, content, price, phone and the four company
        // fields) are not written anywhere in this class, so the map shows whatever is stored
        // under them; address keys come from onActivityResult.
        map.put("title_info", BaseSp.getInstance().getValueForKey("title_info"));
        map.put("no_info", BaseSp.getInstance().getValueForKey("no_info"));
        map.put("content_info", BaseSp.getInstance().getValueForKey("content_info"));
        map.put("price_info", BaseSp.getInstance().getValueForKey("price_info"));
        map.put("num_info", BaseSp.getInstance().getValueForKey("num_info"));
        map.put("payway_info", BaseSp.getInstance().getValueForKey("payway_info"));
        map.put("logisticsprice_info", BaseSp.getInstance().getValueForKey("logisticsprice_info"));

        map.put("address_info", BaseSp.getInstance().getValueForKey("address_info"));
        map.put("name_info", BaseSp.getInstance().getValueForKey("name_info"));

        map.put("numaddress_info", BaseSp.getInstance().getValueForKey("numaddress_info"));
        map.put("logisticsType_info", BaseSp.getInstance().getValueForKey("logisticsType_info"));

//        这四个字段选填
        map.put("unitAddress", BaseSp.getInstance().getValueForKey("unitAddress"));
        map.put("unitTel", BaseSp.getInstance().getValueForKey("unitTel"));
        map.put("unitBank", BaseSp.getInstance().getValueForKey("unitBank"));
        map.put("bankNo", BaseSp.getInstance().getValueForKey("bankNo"));
        return map;
    }


    @Nullable
    @Override
    protected ApplyInvoicePresenter initPresenter() {
        // Presenter calls go through a Retrofit implementation of ApplyInvoicApiService built from
        // the shared OkHttpUtils client.
        return new ApplyInvoicePresenter(OkHttpUtils.getRetrofit().create(ApplyInvoicApiService.class));
    }

    /**
     * invoiceType picks the offered kinds: "0" both with electronic preselected, "1" electronic
     * only, "2" paper only, "3" neither plus the server message; any other value leaves the
     * selection untouched. Logistics, submit label and, when apply is "2", the reapply request
     * follow.
     */
    @Override
    public void invoiceBeforeSuccess(InvoiceBeforeBean bean) {
        //开票种类
        if ("0".equals(bean.getInvoiceType())) {
            // With both kinds visible the spacer view is removed; with only one kind it is kept
            // INVISIBLE so the single option keeps its layout position.
            station_character_view.setVisibility(View.GONE);
            buy_selecttype_ele_applyinvoice.setVisibility(View.VISIBLE);
            buy_selecttype_paper_applyinvoice.setVisibility(View.VISIBLE);
            buy_selecttype_ele_applyinvoice.setIsSelect(true);
            buy_selecttype_paper_applyinvoice.setIsSelect(false);
        } else if ("1".equals(bean.getInvoiceType())) {
            buy_selecttype_ele_applyinvoice.setVisibility(View.VISIBLE);
            buy_selecttype_paper_applyinvoice.setVisibility(View.GONE);
            station_character_view.setVisibility(View.INVISIBLE);
            buy_selecttype_ele_applyinvoice.setIsSelect(true);
            buy_selecttype_paper_applyinvoice.setIsSelect(false);
        } else if ("2".equals(bean.getInvoiceType())) {
            buy_selecttype_ele_applyinvoice.setVisibility(View.GONE);
            buy_selecttype_paper_applyinvoice.setVisibility(View.VISIBLE);
            station_character_view.setVisibility(View.INVISIBLE);
            buy_selecttype_ele_applyinvoice.setIsSelect(false);
            buy_selecttype_paper_applyinvoice.setIsSelect(true);
        } else if ("3".equals(bean.getInvoiceType())) {
            if (!StringUtil.isEmpty(bean.getInvoiceMsg())) {
                showToast(bean.getInvoiceMsg());
            }
            //不可用状态
            station_character_view.setVisibility(View.GONE);
            buy_selecttype_ele_applyinvoice.setVisibility(View.GONE);
            buy_selecttype_paper_applyinvoice.setVisibility(View.GONE);
            buy_selecttype_ele_applyinvoice.setIsSelect(false);
            buy_selecttype_paper_applyinvoice.setIsSelect(false);
        }
        //发票信息
        buy_he_content_applyinvoice.setText(bean.getInvoiceTxt());
        // Price and content come from the bill; in a reapply flow reapplyInvoiceInfoSuccess later
        // overwrites the price with the previously requested amount.
        buy_he_price_applyinvoice.setText(bean.getGoodsPrice());
        //物流信息
        if (bean.getLogisticsList().size() > 0) {
            // Only the first logistics option is used; no choice among several is offered.
            buy_tv_logisticsName_applyinvoice.setText(bean.getLogisticsList().get(0).getLogisticsName());
            buy_tv_logisticsprice_applyinvoice.setText(bean.getLogisticsList().get(0).getLogisticsPrice());
            logisticsId = bean.getLogisticsList().get(0).getLogisticsId();
            logisticsPrice = bean.getLogisticsList().get(0).getLogisticsPrice();
        }
        logisticsType = bean.getLogisticsType();
        // A free delivery sets payWay 3 and hides payment; any other value keeps the user's
        // payment choice and labels the button as pay now.
        if ("0".equals(logisticsType)) {
            payWay = 3;
            // 0：不需要用户支付
            buy_selecttype_paper_applyinvoice.setTip("3-5天可送达");
            buy_ll_payway_applyinvoice.setVisibility(View.GONE);
            buy_tv_submit_applyinvoice.setText("提交");
        } else {
            buy_selecttype_paper_applyinvoice.setTip("请自行支付邮寄费用");
            buy_tv_submit_applyinvoice.setText("立即支付");
        }
        // This runs after the logistics block, so an electronic selection always ends with the
        // plain submit label and no delivery section whatever the logistics type.
        if (buy_selecttype_ele_applyinvoice.isSelect()) {
            //电子票不需要物流和支付
            buy_ll_paper_applyinvoice.setVisibility(View.GONE);
            buy_he_num_applyinvoice.setVisibility(View.VISIBLE);
            buy_tv_submit_applyinvoice.setText("提交");
        } else {
            buy_ll_paper_applyinvoice.setVisibility(View.VISIBLE);
            buy_he_num_applyinvoice.setVisibility(View.GONE);
        }
        //       重新申请进入页面，需要回读之前的开票信息。
        if ("2".equals(apply)) {
            // In the reapply flow the company block is decided by reapplyInvoiceInfoSuccess
            // instead of the else branch below.
            mPresenter.reapplyInvoiceInfo(payBillId);
        } else {
            String status = buy_selecttype_ele_applyinvoice.isSelect() ? "1" : "2";
            if ("1".equals(status)) {
//            只要是电子票，展开的布局即刻显示出来
                buy_ll_business_content.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Restores the previous application onto the form. A null title type falls back to the
     * personal layout without filling fields; otherwise the exception text, title type, dialog
     * index, field values and, for an electronic enterprise invoice, the company details are
     * restored.
     */
    @Override
    public void reapplyInvoiceInfoSuccess(ReapplyBeforeBean bean) {
        //开票种类
        if (bean.getTitleType() == null) {
            buyandselect_title_headuptype.setText("个人发票");
            titleType = 0;
            buy_he_no_applyinvoice.setText("");
            buy_he_no_applyinvoice.setVisibility(View.GONE);
            buy_he_no_applyinvoice.setMustEdit(false);
            buy_he_title_applyinvoice.setMustEdit(true);
            if (buy_selecttype_paper_applyinvoice.isSelect()) {
                buy_he_num_applyinvoice.setMustEdit(false);
            } else {
                buy_he_num_applyinvoice.setMustEdit(true);
            }
        } else {
            //有异常信息则显示提示，否则隐藏
            if (!TextUtils.isEmpty(bean.getException())) {
                // Shows the server exception text above the form when there is one and clears it
                // otherwise, so an old message never stays visible.
                buy_selecttype_ele_prompt.setVisibility(View.VISIBLE);
                buy_selecttype_ele_prompt.setText(bean.getException());
            } else {
                buy_selecttype_ele_prompt.setVisibility(View.GONE);
                buy_selecttype_ele_prompt.setText("");
            }
            //        根据抬头类型回显
            switch (bean.getTitleType()) {
                case "0":
                    buyandselect_title_headuptype.setText("个人发票");
                    titleType = 0;
                    // Each case also sets the dialog index so that the index and titleType start
                    // out in step.
                    show.setIndex(0);
                    buy_he_no_applyinvoice.setVisibility(View.GONE);
                    buy_he_no_applyinvoice.setMustEdit(false);
                    break;
                case "1":
                    buyandselect_title_headuptype.setText("企业发票");
                    titleType = 1;
                    show.setIndex(1);
                    buy_he_no_applyinvoice.setKeyText("税        号");
                    buy_he_no_applyinvoice.setHintText("请输入税号");
                    buy_he_no_applyinvoice.setVisibility(View.VISIBLE);
                    buy_he_no_applyinvoice.setMustEdit(true);
                    break;
                case "2":
                    buyandselect_title_headuptype.setText("无纳税人识别号发票");
                    titleType = 2;
                    show.setIndex(2);
                    buy_he_no_applyinvoice.setMustEdit(false);
                    buy_he_no_applyinvoice.setKeyText("统一社会\n信用代码\n证号");
                    buy_he_no_applyinvoice.setHintText("请输入统一社会信用代码证号");
                    buy_he_no_applyinvoice.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            //        企业发票名称
            buy_he_title_applyinvoice.setText(bean.getInvoiceTitle());
            //        企业发票号
            buy_he_no_applyinvoice.setText(bean.getTaxpayerNo());
            //        价格
            buy_he_price_applyinvoice.setText(bean.getInvoiceMoney());
            //        手机号
            buy_he_num_applyinvoice.setText(bean.getInvoicePhone());
            //        如果是企业
            switch (bean.getTitleType()) {
                // Only an electronic enterprise invoice shows the company block; the detail part
                // is expanded when at least one of the four saved values is non-empty, for example
                // just a bank name is enough.
                case "1":
                    String status = buy_selecttype_ele_applyinvoice.isSelect() ? "1" : "2";
                    if ("1".equals(status)) {
//            只要是电子票，展开的布局即刻显示出来，如果有企业信息，按钮变为收起
                        buy_ll_business_content.setVisibility(View.VISIBLE);
                        buy_he_business_address.setText(bean.getUnitAddress());
                        buy_he_business_phone.setText(bean.getUnitTel());
                        buy_he_business_bank.setText(bean.getUnitBank());
                        buy_he_business_number.setText(bean.getBankNo());
                        if ((!TextUtils.isEmpty(bean.getUnitAddress())) || (!TextUtils.isEmpty(bean.getUnitTel())) || (!TextUtils.isEmpty(bean.getUnitBank())) || (!TextUtils.isEmpty(bean.getBankNo()))) {
                            buy_ll_business_info_title.setText("收起");
                            buy_ll_business_info_image.setImageResource(R.mipmap.ico_business_up);
                            buy_ll_business_info.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                default:
                    // Every other title type hides the company block, as onItemClick does for
                    // non-enterprise choices.
                    buy_ll_business_content.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void applyEleSuccess() {
        // removeData clears the shared BaseSp values so the next application starts without this
        // one's data.
        BaseSp.getInstance().removeData();
        showToast("提交成功");
        finish();
    }

    @Override
    public void applyPaperSuccess() {
        // Free delivery finishes like an electronic request; otherwise the saved payway_info picks
        // Alipay for "1" or WeChat for "2", and any other value starts no payment.
        if ("0".equals(logisticsType)) {
            BaseSp.getInstance().removeData();
            showToast("提交成功");
            finish();
        } else {
            if ("1".equals(BaseSp.getInstance().getValueForKey("payway_info"))) {
                mPresenter.aliPay(payBillId);
            } else if ("2".equals(BaseSp.getInstance().getValueForKey("payway_info"))) {
                mPresenter.wxPay(payBillId);
            }
        }
    }

    @Override
    public void getAliPayBeanSuccess(AliPayBean bean) {
        // PayUtils.aliPay hands the SDK result map to the consumer; the resultStatus value decides
        // whether to ask the server for the real status, open the failure screen or just notify.
        disposable1 = PayUtils.aliPay(bean.getContent(), ApplyInvoiceActivity.this, new Consumer<Map<String, String>>() {
            @Override
            public void accept(Map<String, String> stringStringMap) throws Exception {
                String resultStatus = stringStringMap.get("resultStatus");
                switch (resultStatus) {
                    case "9000":
                        //交易成功，以接口查询的支付状态为准
                        mPresenter.getPayStatus(payBillId);
                        break;
                    case "4000":
                        // 4000, and any code not listed below through the default branch, goes
                        // straight to the failure screen without a server query.
                        RouterUtils.goFail(payBillId);
                        break;
                    case "5000":
                        //重复请求
                        mPresenter.getPayStatus(payBillId);
                        break;
                    case "6001":
                        //中途取消
                        break;
                    // 6002 only shows a network toast and leaves the user on the form to try
                    // again.
                    case "6002":
                        showToast("网络异常");
                        break;
                    case "6004":
                        //支付结果未知，有可能已经支付成功，去接口查询是否支付成功
                        mPresenter.getPayStatus(payBillId);
                        break;
                    case "8000":
                        //支付结果未知，有可能已经支付成功，去接口查询是否支付成功
                        mPresenter.getPayStatus(payBillId);
                        break;
                    default:
                        RouterUtils.goFail(payBillId);
                        break;
                }
            }
        });
    }

    /**
     * msg is the server's JSON order for WeChat; its "package" field goes to setPackageX. The
     * outcome arrives later as the com.allenex.wxpayresult broadcast, not through this call.
     */
    @Override
    public void wxPaySuccess(String msg) {
        WXRequestBean bean = new WXRequestBean();
        // The order JSON is parsed with fastjson and each field copied to the request bean by
        // name; a key missing from msg leaves that bean field null.
        JSONObject resultObj = JSON.parseObject(msg);
        bean.setAppid(resultObj.getString("appid"));
        bean.setNoncestr(resultObj.getString("noncestr"));
        bean.setPackageX(resultObj.getString("package"));
        bean.setPartnerid(resultObj.getString("partnerid"));
        bean.setPrepayid(resultObj.getString("prepayid"));
        bean.setSign(resultObj.getString("sign"));
        bean.setTimestamp(resultObj.getString("timestamp"));
        // The SDK call returns at once; the result comes back only through WXPayBrocastReceiver.
        disposable = PayUtils.wxPay(ApplyInvoiceActivity.this, bean);
    }

    @Override
    public void getPayStatusSuccess(PayStatusBean msg) {
        // Clearing the flag first stops onResume from querying again after the success or failure
        // screen returns here.
        isWXpaySuccess = false;
        showContent();
        // Only code "1" counts as paid: BaseSp is cleared and the success activity opens; any
        // other code opens the failure route.
        if ("1".equals(msg.getCode())) {
            BaseSp.getInstance().removeData();
            Intent intent = new Intent(ApplyInvoiceActivity.this, InvoicePaySuccActivity.class);
            startActivity(intent);
        } else {
            //支付失败
            RouterUtils.goFail(payBillId);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes both payment subscriptions and removes the receiver registered in initView so
        // no callback reaches a destroyed activity.
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
        if (disposable1 != null) {
            disposable1.dispose();
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(brocastReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 9 means an address was picked: submit is re-enabled, the address card is
        // shown and the phone, address and name are stored in BaseSp for the paper request and the
        // paper-kind check.
        if (resultCode == 9) {
            //选择了地址
            buy_tv_submit_applyinvoice.setEnabled(true);
            buy_tv_noaddress_applyinvoice.setVisibility(View.GONE);
            buy_ll_showaddress_applyinvoice.setVisibility(View.VISIBLE);
            // data is read without a null check, so this path expects the address screen to always
            // return an Intent with result 9.
            consigneeId = data.getStringExtra("consigneeId");
            buy_tv_name_applyinvoice.setText(data.getStringExtra("consigneeName") + "      " + data.getStringExtra("phone"));
            // Parts are joined with no separator, e.g. "A" + "B" + "C" + "D" gives "ABCD"; the
            // name line is name, six spaces, then phone.
            String address = data.getStringExtra("province") + data.getStringExtra("city") + data.getStringExtra("area") + data.getStringExtra("address");
            buy_tv_address_applyinvoice.setText(address);
            BaseSp.getInstance().setValueForKey("numaddress_info", data.getStringExtra("phone"));
            BaseSp.getInstance().setValueForKey("address_info", address);
            BaseSp.getInstance().setValueForKey("name_info", data.getStringExtra("consigneeName"));
        } else if (resultCode == 10) {
            //地址有变动
            String ChangeFlag = BaseSp.getInstance().getValueForKey("flag");
            // For result 10 the BaseSp key "flag" decides: "1" clears the address and disables
            // submit, any other non-empty value applies the returned address like result 9, and an
            // empty flag changes nothing; the flag is reset afterwards so a stale value is not
            // reused.
            if (!StringUtil.isEmpty(ChangeFlag)) {
                if ("1".equals(ChangeFlag)) {
//                    无地址
                    buy_tv_submit_applyinvoice.setEnabled(false);
                    buy_tv_noaddress_applyinvoice.setVisibility(View.VISIBLE);
                    buy_ll_showaddress_applyinvoice.setVisibility(View.GONE);
                    BaseSp.getInstance().setValueForKey("numaddress_info", "");
                    BaseSp.getInstance().setValueForKey("address_info", "");
                    BaseSp.getInstance().setValueForKey("name_info", "");
                } else {
//                    选择了地址
                    buy_tv_submit_applyinvoice.setEnabled(true);
                    buy_tv_noaddress_applyinvoice.setVisibility(View.GONE);
                    buy_ll_showaddress_applyinvoice.setVisibility(View.VISIBLE);
                    consigneeId = data.getStringExtra("consigneeId");
                    buy_tv_name_applyinvoice.setText(data.getStringExtra("consigneeName") + "      " + data.getStringExtra("phone"));
                    String address = data.getStringExtra("province") + data.getStringExtra("city") + data.getStringExtra("area") + data.getStringExtra("address");
                    buy_tv_address_applyinvoice.setText(address);
                    BaseSp.getInstance().setValueForKey("numaddress_info", data.getStringExtra("phone"));
                    BaseSp.getInstance().setValueForKey("address_info", address);
                    BaseSp.getInstance().setValueForKey("name_info", data.getStringExtra("consigneeName"));
                }
                //每次不管什么情况都需要重置一下标志位
                BaseSp.getInstance().setValueForKey("flag", "");
            }
        }
    }

    /**
     * 其他地方登录
     *
     * @param msg
     */
    @Override
    public void userLoginOtherPlace(String msg) {
        // Hides the loading view first, then lets the app provider show its login-elsewhere dialog
        // with the server message.
        hideOtherLoading();
        ((BaseApplication) BaseApplication.getContext()).getAppProvider().showDialog(this, msg);
    }

    /**
     * Receives the WeChat payment broadcast; the receiver only records it and asks for the status,
     * never reading any extras from the Intent.
     */
    public class WXPayBrocastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the action is checked; the actual payment result always comes from the server
            // via getPayStatus.
            if (intent.getAction().equals("com.allenex.wxpayresult")) {
                isWXpaySuccess = true;
                // While paused the flag alone is kept, and onResume issues the query once the
                // activity is in front again.
                if(isResume){
                    mPresenter.getPayStatus(payBillId);
                }
            }
        }
    }

    @Override
    protected void setStatusBarColor(ImmersionBar barProperties) {
        // Dark status bar icons on a white status bar, matching the white toolbar set in initView.
        barProperties.statusBarDarkFont(true, 0.2f).fitsSystemWindows(true)//使用该属性,必须指定状态栏颜色
                .statusBarColor(R.color.white).init();
    }

}
