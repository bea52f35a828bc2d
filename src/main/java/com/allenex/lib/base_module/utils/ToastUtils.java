package com.allenex.lib.base_module.utils;

import android.app.Application;
import android.widget.Toast;

/**
 * @description 气泡工具类
 */
public class ToastUtils {

    private static Toast mToast;
    /**
     * Holds the Application, so no Activity is retained by the static field.
     */
    private static Application context;

    /**
     * Init.
     *
     * @param app the app
     */
    public static void init(Application app) {
        // Only the first call takes effect; later calls are ignored. Every show and get method
        // needs init first, or context is null.
        if (context != null)
            return;
        context = app;
    }

    /**
     * Show single toast.
     *
     * @param resId the res id
     */
    public static void showSingleToast(int resId) {
        getSingleToast(resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Show single toast.
     *
     * @param text the text
     */
    public static void showSingleToast(String text) {
        getSingleToast(text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Show single long toast.
     *
     * @param resId the res id
     */
    public static void showSingleLongToast(int resId) {
        getSingleToast(resId, Toast.LENGTH_LONG).show();
    }

    /**
     * Show single long toast.
     *
     * @param text the text
     */
    public static void showSingleLongToast(String text) {
        getSingleToast(text, Toast.LENGTH_LONG).show();
    }

    /**
     * Show toast.
     *
     * @param resId the res id
     */
    public static void showToast(int resId) {
        getToast(resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Show toast.
     *
     * @param text the text
     */
    public static void showToast(String text) {
        getToast(text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Show long toast.
     *
     * @param resId the res id
     */
    public static void showLongToast(int resId) {
        getToast(resId, Toast.LENGTH_LONG).show();
    }

    /**
     * Show long toast.
     *
     * @param text the text
     */
    public static void showLongToast(String text) {
        getToast(text, Toast.LENGTH_LONG).show();
    }

    /**
     * Gets single toast.
     *
     * @param resId    the res id
     * @param mShowLen the m show len
     * @return the single toast
     */
    public static Toast getSingleToast(int resId, int mShowLen) {
        // The id is resolved through the application's resources, after init.
        String msg = context.getResources().getText(resId).toString();
        return getSingleToast(msg, mShowLen);
    }


    /**
     * Gets single toast.
     *
     * @param msg      the msg
     * @param mShowLen the m show len
     * @return the single toast
     */
    public static Toast getSingleToast(String msg, int mShowLen) {
        // One toast is reused: a new message replaces the text of the current one instead of
        // queuing. The duration is set from mShowLen on every call, so showSingleToast then
        // showSingleLongToast is long.
        if (null == mToast) {
            mToast = Toast.makeText(context, msg, mShowLen);
        } else {
            mToast.setText(msg);
            mToast.setDuration(mShowLen);
        }
        return mToast;
    }

    /**
     * Gets toast.
     *
     * @param resId    the res id
     * @param mShowLen the m show len
     * @return the toast
     */
    public static Toast getToast(int resId, int mShowLen) {
        String msg = context.getResources().getText(resId).toString();
        return getToast(msg, mShowLen);
    }

    /**
     * Gets toast.
     *
     * @param msg      the msg
     * @param mShowLen the m show len
     * @return the toast
     */
    public static Toast getToast(String msg, int mShowLen) {
        // A new Toast on every call, so repeated calls queue one after another.
        return Toast.makeText(context, msg, mShowLen);
    }
}
