/*
 * Shows the failed identity-check screen, which keeps the base activity's behaviour and only sets
 * its layout and the toolbar title "身份验证".
 */
package com.allenex.lib.exam_module;

import com.allenex.lib.base_module.core.BaseActivity;

/**
 * <p>描述：认证失败</p>
 * <p>
 */
public class ExamAuthFailActivity extends BaseActivity {
    @Override
    public void userLoginOtherPlace(String message) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.exam_activity_authfail;
    }

    @Override
    public void initView() {
        setToolBarTitle("身份验证");
    }

    @Override
    public void initData() {

    }
}
