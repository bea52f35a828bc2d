package com.allenex.app.dongaogxpx;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.allenex.app.core.util.SystemUtils;
import com.allenex.lib.base_module.core.BaseEmptyViewActivity;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.gyf.barlibrary.ImmersionBar;

/**
 * "关于" page of the mine tab: app name, version and the links to the two agreements.
 */
public class CEAboveActivity extends BaseEmptyViewActivity {

    @Override
    public int getLayoutId() {
        return R.layout.ce_above_activity_main;
    }

    @Override
    public void initView() {
        setToolBarTitle("关于我们");
        TextView name = findViewById(R.id.ce_above_name);
        TextView version = findViewById(R.id.ce_above_version);
        TextView serviceProtocol = findViewById(R.id.ce_above_service_protocol);
        TextView privacyProtocol = findViewById(R.id.ce_above_privacy_protocol);
        name.setText(getString(R.string.app_name));
        version.setText("V" + SystemUtils.getVersion(this));
        ButtonUtils.setClickListener(serviceProtocol, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProtocol("file:///android_asset/serviceProtocol.html", "用户服务协议");
            }
        });
        ButtonUtils.setClickListener(privacyProtocol, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProtocol("file:///android_asset/privacyProtocol.html", "隐私政策");
            }
        });
    }

    private void openProtocol(String url, String title) {
        Intent intent = new Intent(this, CEProtocolActivity.class);
        intent.putExtra("message", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    public void initData() {
        getSupportActionBar().setElevation(0);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.white));
        getToolbar().setNavigationIcon(R.drawable.ce_mine_back_bg_selector);
        getToolbarTitle().setTextColor(Color.parseColor("#1D1D1F"));
    }

    @Override
    protected void setStatusBarColor(ImmersionBar immersionBar) {
        immersionBar.statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();
    }
}
