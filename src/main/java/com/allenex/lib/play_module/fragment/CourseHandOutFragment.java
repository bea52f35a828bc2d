/*
 * Shows the lecture handout for the course ware playing in the host ExoPlayerActivity inside a
 * com.tencent.smtt WebView, and links the page with video playback in both directions.
 * setCourseHandOutUrl stores the handout string and the activity's playing CourseWare, then
 * loadUrl picks a remote page, a downloaded lecture.html, a server JSON error reply or a fixed
 * message. The page calls back through the object registered as "myObject": jumpTime seeks the
 * video and setFontSize stores the font size. Java reaches the page through javascript: URLs in
 * jumpLecture and getFontSize. initWebView runs from initData and uses webView, so initView's view
 * lookups must have run first.
 */
package com.allenex.lib.play_module.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.allenex.app.core.util.FileUtil;
import com.allenex.app.core.util.NetworkUtil;
import com.allenex.app.core.util.StringUtil;
import com.allenex.lib.base_module.core.BaseEmptyViewFragment;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.download_module.bean.CourseWare;
import com.allenex.lib.play_module.ExoPlayerActivity;
import com.allenex.lib.play_module.R;
import com.allenex.lib.play_module.bean.BaseBean;
import com.allenex.lib.play_module.bean.YearInfo;
import com.allenex.lib.play_module.db.DownloadDB;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;

/**
 * Description: 课程讲义fragment
 */
public class CourseHandOutFragment extends BaseEmptyViewFragment
{


    public CourseHandOutFragment()
    {
    }


    /**
     * 用WebView加载网页或html
     */
    protected WebView webView;
    /**
     * 加载网页进度条
     */
    protected ProgressBar pb_progress;
    /**
     * Either a handout URL or, when the request failed, the server's reply body; loadUrl tells the
     * two apart.
     */
    private String urlString;
    private ExoPlayerActivity playActivity;
    private DownloadDB db;
    private YearInfo currentYear;
    /**
     * Replaced on every setCourseHandOutUrl call and read by jumpTime to decide whether taps in
     * the handout may seek the video.
     */
    private boolean isCanChangeVideoPosition;

    @Override
    public int getLayoutId()
    {
        return R.layout.play_course_info_fragment;
    }


    @Override
    public void initView()
    {
        webView = (WebView) mView.findViewById(R.id.couseinfo_webView);
        pb_progress = (ProgressBar) mView.findViewById(R.id.couseinfo_pb_progress);
    }

    @Override
    public void initData()
    {
        initWebView();

        // The cast means only ExoPlayerActivity can host this fragment; any other host throws
        // ClassCastException here.
        playActivity = (ExoPlayerActivity) getActivity();
        db = new DownloadDB(getActivity());
        currentYear= JSON.parseObject(BaseSp.getInstance().getCurYear(),YearInfo.class);
    }


    @SuppressLint("AddJavascriptInterface")
    private void initWebView()
    {
        WebSettings webSettings = webView.getSettings();

        /**
         * 加载进度条
         */
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // Runs on every load that reaches 100 percent, so each new page gets the stored
                // font size pushed in before the progress bar is hidden.
                if(newProgress==100){
                    /**
                     * 初始化讲义字体大小
                     */
                    webJSObject.getFontSize(BaseSp.getInstance().getFontsize());
                    pb_progress.setVisibility(View.GONE);
                }
            }
        });

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
         webSettings.setJavaScriptEnabled(true);


        webJSObject=new WebJSObject();
        // Page scripts reach jumpTime and setFontSize through this name; jumpLecture and
        // getFontSize run the other way, from Java into the page.
        webView.addJavascriptInterface(webJSObject,"myObject");

    }

    @Override
    public void onResume()
    {
        super.onResume();

    }

    /**
     * 设置讲义
     * @param courseInfo
     * @param isCanClickToChangeVideoPosition
     */
    public void setCourseHandOutUrl(String courseInfo, boolean isCanClickToChangeVideoPosition)
    {
        // pb_progress is null until initView has run, so a call made before then is dropped
        // entirely, without storing the URL.
        if (pb_progress != null) {
            pb_progress.setVisibility(View.VISIBLE);
            this.urlString = courseInfo;
            this.isCanChangeVideoPosition=isCanClickToChangeVideoPosition;
            // Kept for loadUrl's offline branch, which builds the downloaded handout path from
            // this course ware.
            this.courseWare = playActivity.getPlayingCW();
            loadUrl();
        }

    }

    private WebJSObject webJSObject;
    private CourseWare courseWare;
    /**
     * 加载讲义
     */
    private void loadUrl() {
        if (webView != null) {
            if (StringUtil.isEmpty(urlString)) {
                webView.loadDataWithBaseURL("", "暂无课程简介", mimeType, encoding, "");
            } else if (urlString.contains("http")) {
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    webView.loadUrl(urlString);
                } else {
                    /**
                     * 判断课程是否在本地存在
                     */
                    File file = new File(FileUtil.getDownloadPath(playActivity) + BaseSp.getInstance().getUserId() + "_"
                            + courseWare.getCourseId() + "_" + courseWare.getVideoID()
                            + "_" + courseWare.getYears()+playActivity.course.getAccountId() + "/lecture/lecture.html");
                    // The path is the download folder plus userId_courseId_videoId_ followed by
                    // years and account id run together, e.g. user "u1", course "c2", video "v3",
                    // years "Y", account "A" gives .../u1_c2_v3_YA/lecture/lecture.html.
                    if (file.exists()) {
                        webView.loadUrl("file://" + file.getAbsolutePath());
                    } else {
                        webView.loadDataWithBaseURL("", "网络不可用 请检查网络连接", mimeType, encoding, "");
                    }
                }
            } else { // 加载失败
                // Parsing fails, or getResult() is null, whenever the body is not the expected
                // JSON; the catch then shows the same failure message as a non-9 code.
                try {
                    BaseBean bean = JSON.parseObject(urlString, BaseBean.class);
                    // Code 9 pauses playback and passes the server message to the activity instead
                    // of showing it in the page.
                    if (bean.getResult().getCode() == 9) {
                        playActivity.pauseVideo();
                        playActivity.userLoginOtherPlace(bean.getResult().getMsg());
                    } else
                        webView.loadDataWithBaseURL("", "讲义加载失败", mimeType, encoding, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    webView.loadDataWithBaseURL("", "讲义加载失败", mimeType, encoding, "");
                }
            }
        }

    }


     public class WebJSObject{
        public void jumpLecture(long clickTime){
            if(webView!=null&&!StringUtil.isEmpty(urlString)){
                // clickTime goes into the script as a numeric literal; nothing is sent until a
                // non-empty handout string has been set.
                webView.loadUrl("javascript:jumpLecture("+clickTime+")");
            }
        }
        @JavascriptInterface
        public void jumpTime(final int ereTime){
            // The seek is posted through runOnUiThread so the player is touched on the main
            // thread; ereTime is in seconds, so 75 becomes 75000 ms.
            if(isCanChangeVideoPosition){  //是否可以点击讲义改变视频播放进度
                try{
                    playActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            playActivity.webSeekTo(ereTime*1000);
                        }
                    });

                }catch (Throwable t){
                    System.out.println("错误信息"+t);
            }
        }

    }
        @JavascriptInterface
        public void setFontSize(String textSize){
            // The size chosen in the page is persisted and pushed back by onProgressChanged on
            // every later load.
            BaseSp.getInstance().setFontsize(textSize);
        }

        public void getFontSize(String textSize){
            // textSize is placed inside single quotes, so the page's getFontSize receives it as a
            // string.
            webView.loadUrl("javascript:getFontSize('"+textSize+"')");
        }
    }

    /**
     * Scrolls the handout to a playback time; it does nothing until initWebView has created
     * webJSObject.
     */
    public void setWebViewProgress(long clickTime){
        if(webJSObject!=null){
            webJSObject.jumpLecture(clickTime);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // CookieSyncManager.getInstance needs createInstance first; all cookies in the
        // android.webkit store are removed and synced.
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // Clients are detached and JavaScript disabled before destroy so no callback reaches this
        // fragment afterwards; the null field makes the null checks in loadUrl and jumpLecture
        // skip later calls.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);

        webView.removeAllViews();
        webView.destroy();
        webView = null;

    }

    private static final String mimeType = "text/html";
    private static final String encoding = "utf-8";
}
