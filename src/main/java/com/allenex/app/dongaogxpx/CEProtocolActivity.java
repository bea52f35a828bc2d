/*
 * Shows a titled web page. Both the URL and the toolbar title come from the starting Intent's
 * "message" and "title" extras, which CESetUpActivity fills with asset HTML paths. initData then
 * sets the toolbar to white with a dark title and no shadow.
 */
package com.allenex.app.dongaogxpx;

import android.content.Intent;
import android.graphics.Color;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.allenex.lib.base_module.core.BaseEmptyViewActivity;
import com.gyf.barlibrary.ImmersionBar;

public class CEProtocolActivity extends BaseEmptyViewActivity {

    @Override
    public int getLayoutId() {
        return R.layout.ce_protocol_activity_main;
    }

    @Override
    public void initView() {
        initEmptyViewLayout(R.id.podium);

        WebView wvMessage = findViewById(R.id.web_view);
        //开启js支持
        wvMessage.getSettings().setJavaScriptEnabled(true);
        //支持本地或网络链接跳转
        wvMessage.setWebViewClient(new WebViewClient());
        //获取上个页面跳转过来的参数
        Intent intent = getIntent();
        String message = intent.getStringExtra("message");
        wvMessage.loadUrl(message);
        setToolBarTitle(intent.getStringExtra("title"));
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
        // Dark status bar icons on a white status bar, with fitsSystemWindows so the content sits
        // below it.
        immersionBar.statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();
    }
}
