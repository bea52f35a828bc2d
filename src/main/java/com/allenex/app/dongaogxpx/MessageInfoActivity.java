/*
 * Shows one notice, fetched by the id in the intent through CEMessagePresenter. A missing id goes
 * straight to the empty view without a request. The presenter delivers the bean to
 * getMessageInfoSuccess, which fills the title and date and renders the notice body as HTML in a
 * WebView. The WebView is destroyed together with the activity.
 */
package com.allenex.app.dongaogxpx;

import android.graphics.Color;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.allenex.app.dongaogxpx.bean.MessageBean;
import com.allenex.app.dongaogxpx.bean.MessageInfoBean;
import com.allenex.app.dongaogxpx.http.CEHomeApiService;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.view.BaseTextView;
import com.gyf.barlibrary.ImmersionBar;

/**
 * 公告详情页面: one notice (extra "id" = noticeId) with its title, date and HTML text.
 */
public class MessageInfoActivity extends BaseMvpActivity<CEMessagePresenter, CEMessageContract.CEMessageView>
        implements CEMessageContract.CEMessageView {

    private BaseTextView tv_title, tv_date;
    private WebView wv_content;

    @Nullable
    @Override
    protected CEMessagePresenter initPresenter() {
        // This screen uses the same presenter as the list screen, but only its getMessageInfo
        // call.
        return new CEMessagePresenter(OkHttpUtils.getRetrofit().create(CEHomeApiService.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.ce_app_activity_messageinfo;
    }

    @Override
    public void initView() {
        initEmptyViewLayout(R.id.empty);
        setToolBarTitle("公告详情");
        getSupportActionBar().setElevation(0f);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.white));
        getToolbar().setNavigationIcon(R.drawable.ce_mine_back_bg_selector);
        getToolbarTitle().setTextColor(Color.parseColor("#1D1D1F"));

        tv_title = findViewById(R.id.app_tv_title_messageinfo);
        tv_date = findViewById(R.id.app_tv_date_messageinfo);
        wv_content = findViewById(R.id.app_wv_content_messageinfo);
    }

    @Override
    public void initData() {
        String id = getIntent().getStringExtra("id");
        // Both null and "" count as missing, and no request is made in either case.
        if (TextUtils.isEmpty(id)) {
            showEmpty();
            return;
        }
        mPresenter.getMessageInfo(id);
    }

    @Override
    public void showLoading() {
        showWaiting();
    }

    @Override
    public void showDataError(String msg) {
        super.showDataError(msg);
        // The waiting dialog opened by showLoading is closed so that the error state is visible.
        hideOtherLoading();
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        // The retry reads the id from the intent again and repeats the request.
        initData();
    }

    @Override
    public void getMessageListSuccess(MessageBean bean) {
    }

    @Override
    public void getMessageInfoSuccess(MessageInfoBean bean) {
        tv_title.setText(bean.getNoticeTitle());
        tv_date.setText(bean.getNoticeDate());
        // A null body becomes an empty page rather than the text "null".
        String content = bean.getNoticeContent() == null ? "" : bean.getNoticeContent();
        // The viewport tag sizes the page to the device width, and the style caps images at the
        // screen width while keeping their aspect ratio. For example, an 1200 px wide image on a
        // 360 px wide screen is shown 360 px wide.
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>body{color:#333;font-size:15px;line-height:1.6;word-wrap:break-word}img{max-width:100%;height:auto}</style>"
                + "</head><body>" + content + "</body></html>";
        // With no base URL, the HTML is loaded as a string rather than fetched from a server.
        wv_content.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    @Override
    protected void setStatusBarColor(ImmersionBar immersionBar) {
        immersionBar.statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();
    }

    @Override
    protected void onDestroy() {
        if (wv_content != null) {
            // The WebView is destroyed before super.onDestroy.
            wv_content.destroy();
        }
        super.onDestroy();
    }
}
