/*
 * After a successful face check, this screen shows the user's name and ID number masked except for
 * their last characters. It then goes to the home or study screen, chosen by the fromFlag extra,
 * either when the button is tapped or after a three-second countdown. A one-second interval timer
 * drives the countdown on the main thread. Its Disposable is shared with onDestroy so the timer
 * stops with the activity. Back and the toolbar home button also go through toMain.
 */
package com.allenex.lib.facecheck_module;

import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.core.BaseActivity;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 认证成功
 */
@Route(path = "/face/authSuccess_activity")
public class AuthSuccessActivity extends BaseActivity {
    private BaseTextView face_tv_id_AuthSuccessActivity;
    private BaseTextView face_tv_name_AuthSuccessActivity;
    private BaseTextView face_tv_button_AuthSuccessActivity;
    private Disposable subscribe;
    private int num = 3;
    private String fromFlag;

    @Override
    public int getLayoutId() {
        return R.layout.face_activity_authsuccess;
    }

    @Override
    public void initView() {
        setToolBarTitle("身份验证");
        face_tv_name_AuthSuccessActivity = (BaseTextView) findViewById(R.id.face_tv_name_AuthSuccessActivity);
        face_tv_button_AuthSuccessActivity = (BaseTextView) findViewById(R.id.face_tv_button_AuthSuccessActivity);
        face_tv_id_AuthSuccessActivity = (BaseTextView) findViewById(R.id.face_tv_id_AuthSuccessActivity);

        String realname = BaseSp.getInstance().getRealname();
        String idcardno = BaseSp.getInstance().getIdcardno();

        String realnameresult = "";
        String idcardnoresult = "";

        // Every character but the last becomes a star, so "ABC" shows as "**C". The ID keeps its
        // last four characters, so "ABCDEFGH" shows as "****EFGH".
        for (int i = 0; i < realname.length() - 1; i++) {
            realnameresult += "*";
        }
        realnameresult += realname.substring(realname.length() - 1, realname.length());

        for (int i = 0; i < idcardno.length() - 4; i++) {
            idcardnoresult += "*";
        }
        idcardnoresult += idcardno.substring(idcardno.length() - 4, idcardno.length());

        face_tv_name_AuthSuccessActivity.setText(realnameresult);
        face_tv_id_AuthSuccessActivity.setText(idcardnoresult);
    }

    @Override
    public void initData() {
        fromFlag = getIntent().getStringExtra("fromFlag");

        ButtonUtils.setClickListener(face_tv_button_AuthSuccessActivity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMain();
            }
        });

        // The first tick comes after one second and then one every second. Timing runs off the
        // main thread, but each tick is observed on the main thread so views can be updated.
        subscribe = Observable.interval(1000, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Starting from num = 3, the ticks give 2, 1, 0. The label reads 2s, then
                        // 1s, and on the third tick the timer is disposed before toMain, so no
                        // later tick can call it again.
                        num--;
                        if (num == 0) {
                            subscribe.dispose();
                            toMain();
                        }
                        if ("1".equals(fromFlag)) {
                            face_tv_button_AuthSuccessActivity.setText(num + "s后跳转到首页");
                        } else {
                            face_tv_button_AuthSuccessActivity.setText(num + "s后跳转到学习中心");
                        }


                    }
                });
    }

    private void toMain() {
        if ("1".equals(fromFlag)) {
            RouterUtils.goHome("home");
        } else {
            RouterUtils.goHome("study");
        }

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if the activity is destroyed before initData subscribed. Disposing again after the
        // countdown has ended has no effect.
        if (subscribe != null) {
            subscribe.dispose();

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            toMain();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and leaves through toMain, which opens the target screen and finishes
        // this one instead of returning to the face check.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toMain();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void userLoginOtherPlace(String rspMsg) {

    }
}
