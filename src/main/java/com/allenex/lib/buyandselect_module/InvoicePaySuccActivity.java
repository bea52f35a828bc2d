/*
 * Shows a payment-finished screen that returns to the home route after a three-second countdown,
 * or sooner if the user asks. Four paths lead to RouterUtils.goHome("home") followed by finish:
 * the on-screen button, the toolbar navigation icon, the hardware back key and the end of the
 * countdown. The countdown is an Observable.interval that ticks on the main thread and decrements
 * num. Its Disposable is stored in a field so that the tick callback can stop it and onDestroy can
 * also stop it if the user leaves early.
 */
package com.allenex.lib.buyandselect_module;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.core.BaseEmptyViewActivity;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseTextView;
import com.gyf.barlibrary.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 发票支付成功界面
 *
 */
public class InvoicePaySuccActivity extends BaseEmptyViewActivity {
    private BaseTextView buy_tv_tohome_InvoicePaySuccActivity;
    /**
     * Seconds left on the countdown. It starts at 3, drops by one per tick and reaches 0 on the
     * third tick, about three seconds after initData.
     */
    private int num = 3;

    /**
     * Kept as a field because both the tick callback and onDestroy need to dispose the same
     * countdown.
     */
    private Disposable subscribe;

    @Override
    public int getLayoutId() {

        return R.layout.buyandselect_activity_payfinish;
    }

    @Override
    public void initView() {

        getSupportActionBar().setElevation(0);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.white));
        getToolbar().setNavigationIcon(R.drawable.buyandselecte_back_bg_selector);
        getToolbarTitle().setTextColor(Color.parseColor("#1D1D1F"));
        setToolBarTitle("支付完成");

        buy_tv_tohome_InvoicePaySuccActivity = findViewById(R.id.buy_tv_tohome_InvoicePaySuccActivity);

    }

    @Override
    public void initData() {
        ButtonUtils.setClickListener(buy_tv_tohome_InvoicePaySuccActivity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtils.goHome("home");
                InvoicePaySuccActivity.this.finish();
            }
        });

        // The first tick arrives after a 1000 ms delay, then once every 1000 ms. The subscribe
        // call therefore returns and assigns the field before the callback can read it.
        subscribe = Observable.interval(
                1000,
                1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long people) throws Exception {
                        // Trace: num goes 3→2→1, and the label shows "返回首页(2s)" and then "(1s)".
                        // At 0 the interval is disposed, home opens and the activity finishes. The
                        // setText below still runs once more and shows "(0s)".
                        InvoicePaySuccActivity.this.num--;
                        if (InvoicePaySuccActivity.this.num == 0) {
                            subscribe.dispose();
                            RouterUtils.goHome("home");
                            InvoicePaySuccActivity.this.finish();
                        }
                        buy_tv_tohome_InvoicePaySuccActivity.setText("返回首页(" + InvoicePaySuccActivity.this.num + "s)");
                    }
                });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar navigation icon goes to the home route instead of returning to the previous
        // screen.
        if (item.getItemId() == android.R.id.home) {
            RouterUtils.goHome("home");
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so back also goes home rather than to the payment
        // screens behind this one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            RouterUtils.goHome("home");
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setStatusBarColor(ImmersionBar mImmersionBar) {
        mImmersionBar
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)//使用该属性,必须指定状态栏颜色
                .statusBarColor(R.color.white)
                .init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown if the activity is destroyed first, so that a later tick does not
        // open home again. The null check covers the case where initData never ran.
        if (subscribe != null) {
            subscribe.dispose();
        }
    }
}
