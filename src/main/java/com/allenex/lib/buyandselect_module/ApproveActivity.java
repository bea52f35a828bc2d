/*
 * Runs a face-based identity check. A tap on the verify text reads the stored real name and ID
 * number and gets storage and camera permission where runtime grants apply. It then asks the
 * presenter for a token, using the attendance or the training validate count as chosen by
 * fromFlag. When getApplyToken returns a non-empty info, the app's face provider starts
 * authentication, and its first code is recorded in statusCode, success and comeCallback. The next
 * onResume reports that code to the server, and getCallBack routes to the success, retry or fail
 * screen. Back and home both leave through the app provider's login route.
 */
package com.allenex.lib.buyandselect_module;

import android.Manifest;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.PermissionUtils;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.buyandselect_module.bean.ApproveBean;
import com.allenex.lib.buyandselect_module.bean.CallBackStatusBean;
import com.allenex.lib.buyandselect_module.http.GetTokenApiService;
import com.allenex.lib.buyandselect_module.util.ClickUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

@Route(path = "/buyandselect/approve_activity")
public class ApproveActivity extends BaseMvpActivity<ApprovePresenter,ApproveContract.ApplyTokenView> implements ApproveContract.ApplyTokenView, View.OnClickListener {

    private BaseTextView buyandselect_tv_approve_approveactivity;
    /**
     * Subscription to the face provider's result. It is disposed after the first code arrives or
     * when the activity is destroyed, and the consumer reads this field itself.
     */
    private Disposable subscribe;
    private String fromFlag;//"1"是考勤，其他是培训

    /**
     * Set only when the face provider reports 1. getCallBack reads it to choose the success route
     * over the remaining-attempts check.
     */
    private boolean success = false;
    /**
     * Attempts already used. getCallBack computes it as the stored validate count minus the
     * remaining count the server returns.
     */
    private int failTimes;
    /**
     * Raised when a face result arrives, so that onResume sends exactly one report and then clears
     * the flag. The server call waits until the activity is resumed again.
     */
    private boolean comeCallback = false;
    /**
     * Used both when requesting and in onRequestPermissionsResult, so only this activity's request
     * is handled there.
     */
    private static final int PERMISSON_REQUESTCODE = 0;

    /**
     * Both permissions must be held before a token is requested on devices that use runtime
     * permissions.
     */
    protected String[] needPermissions = {
            // 写
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            // 相机
            Manifest.permission.CAMERA
    };

    /**
     * Stays -1 until a face result arrives. It then becomes 1 for a passed check and 0 for any
     * other code, and is sent as text in the callback report.
     */
    private int statusCode = -1;

    @Override
    public int getLayoutId() {
        return R.layout.buyandselect_activity_approve;
    }

    @Override
    public void initView() {
        buyandselect_tv_approve_approveactivity = findViewById(R.id.buyandselect_tv_approve_approveactivity);
        buyandselect_tv_approve_approveactivity.setOnClickListener(this);
    }

    @Override
    public void initData() {
        setToolBarTitle("身份验证");
        // Every later choice between the attendance and the training validate count depends on
        // this value. A missing extra gives null, which takes the training branch.
        fromFlag = getIntent().getStringExtra("fromFlag");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buyandselect_tv_approve_approveactivity) {//去实名认证
            // Returns early when ClickUtil reports a fast repeat on this view id, so a second
            // token request is not started.
            if (ClickUtil.isFastDoubleClick(R.id.buyandselect_tv_approve_approveactivity)) {
                return;
            }
            final String realname = BaseSp.getInstance().getRealname();
            final String idcardno = BaseSp.getInstance().getIdcardno();
            // The token request needs both values, so the flow stops with a toast when either one
            // is empty.
            if(StringUtil.isEmpty(realname)||StringUtil.isEmpty(idcardno)){
                showToast("没有获取的姓名和身份证号无法身份验证");
                return;
            }
            // Runtime permissions apply only when both the device and the app's target are API 23
            // or higher. Otherwise the token is requested at once with the same fromFlag branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                checkPermissions(needPermissions);
            } else {
                //不用处理动态授权
                if ("1".equals(fromFlag)) {
                    mPresenter.applyToken(BaseSp.getInstance().getCheckvalidatenum(), realname, idcardno);
                } else {
                    mPresenter.applyToken(BaseSp.getInstance().getStudyvalidatenum(), realname, idcardno);
                }

            }
        }
    }

    /**
     * If every permission is already held, the token is requested at once. After an earlier
     * refusal, with or without "don't ask again", it asks again with PERMISSON_REQUESTCODE so the
     * answer comes back to onRequestPermissionsResult.
     */
    private void checkPermissions(String... permissions) {
        try {
            //验证权限
            PermissionUtils.checkMorePermissions(this, permissions,
                    new PermissionUtils.PermissionCheckCallBack() {
                        @Override
                        public void onHasPermission() {
                            if ("1".equals(fromFlag)) {
                                // Name and ID number are read again from BaseSp here, not taken
                                // from the values checked in onClick.
                                mPresenter.applyToken(BaseSp.getInstance().getCheckvalidatenum(), BaseSp.getInstance().getRealname(),BaseSp.getInstance().getIdcardno());
                            } else {
                                mPresenter.applyToken(BaseSp.getInstance().getStudyvalidatenum(), BaseSp.getInstance().getRealname(),BaseSp.getInstance().getIdcardno());
                            }
                        }


                        @Override
                        public void onUserHasAlreadyTurnedDown(String... permission) {
                            PermissionUtils.requestMorePermissions(ApproveActivity.this, permissions, PERMISSON_REQUESTCODE);
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                            PermissionUtils.requestMorePermissions(ApproveActivity.this, permissions, PERMISSON_REQUESTCODE);
                        }
                    });
        } catch (Throwable e) {

        }
    }

    /**
     * 系统请求权限回调
     */
    @TargetApi(value = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Checks the results against needPermissions. If all are granted, the token is requested.
        // A plain refusal only shows a toast, and a refusal with "don't ask again" opens the
        // dialog that points to app settings.
        if (requestCode == PERMISSON_REQUESTCODE) {
            PermissionUtils.onRequestMorePermissionsResult(this, needPermissions,
                    new PermissionUtils.PermissionCheckCallBack() {
                        @Override
                        public void onHasPermission() {
                            if ("1".equals(fromFlag)) {
                                mPresenter.applyToken(BaseSp.getInstance().getCheckvalidatenum(), BaseSp.getInstance().getRealname(),BaseSp.getInstance().getIdcardno());
                            } else {
                                mPresenter.applyToken(BaseSp.getInstance().getStudyvalidatenum(), BaseSp.getInstance().getRealname(),BaseSp.getInstance().getIdcardno());
                            }
                        }


                        @Override
                        public void onUserHasAlreadyTurnedDown(String... permission) {
                            Toast.makeText(ApproveActivity.this, "请开启相关权限，保证功能正常使用", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDownAndDontAsk(
                                String... permission) {
                            PermissionUtils.showToAppSettingDialog(ApproveActivity.this);
                        }
                    });
        }
    }

    /**
     * An empty info starts no face session and leaves the screen as it is. Otherwise info is
     * passed to the face provider from BaseApplication, which emits an integer result code.
     */
    @Override
    public void getApplyToken(ApproveBean approveBean) {
        if (!StringUtil.isEmpty(approveBean.getInfo())) {
            subscribe = ((BaseApplication) BaseApplication.getContext()).getFaceProvider().startAuth(this, approveBean.getInfo())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            // The string is built from the boxed code, so it is never empty, and
                            // comeCallback is set for every code that is delivered.
                            String str = "" + integer;
                            // Example: a code of 1 gives statusCode 1 and success true. A code of
                            // 0 or 2 gives statusCode 0, and success stays false.
                            if(integer==1){
                                statusCode = integer;
                            }else {
                                statusCode = 0;
                            }
                            // Disposing after the first code stops later emissions from being
                            // handled. The null check covers a code delivered before subscribe()
                            // has returned and assigned the field.
                            if (subscribe != null) {
                                subscribe.dispose();
                            }
                            if(integer==1){
                                success = true;
                            }
                            if (!StringUtil.isEmpty(str)) {
                                comeCallback = true;
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The face check did not produce a result, so nothing is reported.
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (comeCallback) {
            // The flow id is the current epoch time in milliseconds as text, and the result is
            // statusCode as text, for example "1" after a passed check. Clearing the flag
            // afterwards stops the report from being sent again on later resumes.
            mPresenter.callBack(System.currentTimeMillis() + "", statusCode + "");
            comeCallback = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending face result from reaching this activity after it is destroyed.
        if(subscribe!=null){
            subscribe.dispose();
        }

    }

    /**
     * When the check did not pass, info is parsed as the number of attempts left, and zero or less
     * routes to the fail screen. Example: a stored count "3" and info "1" give failTimes 2, which
     * is passed with the remaining 1 to the next-try screen. A non-numeric info or stored count
     * throws NumberFormatException here.
     */
    @Override
    public void getCallBack(CallBackStatusBean callBackStatusBean) {
        if (!success) {
            String info = callBackStatusBean.getInfo();
            int i = Integer.parseInt(info);
            if (i <= 0) {
                RouterUtils.goAuthFail(fromFlag);
            } else {
                if ("1".equals(fromFlag)) {
                    failTimes = Integer.parseInt(BaseSp.getInstance().getCheckvalidatenum())-i;
                } else {
                    failTimes = Integer.parseInt(BaseSp.getInstance().getStudyvalidatenum())-i;
                }
                RouterUtils.goAuthFailNext(failTimes, i);
            }
        } else {
            // A passed check stores face flag "1" before routing to the success screen with
            // fromFlag.
            BaseSp.getInstance().setFaceflag("1");
            RouterUtils.goAuthSuccess(fromFlag);
        }
    }

    @Override
    public void showLoading() {
        // The presenter calls this when each request is subscribed, and it shows the base class's
        // waiting indicator.
        showWaiting();
    }



    @Nullable
    @Override
    protected ApprovePresenter initPresenter() {
        // Builds the presenter around a GetTokenApiService created from the shared Retrofit
        // instance. Both the token and the callback requests go through it.
        return new ApprovePresenter(OkHttpUtils.getRetrofit().create(GetTokenApiService.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {//返回时直接跳登录
            ((BaseApplication) BaseApplication.getContext()).getAppProvider().approveFailerToLogin(this,fromFlag);
            // Returning true stops the base class from also handling the home item.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回时直接跳登录
            ((BaseApplication) BaseApplication.getContext()).getAppProvider().approveFailerToLogin(this,fromFlag);
            // Consuming the back key means the default back handling does not run, and the app
            // provider decides where to go using fromFlag.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void userLoginOtherPlace(String msg) {
        // Hides the loading indicator first, then lets the app provider show msg in a dialog.
        hideOtherLoading();
        ((BaseApplication) BaseApplication.getContext()).getAppProvider().showDialog(this,msg);
    }

}
