/*
 * Shows why an audit failed and offers a way forward. The msg extra fills the reason text, and a
 * tap on resubmit goes through RouterUtils.goUpPhoto with fromFlag. Home or back sends the user to
 * login through the app provider. fromFlag comes from the launching intent and is passed on
 * unchanged by every route.
 */
package com.allenex.lib.buyandselect_module;

import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.core.BaseEmptyViewActivity;
import com.allenex.lib.base_module.view.BaseTextView;

@Route(path = "/buyandselect/auditfailure_activity")
public class AuditFailureActivity extends BaseEmptyViewActivity  implements View.OnClickListener {

    private BaseTextView reason;
    private BaseTextView resubmit;
    private String fromFlag;//"1"是考勤，其他是培训

    @Override
    public int getLayoutId() {
        return R.layout.buyandselect_activity_auditfailure;
    }

    @Override
    public void initView() {
        // initData writes into reason, so this lookup has to be done before it runs.
        reason = findViewById(R.id.buyandselect_tv_reason_audiefailureactivity);
        resubmit = findViewById(R.id.buyandselect_tv_resubmit_auditfailureactivity);

        resubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        setToolBarTitle("身份验证");
        // msg is shown exactly as the launching intent gave it.
        String msg = getIntent().getStringExtra("msg");
        reason.setText(msg);
        fromFlag = getIntent().getStringExtra("fromFlag");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buyandselect_tv_resubmit_auditfailureactivity) {
            // Only the resubmit view is registered with this listener, so the id check selects
            // that one action.
            RouterUtils.goUpPhoto(fromFlag);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {//返回时直接跳登录
            ((BaseApplication) BaseApplication.getContext()).getAppProvider().approveFailerToLogin(this,fromFlag);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回时直接跳登录
            ((BaseApplication) BaseApplication.getContext()).getAppProvider().approveFailerToLogin(this,fromFlag);

            // Returning true after navigating keeps the default back handling from also running.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
