package com.allenex.lib.base_module.utils;

import android.view.View;

import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * @description 防重复点击工具类, 有两种: <br/>
 *              <li>1).全局防重复点击, 调用ButtonUtils.isFastClick()方法</li>
 *              <li>2).单个View防重复点击, 调用setClickListener()方法</li>
 */
public class ButtonUtils {


    /**
     * The constant MIN_CLICK_DELAY_TIME.
     */
    private static  final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * The Last click time.
     */
    private static long lastClickTime;

    /**
     * Is fast click boolean.
     *
     * @return the boolean
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        // Returns true (click allowed) only when at least 1000 ms have passed since the previous
        // call to this method from any view. The first call is allowed because lastClickTime
        // starts at 0.
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        // Updated even when the click is rejected, so taps every 600 ms keep returning false: at
        // 0, 600 and 1200 only the first passes.
        lastClickTime = curClickTime;
        return flag;
    }

    /**
     * Set click listener void.
     *
     * @param view          the view
     * @param clickListener the click listener
     */
    public static void setClickListener(final View view, final View.OnClickListener clickListener) {
        // throttleFirst passes the first click, then drops every click in the following 1000 ms
        // window.
        RxView.clicks(view).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                clickListener.onClick(view);
            }
        });
    }

    /**
     * Set click listener void.
     *
     * @param view          the view
     * @param clickListener the click listener
     * @param time          the time
     */
    public static void setClickListener(final View view, final View.OnClickListener clickListener,long time) {
        // Same as above, with a caller-chosen window in milliseconds.
        RxView.clicks(view).throttleFirst(time, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        clickListener.onClick(view);
                    }
                });
    }

}
