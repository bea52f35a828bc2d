/*
 * Splash screen that decides where the app goes next. It gets privacy consent on first run, then
 * runs an optional version check and, for logged-in users, a review-status check. Most outcomes
 * start a handler countdown. After two 500 ms ticks it opens the intro or the home screen. A newer
 * version with a usable URL opens the update screen instead. An "updateCancel" local broadcast
 * jumps straight to navigation. Review codes "2" and "3" route to audit pages.
 */
package com.allenex.app.dongaogxpx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.allenex.app.core.util.NetworkUtil;
import com.allenex.app.core.util.SystemUtils;
import com.allenex.app.core.util.UUIDUtil;
import com.allenex.app.dongaogxpx.bean.CheckReviewStatusBean;
import com.allenex.app.dongaogxpx.http.CEWelcomeApiService;
import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;
import com.allenex.app.dongaogxpx.update.UpdateAcitvity;
import com.allenex.app.dongaogxpx.update.bean.UpdateInfo;
import com.allenex.app.dongaogxpx.view.CEScollViewAlertView;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.arouter_module.MyPreferences;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.BaseEventBus;

public class CEWelcomeActivity extends BaseMvpActivity<CEWelcomeActivityPresenter, CEWelcomeActivityContract.WelcomeView>
        implements CEWelcomeActivityContract.WelcomeView {

    /**
     * Number of countdown ticks handled so far.
     */
    private int timeCount = 0;
    /**
     * Cleared once navigation has fired so the handler stops scheduling ticks.
     */
    private boolean continueCount = true;
    private UpdateInfo updateInfo;
    private String url = "";
    private CEScollViewAlertView msDialog;

    /**
     * The first tick at 500 ms makes the count 1. The second, at 1000 ms, makes it 2 and
     * navigates. judgeIntent runs only when the count equals exactly 2, so a second chain of ticks
     * that pushes it past 2 cannot navigate again.
     */
    private int countNum(){
        timeCount++;
        if(timeCount==2){
            judgeIntent();
            continueCount = false;
        }
        return timeCount;
    }

    /**
     * Each message counts one tick and, while continueCount is true, schedules the next one 500 ms
     * later.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            countNum();
            if(continueCount){
                handler.sendMessageDelayed(handler.obtainMessage(-1),500);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }

    @Override
    public void getCheckVersionSuccess(UpdateInfo bean) {
        updateInfo = bean;

        // Both version codes must be integer strings, or parseInt throws. For example, remote "12"
        // against local "11" takes the update path, while "11" against "11" does not.
        if(Integer.parseInt(updateInfo.getVersionCode())>Integer.parseInt(SystemUtils.getVersionCode(this))){
            url = updateInfo.getAppUrl();
            if(url.indexOf("http")!=-1&&url.indexOf("apk")!=-1){
                Intent intent = new Intent(this, UpdateAcitvity.class);
                // Only the exact string "1" marks the update as forced.
                boolean isForce = updateInfo.getIsforce().equals("1")?true:false;
                intent.putExtra("isForceUpdate",isForce);
                intent.putExtra("updateContent",updateInfo.getChangeLog());
                intent.putExtra("updateUrl",url);
                // No countdown starts on this path. Within this class, the only route onward is
                // the updateCancel broadcast.
                startActivity(intent);
            }else{
                Toast.makeText(this,"版本更新地址出错了！！！",Toast.LENGTH_SHORT).show();
                handler.sendMessageDelayed(handler.obtainMessage(-1),500);
            }
        }else {
            // Only logged-in users have their review status checked; others go straight to the
            // countdown.
            if(SharedPrefHelper.getInstance().isLogin()){
                mPresenter.StatusData();
            }else{
                handler.sendMessageDelayed(handler.obtainMessage(-1),500);
            }
        }


    }

    @Override
    public void getCheckVersionFailes() {
        handler.sendMessageDelayed(handler.obtainMessage(-1),500);
    }

    @Override
    public void getStatusDataSuccess(CheckReviewStatusBean bean) {
        // Codes are compared as strings. "2" opens the audit page, and "3" opens the audit-failure
        // page with the server message. Any other code, null included, continues to the countdown.
        if ("2".equals(bean.getCode())) {
            RouterUtils.goAudit("1");
            finish();
        } else if ("3".equals(bean.getCode())) {
            RouterUtils.goAuditFailure(bean.getMsg(), "1");
            finish();
        } else {
            handler.sendMessageDelayed(handler.obtainMessage(-1),500);
        }
    }

    @Override
    public void getStatusDataFailes() {
        handler.sendMessageDelayed(handler.obtainMessage(-1),500);
    }

    /**
     * On first launch this opens the intro. Otherwise it sets the download flag and opens home.
     * Both branches finish the splash screen.
     */
    private void judgeIntent(){

        if(SharedPrefHelper.getInstance().isFirstIn()){
            Intent continueMain = new Intent(this, CEIntroActivity.class);
            this.startActivity(continueMain);
            this.finish();
        }else{
            SharedPrefHelper.getInstance().setDownload(true);
            Intent continueMain = new Intent(this, CEHomeActivity.class);
            this.startActivity(continueMain);
            this.finish();
        }
    }

    @Override
    public void finish() {
        // The exit animation is set before super.finish so it applies to this closing.
        overridePendingTransition(R.anim.silde_out,R.anim.slide_in);
        super.finish();
    }

    @Nullable
    @Override
    protected CEWelcomeActivityPresenter initPresenter() {
        return new CEWelcomeActivityPresenter(OkHttpUtils.getRetrofit().create(CEWelcomeApiService.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.intro_welcome;
    }

    @Override
    public void initView() {

    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    public void initData() {

        //如果未同意隐私协议
        if (SharedPrefHelper.getInstance().isFirstPrivacy()) {
            // After consent, the dialog repeats the same network and version-check steps as the
            // else branch.
            privacy();
        } else {
            if (!NetworkUtil.isNetworkAvailable(this)) {
                // When offline, the version check is skipped and navigation happens about one
                // second later.
                handler.sendMessageDelayed(handler.obtainMessage(-1),500);
            } else {
                // A stored partner id selects the overload that sends it with the version request.
                if (!TextUtils.isEmpty(SharedPrefHelper.getInstance().getPartnerId())) {
                    mPresenter.checkVersion(SharedPrefHelper.getInstance().getPartnerId());
                } else {
                    mPresenter.checkVersion();
                }
            }
        }
        // Receiving "updateCancel" skips the countdown and navigates at once.
        localReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent == null || !intent.getAction().equals("updateCancel")){
                    return;
                }else {
                    judgeIntent();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("updateCancel");
        // Because the receiver is registered on LocalBroadcastManager, only in-process broadcasts
        // reach it; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(localReceiver,intentFilter);
    }

    private BroadcastReceiver localReceiver;

    private void privacy() {

        // Any earlier dialog is dismissed before being replaced, so only one is showing.
        if (msDialog != null) {
            msDialog.dismiss();
        }

        msDialog = new CEScollViewAlertView(this, "隐私保护提示", ""
                ,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        msDialog.dismiss();
                        // Agreeing stores consent in both preference stores and emits "init" on
                        // BaseEventBus. A device UUID is created only when the stored id is an
                        // empty string.
                        SharedPrefHelper.getInstance().setFirstPrivacy(false);
                        MyPreferences.getInstance(getApplicationContext()).setAgreePrivacyAgreement(true);
                        BaseEventBus.sub.onNext("init");
                        if (SharedPrefHelper.getInstance().getUniqureId().equals("")) {
                            SharedPrefHelper.getInstance().setUniqureId(UUIDUtil.getDeviceUUID(CEWelcomeActivity.this));
                        }
                        if (!NetworkUtil.isNetworkAvailable(CEWelcomeActivity.this)) {
                            handler.sendMessageDelayed(handler.obtainMessage(-1),500);
                        } else {
                            if (!TextUtils.isEmpty(SharedPrefHelper.getInstance().getPartnerId())) {
                                mPresenter.checkVersion(SharedPrefHelper.getInstance().getPartnerId());
                            } else {
                                mPresenter.checkVersion();
                            }
                        }
                    }
                }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disagreeing closes the dialog and finishes without navigating anywhere.
                msDialog.dismiss();
                CEWelcomeActivity.this.finish();
            }
        }, "不同意并退出"
                , "我同意"
        );

        // Back presses and outside touches cannot dismiss the dialog, so the user must pick one of
        // the buttons.
        msDialog.setCanotBackPress();
        msDialog.setCanceledOnTouchOutside(false);
        msDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping pending ticks keeps judgeIntent from firing after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        // Pairs with the registration in initData.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(localReceiver);
    }

    /**
     * Hands the login-elsewhere message to the application's provider, which shows it as a dialog.
     */
    @Override
    public void userLoginOtherPlace(String errorMsg){
        ((BaseApplication)BaseApplication.getContext()).getAppProvider().showDialog(this,errorMsg);
    }
}
