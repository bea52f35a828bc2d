/*
 * Shows a confirmation screen after the identity photos are uploaded. Both the toolbar home button
 * and the back key lead through the application's provider to the face login flow with the
 * fromFlag received from UpPhotoActivity. The screen then closes itself, so pressing back does not
 * return to it.
 */
package com.allenex.lib.facecheck_module;

import android.view.KeyEvent;
import android.view.MenuItem;

import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.base_module.core.BaseActivity;

public class UpPhotoSuccessActivity extends BaseActivity {
    private String fromFlag;

    @Override
    public void userLoginOtherPlace(String exception) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.face_activity_upphotosuccess;
    }

    @Override
    public void initView() {
        setToolBarTitle("身份验证");
    }

    @Override
    public void initData() {
        fromFlag = getIntent().getStringExtra("fromFlag");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles only the home button here. Any other item is passed to the base class.
        if (item.getItemId() == android.R.id.home) {
            toLogin();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void toLogin() {
        ((BaseApplication) BaseApplication.getContext()).getAppProvider().toLoginFace(this, fromFlag);
        // Finishes after starting the login flow, so this screen is removed from the back stack.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed. It is redirected to the same login flow, and all other
        // keys go to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                toLogin();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
