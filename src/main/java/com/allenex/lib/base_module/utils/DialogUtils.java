/*
 * Shows a full-screen dialog that the user cannot cancel, telling them they are logged in on
 * another device. Its confirm button clears the stored user id and token, then starts the activity
 * declared for a fixed intent action. The dialog is kept in a static field, so calls made while it
 * is showing do nothing. For an activity context, a lifecycle callback dismisses the dialog and
 * clears the field when that activity is destroyed.
 */
package com.allenex.lib.base_module.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.allenex.lib.base_module.R;
import com.allenex.lib.base_module.data.BaseSp;

/**
 * 帮助类
 */
public class DialogUtils {
    /**
     * Shared by every call. It is null after confirm, or after the showing activity is destroyed.
     */
    protected static Dialog dialog;
    /**
     * 用户在另一台设备上登陆回调
     */
    public static void showUserLoginOtherPlaceDialog(final Context context) {
        // Repeated notices while the dialog is visible are ignored, so dialogs never stack.
        if (dialog == null || !dialog.isShowing()) {
            final View view = LayoutInflater.from(context).inflate(R.layout.widget_custom_dialog, null);
            TextView textView = view.findViewById(R.id.custom_dialog_content_tv);
            textView.setText(context.getResources().getString(R.string.other_machine_login));
            TextView textView_close = view.findViewById(R.id.custom_dialog_confirm_tv);
            textView_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nulling the field lets the next notice build a fresh dialog.
                    dialog.dismiss();
                    dialog = null;
                    // The id and token are cleared before the login screen opens.
                    BaseSp.getInstance().setUserId("");
                    BaseSp.getInstance().setToken("");

                    Intent loginIntent = new Intent();
                    String action = "com.allenex.app.dongaogxpx.login";
                    loginIntent.setAction(action);
                    // resolveActivity returns null when no activity declares this action with the
                    // DEFAULT category. The exception text then gives the intent-filter to add to
                    // the manifest.
                    if (loginIntent.resolveActivity(context.getPackageManager()) == null) {
                        throw new IllegalArgumentException(
                                "请给 loginActivity 设置 action \n" + String.format("<intent-filter>\n" +
                                        "                <action android:name=\"%s\"/>\n" +
                                        "                <category android:name=\"android.intent.category.DEFAULT\" />\n" +
                                        "            </intent-filter>", action));
                    }
                    context.startActivity(loginIntent);
                }
            });
            dialog = new Dialog(context, R.style.loading_dialog);
            //使得点击对话框外部不消失对话框
            dialog.setCanceledOnTouchOutside(false);
            //区别于点击返回键取消,设置成false后点击返回键不会消失dialog
            dialog.setCancelable(false);
            dialog.setContentView(view);
            // The window is sized to the display. For example, a 1080x2340 px screen gives a
            // 1080x2340 px dialog.
            getLayoutParams(context, dialog);
            //显示dialog框
            dialog.show();
            // This runs after show, so cleanup is tied to the activity that showed the dialog.
            releaseOnDestroy(context, dialog);
        }
    }

    /**
     * Dismisses the dialog and clears the static field when the showing activity is destroyed.
     */
    private static void releaseOnDestroy(final Context context, final Dialog shown) {
        // A non-activity context registers no callback. The field is then cleared only by the
        // confirm button.
        if (!(context instanceof Activity)) {
            return;
        }
        final Application app = ((Activity) context).getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The callback is registered on the application, so it sees every activity being
                // destroyed. Only the one that showed the dialog matters.
                if (activity != context) {
                    return;
                }
                // Unregistering here means each shown dialog adds one callback, which ends with
                // its own activity.
                app.unregisterActivityLifecycleCallbacks(this);
                if (shown.isShowing()) {
                    shown.dismiss();
                }
                // The field is cleared only if it still holds this dialog. After a confirm it may
                // be null, or hold a newer dialog.
                if (dialog == shown) {
                    dialog = null;
                }
            }
        });
    }

    private static void getLayoutParams(Context context, Dialog dialog) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = dm.widthPixels;
        p.height = dm.heightPixels;
        dialog.getWindow().setAttributes(p);
    }

}
