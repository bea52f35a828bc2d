package com.allenex.app.dongaogxpx;

import android.graphics.Color;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.allenex.lib.base_module.core.BaseEmptyViewActivity;
import com.allenex.lib.base_module.data.BaseSp;
import com.gyf.barlibrary.ImmersionBar;

/**
 * 消息推送与资讯设置 (settings → notifications): whether the user wants push messages and news
 * pushes. Both are on until switched off; the choices are kept in the shared preferences under
 * {@link #KEY_RECEIVE_PUSH} and {@link #KEY_RECEIVE_NEWS} ("1" on, "0" off) for the push
 * integration (PushHelper has no push SDK in this build).
 */
public class CEMessageSetUpActivity extends BaseEmptyViewActivity {
    public static final String KEY_RECEIVE_PUSH = "receive_push_message";
    public static final String KEY_RECEIVE_NEWS = "receive_news_message";

    private Switch pushSwitch;
    private Switch newsSwitch;

    /**
     * True unless the user switched the given kind of message off.
     */
    public static boolean isEnabled(String key) {
        return !"0".equals(BaseSp.getInstance().getValueForKey(key));
    }

    @Override
    public int getLayoutId() {
        return R.layout.ce_messagesetup_activity_main;
    }

    @Override
    public void initView() {
        setToolBarTitle("消息推送与资讯设置");
        pushSwitch = findViewById(R.id.message_setup_switch_push);
        newsSwitch = findViewById(R.id.message_setup_switch_news);
    }

    @Override
    public void initData() {
        getSupportActionBar().setElevation(0);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.white));
        getToolbar().setNavigationIcon(R.drawable.ce_mine_back_bg_selector);
        getToolbarTitle().setTextColor(Color.parseColor("#1D1D1F"));

        pushSwitch.setChecked(isEnabled(KEY_RECEIVE_PUSH));
        newsSwitch.setChecked(isEnabled(KEY_RECEIVE_NEWS));
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BaseSp.getInstance().setValueForKey(KEY_RECEIVE_PUSH, isChecked ? "1" : "0");
            }
        });
        newsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BaseSp.getInstance().setValueForKey(KEY_RECEIVE_NEWS, isChecked ? "1" : "0");
            }
        });
    }

    @Override
    protected void setStatusBarColor(ImmersionBar immersionBar) {
        immersionBar.statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();
    }
}
