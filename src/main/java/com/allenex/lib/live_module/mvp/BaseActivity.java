/*
 * Root activity for the MVP screens. onCreate builds the content view through the overridable
 * getLayoutView hook, then applies an ImmersionBar status-bar style. It implements the IBaseView
 * toast and modal-loading calls, with one loading dialog reused as a slot. onDestroy releases that
 * dialog and the ImmersionBar. Subclasses set the layout through getLayoutRes() and can change the
 * layout wrapping, status-bar styling and fragment state-loss handling.
 */
package com.allenex.lib.live_module.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.allenex.lib.base_module.R;
import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.live_module.dialog.Dialog;
import com.gyf.barlibrary.ImmersionBar;

import org.jetbrains.annotations.NotNull;

public abstract class BaseActivity extends AppCompatActivity implements IBaseView {

    /**
     * The hash code tells apart log lines from several instances of the same activity class.
     */
    protected final String TAG = getClass().getSimpleName() + "@" + hashCode();
    /**
     * Created in onCreate and destroyed in onDestroy, so it is only valid between those two calls.
     */
    private   ImmersionBar mImmersionBar;

    /**
     * loading 弹窗
     */
    private Dialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is built inside super.onCreate of each subclass, before the rest of that
        // subclass's onCreate runs. Subclass overrides of getLayoutView must not depend on fields
        // set later in their own onCreate.
        setContentView(getLayoutView(getLayoutRes()));
        mImmersionBar = ImmersionBar.with(this);
        setStatusBarColor(mImmersionBar);
    }

    @Override
    protected void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // When state loss is allowed, onStateNotSaved clears the fragment manager's saved-state
        // mark right after saving, so later fragment commits do not throw IllegalStateException.
        if (isAllowFragmentStateLoss()) {
            onStateNotSaved();
        }
    }

    /**
     * Default layout hook: inflates the resource with no parent. Toolbar subclasses override it to
     * wrap the content.
     */
    protected View getLayoutView(@LayoutRes int id) {
        return getLayoutInflater().inflate(id, null, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public ImmersionBar getImmersionBar() {
        return mImmersionBar;
    }


    @LayoutRes
    protected abstract int getLayoutRes();

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called once from onCreate with the bar created there. Override it to change status-bar
     * styling; the override must call init() itself to apply changes.
     */
    protected void setStatusBarColor(ImmersionBar immersionBar) {
        immersionBar.statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.colorPrimary).init();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Dismisses with state loss allowed so closing during or after state save does not throw.
        // Nulling the field drops the reference to the dialog.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismissAllowingStateLoss();
            mLoadingDialog = null;
        }
        mImmersionBar.destroy();
        super.onDestroy();
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void showToast(int msgId) {
        ToastUtils.showToast(msgId);
    }

    @Override
    public void showDialogLoading() {
        // Closes any dialog still showing so repeated calls never stack dialogs. A new dialog and
        // view are built on every call.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismissAllowingStateLoss();
        }
        View inflate = LayoutInflater.from(this).inflate(com.allenex.lib.live_module.R.layout.multiple_status_loading_view, null);
        // Zero dim keeps the screen behind unshaded, and outside taps cannot cancel the dialog, so
        // it stays until hideDialogLoading or onDestroy.
        mLoadingDialog = new Dialog.Builder(getSupportFragmentManager())
                .setDimAmount(0f)
                .setDialogView(inflate)
                .setCancelableOutside(false).create();
        mLoadingDialog.show();
        inflate.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDialogLoading() {
        // Keeps the reference after dismissing. The next showDialogLoading dismisses it again
        // before replacing it.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * fragment是否支持commitStateLoss 取决于项目情况 默认不支持
     * 如有需要 每个项目自己控制
     */
    protected boolean isAllowFragmentStateLoss() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
