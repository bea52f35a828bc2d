/*
 * Takes a description through getInstance's arguments and, in initData, either shows a note in the
 * text view or wraps the description with toPage and loads it into the web view. The two views are
 * switched together, so exactly one of them is visible. initView must run first, since it binds
 * both views and sets up the web view. onDestroyView detaches and destroys the web view and clears
 * the field.
 */
package com.allenex.lib.order_module.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.allenex.lib.base_module.core.BaseFragment;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.order_module.R;
import com.allenex.lib.order_module.utils.XWebView;

/**
 * <pre>
 *     desc   : 课程中心详情下的课程介绍
 * </pre>
 * First tab of the course detail: the good's description (goodInfo, HTML) in a web view, with
 * pictures scaled to the screen width. An empty description shows a short note instead.
 */
public class CourseInfoFragment extends BaseFragment {

    /**
     * Null after onDestroyView, which the null check there relies on.
     */
    private XWebView order_wv_courseinfo;
    private BaseTextView order_tv_empty_courseinfo;

    /**
     * The description goes in the arguments under "goodInfo".
     */
    public static CourseInfoFragment getInstance(String goodInfo) {
        CourseInfoFragment fragment = new CourseInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("goodInfo", goodInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_fragment_courseinfo;
    }

    @Override
    public void initView() {
        order_wv_courseinfo = mView.findViewById(R.id.order_wv_courseinfo);
        order_tv_empty_courseinfo = mView.findViewById(R.id.order_tv_empty_courseinfo);
        // With the wide viewport off, the page is laid out at the view's own width, so toPage's
        // max-width rules scale pictures and tables to it.
        WebSettings settings = order_wv_courseinfo.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(false);
    }

    @Override
    public void initData() {
        String goodInfo = getArguments() == null ? null : getArguments().getString("goodInfo");
        // Both null or empty text and whitespace-only text, such as " \n", show the note instead
        // of a blank page.
        if (TextUtils.isEmpty(goodInfo) || TextUtils.isEmpty(goodInfo.trim())) {
            order_wv_courseinfo.setVisibility(View.GONE);
            order_tv_empty_courseinfo.setVisibility(View.VISIBLE);
            order_tv_empty_courseinfo.setText("暂无课程介绍");
        } else {
            order_tv_empty_courseinfo.setVisibility(View.GONE);
            order_wv_courseinfo.setVisibility(View.VISIBLE);
            // loadDataWithBaseURL takes the HTML as it is, with no base URL and utf-8 matching the
            // page's charset.
            order_wv_courseinfo.loadDataWithBaseURL(null, toPage(goodInfo), "text/html", "utf-8", null);
        }
    }

    /**
     * The description inside a page whose pictures and tables never grow wider than the screen.
     */
    static String toPage(String goodInfo) {
        // goodInfo is placed into the body unchanged, so its own markup is rendered as HTML.
        return "<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>body{margin:12px;color:#1D1E1D;font-size:15px;line-height:1.6;word-wrap:break-word;}"
                + "img{max-width:100%;height:auto;}table{max-width:100%;}</style></head><body>"
                + goodInfo
                + "</body></html>";
    }

    @Override
    public void onDestroyView() {
        // The guard covers a view that was never bound or was already destroyed.
        if (order_wv_courseinfo != null) {
            ViewGroup parent = (ViewGroup) order_wv_courseinfo.getParent();
            if (parent != null) {
                // The web view leaves its parent before destroy is called on it.
                parent.removeView(order_wv_courseinfo);
            }
            order_wv_courseinfo.destroy();
            order_wv_courseinfo = null;
        }
        // Runs after the web view is torn down.
        super.onDestroyView();
    }
}
