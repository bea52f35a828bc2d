/*
 * Shows modal dialogs built from inflated layouts and acts on the button tap: it finishes the
 * activity, wipes the stored login fields and routes home or to study, or calls back a listener.
 * Each show method builds a Dialog that the back key and outside touches cannot close, so a button
 * is the only way out. Most methods first ask isDialogShowing and drop the request if a tracked
 * dialog is still visible, so dialogs do not stack. One static field tracks the current dialog,
 * and a shared dismiss listener empties it when that dialog goes away. Every call touches views,
 * so callers must be on the main thread.
 */
package com.allenex.app.dongaogxpx.widget.dialogUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.allenex.app.dongaogxpx.R;
import com.allenex.app.dongaogxpx.common.Common;
import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.download_module.utils.AppContext;

public class DialogManager {


    /**
     * One static slot shared by every method here, so at most one of these dialogs is tracked at a
     * time. Click handlers dismiss whatever this field holds at click time, except those of
     * approveFailToLogin, which dismiss their own dialog.
     */
    private static Dialog dialog;

    /**
     * Shared by every dialog built here. It compares by identity, so the dismissal of an older or
     * untracked dialog never clears a newer dialog that has since been stored in the field.
     * Without it the static field would keep a dismissed Dialog, and through it its Activity,
     * reachable until the next show call.
     */
    private static final DialogInterface.OnDismissListener CLEAR_ON_DISMISS = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface d) {
            // The callback can run after a click handler has already stored a new dialog, for
            // example one opened from yesClick, and this check keeps that new one tracked.
            if (dialog == d) {
                dialog = null;
            }
        }
    };

    /**
     * Unwraps the dialog's context to find the Activity it was built on. If that activity was
     * destroyed, the field is dropped, so a dialog that died with its screen cannot block later
     * requests. Example: the activity is destroyed while its dialog is tracked, so the field is
     * set to null, false is returned and the next show call proceeds.
     */
    private static boolean isDialogShowing() {
        if (dialog != null && dialog.getContext() instanceof ContextWrapper) {
            Context base = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (base instanceof Activity && ((Activity) base).isDestroyed()) {
                dialog = null;
            }
        }
        return dialog != null && dialog.isShowing();
    }

    //弹出提示框，点击确定后关闭整个activity
    public static void showMsgDialog(Activity activity, String msg, String temp, String temp2) {
        // A request made while a tracked dialog is visible is ignored without any signal to the
        // caller.
        if (!isDialogShowing()) {
            View view = LayoutInflater.from(activity).inflate(R.layout.widget_custom_dialog, null);
            TextView textView = view.findViewById(R.id.custom_dialog_content_tv);
            textView.setText(msg);
            TextView textView_title = view.findViewById(R.id.custom_dialog_title_tv);
            textView_title.setVisibility(View.VISIBLE);
            // The title view is made visible either way, and a null or empty title keeps the text
            // the layout defines.
            if (temp != null && !temp.equals("")) {
                textView_title.setText(temp);
            }
            TextView textView_close = view.findViewById(R.id.custom_dialog_confirm_tv);
            // A null or empty temp2 leaves the layout's confirm text in place.
            if (temp2 != null && !temp2.equals("")) {
                textView_close.setText(temp2);
            }
            textView_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses whatever the field holds at tap time, which is this dialog as long
                    // as nothing replaced it. The dismiss comes before finish so the window closes
                    // before its activity does.
                    dialog.dismiss();
                    activity.finish(); //关闭整个activity
                }
            });
            // The field is assigned only after the listeners are wired. The listeners read it when
            // tapped, not when they are created.
            dialog = new Dialog(activity, R.style.customDialog);
            dialog.setOnDismissListener(CLEAR_ON_DISMISS);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(view);
            dialog.show();
        }
    }


    private static final String LOGINERRORMSG = "应管理部门要求，不能多设备同时学习，请将其他设备退出后再登录";

    //强制重新登录，与dialog的区别，是点击确定后不仅仅是关闭弹窗还要重新回到主页重新进行登录的操作
    public static void showUserLoginOtherPlace(Activity activity, String msg) {
        // Only the message is set here. The title view keeps its layout visibility and the confirm
        // button keeps its layout text.
        if (!isDialogShowing()) {
            View view = LayoutInflater.from(activity).inflate(R.layout.widget_custom_dialog, null);
            TextView textView = view.findViewById(R.id.custom_dialog_content_tv);
            textView.setText(msg);
            TextView textView_close = view.findViewById(R.id.custom_dialog_confirm_tv);
            textView_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    SharedPrefHelper.getInstance().getUserId();

                    // Resets the start flag and blanks each stored session field, with login set
                    // to false, so the next screen sees a logged-out user.
                    AppContext.getInstance().isStart = 0;
                    // 清数据
                    SharedPrefHelper.getInstance().setUserId("");
                    SharedPrefHelper.getInstance().setIsLogin(false);
                    SharedPrefHelper.getInstance().setDragLeft("");
                    SharedPrefHelper.getInstance().setDragTop("");
                    SharedPrefHelper.getInstance().setAccessToken("");
                    SharedPrefHelper.getInstance().setCurYear("");
                    SharedPrefHelper.getInstance().setAccountId("");
                    SharedPrefHelper.getInstance().setAccountDate("");
                    SharedPrefHelper.getInstance().setCourseEndDate("");
                    SharedPrefHelper.getInstance().setCreditType("");
                    SharedPrefHelper.getInstance().setYearList("");
                    SharedPrefHelper.getInstance().setRealname("");
                    SharedPrefHelper.getInstance().setIdcardno("");
                    SharedPrefHelper.getInstance().setMessageDate("");
                    SharedPrefHelper.getInstance().setIndexWindowDate("");
                    SharedPrefHelper.getInstance().setLoginUserCode("");
                    // BaseSp is cleared as a whole, while SharedPrefHelper above is reset one
                    // field at a time.
                    BaseSp.getInstance().removeData();
                    Common.FROMPLAY = false;
                    // Routes with the key "home". The current activity is not finished here.
                    RouterUtils.goHome("home");
                }
            });
            dialog = new Dialog(activity, R.style.customDialog);
            dialog.setOnDismissListener(CLEAR_ON_DISMISS);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(view);
            dialog.show();
        }
    }

    //认证未通过弹窗，groupId为"2"时跳转学习页，否则清除登录信息回到首页
    public static void approveFailToLogin(Activity activity,String groupId) {
        // Unlike the other methods, this one has no showing check. It always builds a new dialog
        // and takes the shared field only when no other dialog is showing in it.
        View view = LayoutInflater.from(activity).inflate(R.layout.app_faceunapprove_dialog, null);
        // Kept in a final local so its buttons dismiss this exact dialog, even when the shared
        // field points at another one.
        final Dialog approveDialog = new Dialog(activity, R.style.customDialog);
        TextView cancle = view.findViewById(R.id.app_dialog_cancle_approveActivity);
        TextView sure = view.findViewById(R.id.app_dialog_sure_approveActivity);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                approveDialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                approveDialog.dismiss();
                AppContext.getInstance().isStart = 0;
                Common.FROMPLAY = false;
                // A groupId of "2" keeps the login and routes to study. Any other value, null
                // included, clears the session fields and routes home. Unlike
                // showUserLoginOtherPlace, this branch does not clear BaseSp.
                if ("2".equals(groupId)){
                    RouterUtils.goHome("study");
                }else{
                    SharedPrefHelper.getInstance().setUserId("");
                    SharedPrefHelper.getInstance().setAccessToken("");
                    SharedPrefHelper.getInstance().setIsLogin(false);
                    SharedPrefHelper.getInstance().setDragLeft("");
                    SharedPrefHelper.getInstance().setDragTop("");
                    SharedPrefHelper.getInstance().setCurYear("");
                    SharedPrefHelper.getInstance().setAccountId("");
                    SharedPrefHelper.getInstance().setAccountDate("");
                    SharedPrefHelper.getInstance().setCourseEndDate("");
                    SharedPrefHelper.getInstance().setCreditType("");
                    SharedPrefHelper.getInstance().setYearList("");
                    SharedPrefHelper.getInstance().setAccessToken("");
                    SharedPrefHelper.getInstance().setRealname("");
                    SharedPrefHelper.getInstance().setIdcardno("");
                    SharedPrefHelper.getInstance().setMessageDate("");
                    SharedPrefHelper.getInstance().setIndexWindowDate("");
                    SharedPrefHelper.getInstance().setLoginUserCode("");
                    RouterUtils.goHome("home");
                }
            }
        });
        // When a tracked dialog is already visible, this one still shows on top of it untracked.
        // Its dismissal then leaves the field alone because of the identity check in
        // CLEAR_ON_DISMISS.
        if (!isDialogShowing()) {
            dialog = approveDialog;
        }
        approveDialog.setOnDismissListener(CLEAR_ON_DISMISS);
        approveDialog.setCanceledOnTouchOutside(false);
        approveDialog.setCancelable(false);
        approveDialog.setContentView(view);
        approveDialog.show();
    }


    //点击确定后关闭dialog并回调yesClick
    public static void showMsgWithCloseAction(Context context, String msg, String temp, CustomDialogCloseListener clickListener) {
        // Takes any Context rather than an Activity. When that context is not an Activity,
        // isDialogShowing finds no activity to test for destruction and relies on isShowing alone.
        if (!isDialogShowing()) {
            View view = LayoutInflater.from(context).inflate(R.layout.widget_custom_dialog, null);
            TextView textView = view.findViewById(R.id.custom_dialog_content_tv);
            textView.setText(msg);
            TextView textView_title = view.findViewById(R.id.custom_dialog_title_tv);
            textView_title.setVisibility(View.VISIBLE);
            // Same title rule as showMsgDialog, but the confirm text always comes from the layout.
            if (temp != null && !temp.equals("")) {
                textView_title.setText(temp);
            }
            TextView textView_close = view.findViewById(R.id.custom_dialog_confirm_tv);
            textView_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The listener may be null here, in which case the tap only closes the dialog.
                    if (clickListener != null) clickListener.yesClick();
                }
            });
            dialog = new Dialog(context, R.style.customDialog);
            dialog.setOnDismissListener(CLEAR_ON_DISMISS);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(view);
            dialog.show();
        }
    }

    //带取消和确定按钮的dialog
    /*
     * @param msg
     * @param temp 提示（即显示的标题）
     * @param temp1 取消按钮（即no）
     * @param temp2 确认按钮（即yes）
     * @param clickListener
     */
    public static void showNormalDialog(Activity activity, String msg, String temp, String temp1, String temp2, CustomDialogCloseListener clickListener) {
        // Uses the same layout as the single-button dialogs with the cancel view turned visible.
        // temp1 labels the cancel button and temp2 the confirm button, and null or empty keeps the
        // layout text.
        if (!isDialogShowing()) {
            View view = LayoutInflater.from(activity).inflate(R.layout.widget_custom_dialog, null);

            TextView textView = view.findViewById(R.id.custom_dialog_content_tv);
            textView.setText(msg);
            TextView textView_title = view.findViewById(R.id.custom_dialog_title_tv);
            textView_title.setVisibility(View.VISIBLE);
            if (temp != null && !temp.equals("")) {
                textView_title.setText(temp);
            }
            TextView textView_close = view.findViewById(R.id.custom_dialog_confirm_tv);
            if (temp2 != null && !temp2.equals("")) {
                textView_close.setText(temp2);
            }
            textView_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first makes isShowing false, so a dialog opened from yesClick or
                    // noClick passes the isDialogShowing check.
                    dialog.dismiss();
                    clickListener.yesClick();
                }
            });
            TextView textView_cancle = view.findViewById(R.id.custom_dialog_cancle_tv);
            textView_cancle.setVisibility(View.VISIBLE);
            if (temp1 != null && !temp1.equals("")) {
                textView_cancle.setText(temp1);
            }
            textView_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    clickListener.noClick();
                }
            });

            // Both buttons dismiss through the field, so they close whichever dialog is tracked
            // when tapped.
            dialog = new Dialog(activity, R.style.customDialog);
            dialog.setOnDismissListener(CLEAR_ON_DISMISS);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(view);
            dialog.show();
        }
    }

    /**
     * Callbacks for the confirm and cancel buttons. showNormalDialog calls both, while
     * showMsgWithCloseAction only ever calls yesClick.
     */
    public interface CustomDialogCloseListener {
        void yesClick();

        void noClick();
    }


}
