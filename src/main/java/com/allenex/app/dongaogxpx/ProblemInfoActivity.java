/*
 * Shows one FAQ article, whose id arrives in the intent extra "id", through CEProblemPresenter on
 * a Retrofit-created CEImproveApiService. initData keeps the id in a field so that the error
 * button can resend the same request. The presenter returns the article as a string, which is
 * wrapped in a minimal HTML page and loaded into the WebView. Loading, error and login-elsewhere
 * callbacks each close the waiting dialog first.
 */
package com.allenex.app.dongaogxpx;

import android.graphics.Color;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.allenex.app.dongaogxpx.bean.ProblemBean;
import com.allenex.app.dongaogxpx.http.CEImproveApiService;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.gyf.barlibrary.ImmersionBar;

/**
 * One FAQ article (常见问题), opened from CEProblemActivity with the article id in extra "id". The
 * article text comes back as an HTML fragment and is shown in a WebView.
 */
public class ProblemInfoActivity extends BaseMvpActivity<CEProblemPresenter, CEProblemContract.CEProblemView>
        implements CEProblemContract.CEProblemView {

    private WebView webView;
    private String helpArticleId;

    @Nullable
    @Override
    protected CEProblemPresenter initPresenter() {
        return new CEProblemPresenter(OkHttpUtils.getRetrofit().create(CEImproveApiService.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.ce_problem_info_activity_main;
    }

    @Override
    public void initView() {
        initEmptyViewLayout(R.id.ce_app_fl_probleminfo);
        setToolBarTitle("常见问题");
        getSupportActionBar().setElevation(0);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.white));
        getToolbar().setNavigationIcon(R.drawable.ce_mine_back_bg_selector);
        getToolbarTitle().setTextColor(Color.parseColor("#1D1D1F"));
        webView = findViewById(R.id.web_view);
        // A plain WebViewClient makes links inside the article open in this view rather than in an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        // The id is kept in a field for errorButtonListener; the request is sent even when the
        // extra is absent.
        helpArticleId = getIntent().getStringExtra("id");
        mPresenter.getProblemInfo(helpArticleId);
    }

    @Override
    public void showLoading() {
        showWaiting();
    }

    @Override
    public void showDataError(String msg) {
        // Here the waiting dialog is closed before the base class shows the error state.
        hideOtherLoading();
        super.showDataError(msg);
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        // The retry resends the stored id rather than reading the intent again.
        mPresenter.getProblemInfo(helpArticleId);
    }

    @Override
    public void getProblemSuccess(ProblemBean bean) {
        // Only the article itself is loaded on this screen.
    }

    @Override
    public void getProblemInfoSuccess(String info) {
        // The success path also closes the waiting dialog, because the presenter's delivery does
        // not do it here.
        hideOtherLoading();
        // A null article gives an empty body. The viewport tag and the img rule keep the text and
        // pictures within the screen width.
        String html = "<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>body{color:#1D1D1F;font-size:15px;line-height:1.6;padding:4px 12px;}img{max-width:100%;}</style>"
                + "</head><body>" + (info == null ? "" : info) + "</body></html>";
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    @Override
    public void userLoginOtherPlace(String message) {
        // The dialog is raised through the application's app provider, with the server's message
        // as its text.
        hideOtherLoading();
        ((BaseApplication) BaseApplication.getContext()).getAppProvider().showDialog(this, message);
    }

    @Override
    protected void setStatusBarColor(ImmersionBar immersionBar) {
        immersionBar.statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();
    }
}
