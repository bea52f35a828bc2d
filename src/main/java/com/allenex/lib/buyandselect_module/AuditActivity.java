/*
 * Shows a static identity-verification screen whose only action is leaving. The fromFlag extra
 * read in initData goes to the app provider's face-login route when the toolbar home item or the
 * back key is used. Both handlers return true, so the default up and back handling does not run.
 */
package com.allenex.lib.buyandselect_module;

import android.view.KeyEvent;
import android.view.MenuItem;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.base_module.core.BaseEmptyViewActivity;

@Route(path = "/buyandselect/audit_activity")
public class AuditActivity extends BaseEmptyViewActivity {
    private String fromFlag;

    @Override
    public int getLayoutId() {
        return R.layout.buyandselect_activity_audit;
    }

    @Override
    public void initView() {
        setToolBarTitle("身份验证");
    }

    @Override
    public void initData() {
        // Null when the extra is absent, and forwarded unchanged to the face-login route.
        fromFlag = getIntent().getStringExtra("fromFlag");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {//返回时跳人脸登录
            ((BaseApplication) BaseApplication.getContext()).getAppProvider().toLoginFace(this,fromFlag);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回时跳人脸登录
            ((BaseApplication) BaseApplication.getContext()).getAppProvider().toLoginFace(this,fromFlag);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
