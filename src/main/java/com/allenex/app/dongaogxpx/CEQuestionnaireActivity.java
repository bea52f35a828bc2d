package com.allenex.app.dongaogxpx;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.allenex.app.dongaogxpx.bean.YearInfo;
import com.allenex.app.dongaogxpx.fragment.StudyCourseFragment;
import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;
import com.allenex.lib.base_module.core.BaseEmptyViewActivity;
import com.gyf.barlibrary.ImmersionBar;

/**
 * Questionnaire page in a WebView.
 * <ul>
 * <li>Course evaluation: StudyCourseFragment passes the complete, signed address as extra "url".</li>
 * <li>Year questionnaire: opened through RouterUtils.goQuestionnaire() (study tab's floating
 * button, exam screens) without extras; the address is then built here the same way as the
 * course evaluation's, with type=1 and the year questionnaire id stored by the home page.</li>
 * </ul>
 */
@Route(path = "/app/year_questionnaire_activity")
public class CEQuestionnaireActivity extends BaseEmptyViewActivity {
    private static final String QUESTIONNAIRE_URL = "https://questionnaire.example/qu/questionnaire/questionnaire/goToQuestionnaire";
    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.ce_questionnaire_activity_main;
    }

    @Override
    public void initView() {
        initEmptyViewLayout(R.id.ce_app_fl_questionnaire);
        setToolBarTitle("问卷调查");
        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links of the questionnaire stay inside this page.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        getSupportActionBar().setElevation(0);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.white));
        getToolbar().setNavigationIcon(R.drawable.ce_mine_back_bg_selector);
        getToolbarTitle().setTextColor(Color.parseColor("#1D1D1F"));
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            url = buildYearQuestionnaireUrl();
        }
        webView.loadUrl(url);
    }

    /**
     * Address of the year questionnaire of the current study year.
     */
    private String buildYearQuestionnaireUrl() {
        SharedPrefHelper sp = SharedPrefHelper.getInstance();
        String userId = sp.getUserId();
        StringBuilder url = new StringBuilder(QUESTIONNAIRE_URL).append("?type=1");
        if (!TextUtils.isEmpty(sp.getPartnerId())) {
            url.append("&partnerId=").append(sp.getPartnerId());
        }
        if (!TextUtils.isEmpty(userId)) {
            url.append("&userId=").append(userId);
        }
        if (!TextUtils.isEmpty(sp.getQuestionnaireid())) {
            url.append("&questionnaireId=").append(sp.getQuestionnaireid());
        }
        String curYear = sp.getCurYear();
        if (!TextUtils.isEmpty(curYear)) {
            YearInfo yearInfo = JSON.parseObject(curYear, YearInfo.class);
            if (yearInfo != null && !TextUtils.isEmpty(yearInfo.getYearName())) {
                url.append("&year=").append(yearInfo.getYearName());
            }
        }
        // Same signature as the course evaluation: MD5(salt + userId).
        url.append("&sign=").append(StudyCourseFragment.MD5("SIGN_SALT_PLACEHOLDER" + userId));
        return url.toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the questionnaire's pages before leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void setStatusBarColor(ImmersionBar immersionBar) {
        immersionBar.statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();
    }
}
