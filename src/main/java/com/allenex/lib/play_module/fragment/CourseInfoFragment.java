/*
 * Shows a course introduction in a standard android.webkit WebView. setCourseInfoUrl stores the
 * string and loadUrl chooses between a remote page, an offline notice, a placeholder message, or
 * rendering the string itself as HTML. initWebView runs from initView, so a setCourseInfoUrl call
 * before the view exists finds webView null and only stores the string.
 */
package com.allenex.lib.play_module.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.allenex.app.core.util.NetworkUtil;
import com.allenex.app.core.util.StringUtil;
import com.allenex.lib.base_module.core.BaseEmptyViewFragment;
import com.allenex.lib.play_module.R;

/**
 * Description: 课程简介fragment
 */
public class CourseInfoFragment extends BaseEmptyViewFragment
{


    public CourseInfoFragment()
    {
    }

    /**
     * 用WebView加载网页或html
     */
    public WebView webView;
    /**
     * 加载网页进度条
     */
    public ProgressBar pb_progress;

    private String urlString;

    @Override
    public int getLayoutId()
    {
        return R.layout.exo_fragment_course_info;
    }


    @Override
    public void initView()
    {
         webView = (WebView) mView.findViewById(R.id.exo_couseinfo_webView);
         pb_progress =(ProgressBar) mView.findViewById(R.id.exo_couseinfo_pb_progress);
        /**
         * 初始化WebView
         */
        initWebView();



    }

    @Override
    public void initData()
    {
    }


    @SuppressLint("AddJavascriptInterface")
    void initWebView()
    {
        //拦截页面内的链接跳转
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hidden both here and at 100 percent progress, whichever callback comes first.
                pb_progress.setVisibility(View.GONE);
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //加载进度条
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                if (newProgress == 100)
                    pb_progress.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();

    }

    public void setCourseInfoUrl(String urlString)
    {
        this.urlString = urlString;
         loadUrl();
    }

    private void loadUrl() {
        if (webView != null) {
            // Null or empty input shows a fixed placeholder message instead of a blank view.
            if (StringUtil.isEmpty(urlString)) {
                webView.loadDataWithBaseURL("", "暂无课程简介", mimeType, encoding, "");
            } else if (urlString.trim().startsWith("http")) {
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    webView.loadUrl(urlString);
                } else {
                        webView.loadDataWithBaseURL("", "网络不可用 请检查网络连接", mimeType, encoding, "");
                }
            } else {
                // A non-empty string that does not start with "http" is rendered directly as HTML.
                webView.loadDataWithBaseURL("", urlString, mimeType, encoding, "");

            }
        }

    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // webView is nulled after destroy, so a later setCourseInfoUrl passes the null check in
        // loadUrl and loads nothing.
        webView.removeAllViews();
        webView.destroy();
        webView = null;

    }

    private static final String mimeType = "text/html";
    private static final String encoding = "utf-8";
}
