/*
 * Tells the user how many face checks have failed and how many attempts remain, both taken from
 * int extras. It closes itself when the button is tapped, so the previous screen shows again.
 */
package com.allenex.lib.facecheck_module;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.base_module.core.BaseActivity;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseTextView;

/**
 * 认证失败 还有机会
 */
@Route(path = "/face/authFailNext_activity")
public class AuthFailCanNextTryActivity extends BaseActivity {
    private BaseTextView face_tv_text_AuthFailNextActivity;
    private BaseTextView face_tv_button_AuthFailNextActivity;

    @Override
    public int getLayoutId() {
        return R.layout.face_activity_authnext;
    }

    private int failNum;
    private int restNum;

    @Override
    public void initView() {
        setToolBarTitle("身份验证");

        Intent intent = getIntent();
        // Missing extras default to -1, which then appears in the message. initView must run
        // before initData, which builds the text from these fields.
        failNum = intent.getIntExtra("failNum", -1);
        restNum = intent.getIntExtra("restNum", -1);

        face_tv_text_AuthFailNextActivity = (BaseTextView)findViewById(R.id.face_tv_text_AuthFailNextActivity);
        face_tv_button_AuthFailNextActivity = (BaseTextView)findViewById(R.id.face_tv_button_AuthFailNextActivity);
    }

    @Override
    public void initData() {
        face_tv_text_AuthFailNextActivity.setText("您已失败" + failNum + "次,还有" + restNum + "次机会。");
        ButtonUtils.setClickListener(face_tv_button_AuthFailNextActivity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only finishes and starts nothing, so the next attempt depends on the screen
                // underneath.
                finish();
            }
        });
    }

    @Override
    public void userLoginOtherPlace(String rspMsg) {

    }

}
