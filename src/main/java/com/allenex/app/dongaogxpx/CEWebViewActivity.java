/*
 * Opens one web page in the app's own WebView, with a progress bar and a title. Page loads report
 * to the WebViewClient, which shows the bar on start and hides it on finish. The WebChromeClient
 * moves the bar as the page loads. Non-web schemes leave the view through an ACTION_VIEW intent. A
 * missing address shows the empty view instead of loading, and the error button simply reruns
 * initData.
 */
package com.allenex.app.dongaogxpx;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.allenex.lib.base_module.core.BaseEmptyViewActivity;
import com.gyf.barlibrary.ImmersionBar;

/**
 * In-app browser for links of the home page (banner targets "1"). The page address comes in the
 * extra "app_webview_url", the toolbar title in "app_webview_title". http(s) links stay in the
 * view; other schemes (tel:, mailto:, app links) are handed to the system. Back goes back in the
 * page history first.
 */
public class CEWebViewActivity extends BaseEmptyViewActivity {

    public static final String EXTRA_TITLE = "app_webview_title";
    public static final String EXTRA_URL = "app_webview_url";

    private WebView webView;
    private ProgressBar progressBar;
    private String url;

    @Override
    public int getLayoutId() {
        return R.layout.ce_app_activity_webview;
    }

    @Override
    public void initView() {
        initEmptyViewLayout(R.id.app_webview_empty);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // "详情" is only a fallback; onPageFinished may replace it with the page's own title.
        setToolBarTitle(TextUtils.isEmpty(title) ? "详情" : title);
        getSupportActionBar().setElevation(0);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.white));
        getToolbar().setNavigationIcon(R.drawable.ce_mine_back_bg_selector);
        getToolbarTitle().setTextColor(Color.parseColor("#1D1D1F"));

        progressBar = findViewById(R.id.app_webview_progress);
        webView = findViewById(R.id.app_webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport together with overview mode lays the page out at its declared width and
        // then zooms it out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Returning false lets the WebView itself load http and https links, so they stay
                // inside the view.
                if (link.startsWith("http://") || link.startsWith("https://")) {
                    return false;
                }
                try {
                    // Any other scheme, for example a tel: link, is given to the system as
                    // ACTION_VIEW, and returning true stops the WebView from trying to load it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (ActivityNotFoundException e) {
                    // When no installed app handles the scheme, a toast appears and the page stays
                    // where it was.
                    showToast("无法打开该链接");
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String link, Bitmap favicon) {
                super.onPageStarted(view, link, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String link) {
                super.onPageFinished(view, link);
                // The bar is hidden when loading finishes, whatever progress it last showed.
                progressBar.setVisibility(View.GONE);
                // A page with a title of its own names the screen when the caller gave none.
                if (TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_TITLE))
                        && !TextUtils.isEmpty(view.getTitle())) {
                    // The intent extra is checked again on each load, so a title passed by the
                    // caller is never overwritten by a page title.
                    setToolBarTitle(view.getTitle());
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100 and is applied to the bar as given.
                progressBar.setProgress(newProgress);
            }
        });
    }

    @Override
    public void initData() {
        url = getIntent().getStringExtra(EXTRA_URL);
        // With no address, the empty view is shown and the WebView is never loaded.
        if (TextUtils.isEmpty(url)) {
            showEmpty();
            return;
        }
        // The content is revealed before loading starts, so a retry after showEmpty brings the
        // page back.
        showContent();
        webView.loadUrl(url);
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes one step back in the page history while there is one, and only then does it
        // leave the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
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
        if (webView != null) {
            // Loading is stopped and both clients are detached before destroy, so late callbacks
            // cannot reach the progress bar of a dying activity.
            webView.stopLoading();
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.destroy();
            // The field is cleared so that the null check in onKeyDown holds after destruction.
            webView = null;
        }
        super.onDestroy();
    }
}
