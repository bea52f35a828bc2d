/*
 * Lets the user verify a phone number with a code. A send-code tap validates the number, starts a
 * 60-second countdown on the button and asks the presenter for a code, and a bind tap passes the
 * number and code to the presenter. The presenter calls bindPhone back on success, which stores
 * the phone flag and routes onward using three intent extras read in initData. The countdown is a
 * Runnable that reposts itself on the Handler and changes the shared count field; onDestroy
 * removes it. Back from the toolbar or the hardware key is handed to the app provider.
 */
package com.allenex.lib.buyandselect_module;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.view.BaseEditText;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.buyandselect_module.bean.PhoneCodeBean;
import com.allenex.lib.buyandselect_module.http.BindPhoneApiService;
import com.allenex.lib.buyandselect_module.util.ClickUtil;

@Route(path = "/buyandselect/bindphone_activity")
public class BindPhoneActivity extends BaseMvpActivity<BindPhonePresenter, BindPhoneContract.BindPhoneView> implements BindPhoneContract.BindPhoneView, View.OnClickListener {


    private BaseEditText buyandselect_et_phoneno_bindphoneactivity;
    private BaseEditText buyandselect_et_phonecode_bindphoneactivity;
    private BaseTextView buyandselect_tv_getcode_bindphoneactivity;
    private BaseTextView buyandselect_tv_bind_bindphoneactivity;
    /**
     * Passed on to ApproveActivity and to the back handler, and picks the route: "1" goes to
     * "home", anything else, including null, goes to "study".
     */
    private String fromFlag;
    private String isAppFaceCheck;//isAppFaceCheck:1:要进行app签约认证
    private String faceFlag; //faceFlag:0:没有进行签约认证

    @Override
    public int getLayoutId() {
        return R.layout.buyandselect_activity_bindphone;
    }

    @Override
    public void initView() {
        getSupportActionBar().setElevation(0.f);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.white));
        getToolbar().setNavigationIcon(R.drawable.buyandselecte_back_bg_selector);
        getToolbarTitle().setTextColor(Color.parseColor("#1D1D1F"));
        buyandselect_et_phoneno_bindphoneactivity = (BaseEditText) findViewById(R.id.buyandselect_et_phoneno_bindphoneactivity);
        buyandselect_et_phonecode_bindphoneactivity = (BaseEditText) findViewById(R.id.buyandselect_et_phonecode_bindphoneactivity);
        buyandselect_tv_getcode_bindphoneactivity = (BaseTextView) findViewById(R.id.buyandselect_tv_getcode_bindphoneactivity);
        buyandselect_tv_bind_bindphoneactivity = (BaseTextView) findViewById(R.id.buyandselect_tv_bind_bindphoneactivity);

        buyandselect_tv_bind_bindphoneactivity.setOnClickListener(this);
        buyandselect_tv_getcode_bindphoneactivity.setOnClickListener(this);

    }


    @Override
    public void initData() {
        setToolBarTitle("手机验证");
        // Any of the three extras may be missing and stay null; later checks use "1".equals(...)
        // or "0".equals(...), so a null just fails the comparison.
        isAppFaceCheck = getIntent().getStringExtra("isAppFaceCheck");
        faceFlag = getIntent().getStringExtra("faceFlag");
        fromFlag=getIntent().getStringExtra("fromFlag");
    }

    @Override
    public void showLoading() {
        showWaiting();
    }

    @Override
    public void getPhoneCode(PhoneCodeBean bean) {

    }

    @Override
    public void bindPhone() {
        // Runs only after the presenter's bind request succeeds; the flag is stored first,
        // whichever branch follows.
        BaseSp.getInstance().setPhoneflag("1");

        // ApproveActivity opens only when the face check is required ("1") and not yet done ("0"),
        // and this activity then finishes so back does not return here; in every other case the
        // user is routed home instead.
        if ("1".equals(isAppFaceCheck)&&"0".equals(faceFlag)){

            Intent intent = new Intent(this, ApproveActivity.class);
            intent.putExtra("fromFlag",fromFlag);
            startActivity(intent);
            finish();

        } else {
            if ("1".equals(fromFlag)){
                RouterUtils.goHome("home");
            }else {
                RouterUtils.goHome("study");
            }

        }

    }

    @Nullable
    @Override
    protected BindPhonePresenter initPresenter() {
        // Builds the Retrofit proxy from the shared client and gives it to the presenter, which
        // sends both requests.
        return new BindPhonePresenter(OkHttpUtils.getRetrofit().create(BindPhoneApiService.class));
    }


      /**
       *  倒计时60秒
       */
    public int count = 60;

    /**
     * The Handler is created with the activity on the main thread, so run can update views; count
     * holds the seconds left and only run and its reset change it.
     */
    Handler handler = new Handler();

    Runnable run = new Runnable() {

        @Override
        public void run() {

            // Each tick lowers count before checking it, so the first tick, one second after the
            // tap, shows 59s. After the 59th tick count reaches 0, the button is restored and
            // count goes back to 60 for the next request; ticks stop reposting at that point.
            count--;

            if (count == 0) {
                buyandselect_tv_getcode_bindphoneactivity.setEnabled(true);
                buyandselect_tv_getcode_bindphoneactivity.setFocusable(true);
                buyandselect_tv_getcode_bindphoneactivity.setPressed(true);
                buyandselect_tv_getcode_bindphoneactivity.setTextColor(getResources().getColor(R.color.c1D65));
                buyandselect_tv_getcode_bindphoneactivity.setBackgroundResource(R.drawable.buyandselect_bindphone_getcode);
                buyandselect_tv_getcode_bindphoneactivity.setText("获取验证码");
                count = 60;
            } else if (count > 0) {
                buyandselect_tv_getcode_bindphoneactivity.setTextColor(getResources().getColor(R.color.c1D65));
                buyandselect_tv_getcode_bindphoneactivity.setBackgroundResource(R.drawable.buyandselect_bindphone_getcode2);
                buyandselect_tv_getcode_bindphoneactivity.setTextSize(12);
                buyandselect_tv_getcode_bindphoneactivity.setText("重新发送(" + count + "s)");
                handler.postDelayed(this, 1000);
            }

        }
    };

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.buyandselect_tv_getcode_bindphoneactivity) {

                String number = buyandselect_et_phoneno_bindphoneactivity.getText().toString();

                if (number.isEmpty()) {
                    showToast("请输入您的手机号码");
                } else {
                   ///  手机号以1开头，并且以为11 判断
                    if (number.startsWith("1") && number.length() == 11) {
                        // The button is disabled before the request so further taps cannot start a
                        // second countdown chain; the countdown runs whether or not the code
                        // request later fails.
                        buyandselect_tv_getcode_bindphoneactivity.setEnabled(false);
                        buyandselect_tv_getcode_bindphoneactivity.setFocusable(false);
                        buyandselect_tv_getcode_bindphoneactivity.setPressed(false);
                        handler.postDelayed(run, 1000);
                        mPresenter.getPhoneCode(number);
                    } else {
                        showToast("请输入正确的手机号");
                    }
                }

        } else if (id == R.id.buyandselect_tv_bind_bindphoneactivity) {
                // Ignores a tap that ClickUtil judges too close to the previous one on this id, so
                // a quick double tap cannot send two bind requests.
                if (ClickUtil.isFastDoubleClick(R.id.buyandselect_tv_bind_bindphoneactivity)) {
                    return;
                }
                //校验手机号
                if (buyandselect_et_phoneno_bindphoneactivity.getText().toString().isEmpty()) {
                    showToast("请输入您的手机号");
                } //校验验证码
                else if (buyandselect_et_phonecode_bindphoneactivity.getText().toString().isEmpty()) {
                    showToast("请输入验证码");
                } else {
                    // Here only emptiness is checked; the start-with-1 and 11-character check
                    // applies only to the send-code tap.
                    mPresenter.bindPhone(buyandselect_et_phoneno_bindphoneactivity.getText().toString(), buyandselect_et_phonecode_bindphoneactivity.getText().toString());
                }
        }

    }


    /**
     * 点击返回键
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar arrow and the hardware back key both pass fromFlag to the provider's
        // approveFailerToLogin and return true, so the default back handling does not run.
        if (item.getItemId() == android.R.id.home) {
            ((BaseApplication) BaseApplication.getContext()).getAppProvider().approveFailerToLogin(this, fromFlag);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 点击返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ((BaseApplication) BaseApplication.getContext()).getAppProvider().approveFailerToLogin(this, fromFlag);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    public void userLoginOtherPlace(String msg) {
        // The loading overlay is hidden before the provider's dialog shows msg.
        hideOtherLoading();
        ((BaseApplication) BaseApplication.getContext()).getAppProvider().showDialog(this, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending countdown tick so run cannot update views after the activity is
        // destroyed.
        if (handler != null) {
            handler.removeCallbacks(run);
        }
    }

}
