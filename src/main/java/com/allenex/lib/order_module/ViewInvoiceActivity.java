/*
 * Shows a bill's invoice either as a web page or as PDF pages drawn natively. load() picks the
 * path: an address whose path ends in ".pdf" goes to loadPdf, anything else to loadWeb. A web page
 * that starts a PDF download is sent to loadPdf through the download listener. loadPdf downloads
 * the file with OkHttp and renders it with PdfRenderer on an io thread, and showPages places each
 * bitmap in the scroll view. The webError flag and the disposable are the shared state: the flag
 * keeps a main-frame failure on screen, and the disposable lets a newer load or onDestroy cancel
 * the running PDF job.
 */
package com.allenex.lib.order_module;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.allenex.lib.base_module.core.BaseEmptyViewActivity;
import com.allenex.lib.order_module.utils.XWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 查看发票: shows a bill's electronic invoice from its address (Intent extra "message", the
 * fwfpurl of appOrder/showInvoice). A PDF (the address ends in ".pdf", or the page turns out to
 * be a PDF download) is fetched and its pages drawn one under the other at the screen's width;
 * anything else is opened in the web view. Failures show the error view, whose button tries
 * again.
 */
public class ViewInvoiceActivity extends BaseEmptyViewActivity {

    /**
     * Pages drawn at most, so that a long file cannot exhaust memory.
     */
    private static final int MAX_PAGES = 20;

    private FrameLayout order_fl_content_ViewInvoiceActivity;
    private XWebView order_wv_ViewInvoiceActivity;
    private ScrollView order_sv_pdf_ViewInvoiceActivity;
    private LinearLayout order_ll_pages_ViewInvoiceActivity;
    private String url;
    /**
     * The running PDF job; it is disposed before a new one starts and in onDestroy.
     */
    private Disposable disposable;
    /**
     * Whether the web view failed on the page being loaded, so onPageFinished keeps the error view.
     */
    private boolean webError;

    @Override
    public int getLayoutId() {
        return R.layout.order_activity_viewinvoice;
    }

    @Override
    public void initView() {
        setToolBarTitle("查看发票");
        order_fl_content_ViewInvoiceActivity = findViewById(R.id.order_fl_content_ViewInvoiceActivity);
        order_wv_ViewInvoiceActivity = findViewById(R.id.order_wv_ViewInvoiceActivity);
        order_sv_pdf_ViewInvoiceActivity = findViewById(R.id.order_sv_pdf_ViewInvoiceActivity);
        order_ll_pages_ViewInvoiceActivity = findViewById(R.id.order_ll_pages_ViewInvoiceActivity);
        initEmptyViewLayout(R.id.order_fl_content_ViewInvoiceActivity);

        WebSettings settings = order_wv_ViewInvoiceActivity.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport plus overview mode fit the page to the screen width; pinch zoom stays on
        // while the zoom buttons are hidden.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        order_wv_ViewInvoiceActivity.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                // onPageFinished also fires after a failed load, so without this check the error
                // view would be replaced by a blank page.
                if (!webError) {
                    showContent();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures of images or scripts are ignored; only the main document counts, and a
                // null request is treated as the main document.
                if (request == null || request.isForMainFrame()) {
                    webError = true;
                    showNetError("发票加载失败，请稍后重试");
                }
            }
        });
        // A page that answers with a PDF is handed over as a download: draw it instead.
        order_wv_ViewInvoiceActivity.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads that are not PDFs are ignored.
                if (isPdf(downloadUrl, mimetype)) {
                    loadPdf(downloadUrl);
                }
            }
        });
    }

    @Override
    public void initData() {
        url = getIntent().getStringExtra("message");
        load();
    }

    @Override
    public void errorButtonListener() {
        // Runs load() again from the start, so a retry repeats the choice between PDF and web.
        super.errorButtonListener();
        load();
    }

    private void load() {
        if (TextUtils.isEmpty(url)) {
            showDataError("发票地址无效");
            return;
        }
        // No MIME type is known yet, so only the address path decides here.
        if (isPdf(url, null)) {
            loadPdf(url);
        } else {
            loadWeb(url);
        }
    }

    private void loadWeb(String pageUrl) {
        // Cleared before each load, so a retry after an error can reach showContent.
        webError = false;
        showLoading();
        // Hides any pages from an earlier PDF before the web view is shown.
        order_sv_pdf_ViewInvoiceActivity.setVisibility(View.GONE);
        order_wv_ViewInvoiceActivity.setVisibility(View.VISIBLE);
        order_wv_ViewInvoiceActivity.loadUrl(pageUrl);
    }

    /**
     * Fetches the PDF into the cache, draws its pages on the io thread and shows them.
     */
    private void loadPdf(final String pdfUrl) {
        // Disposing the earlier job stops its result from overwriting this one.
        if (disposable != null) {
            disposable.dispose();
        }
        showLoading();
        // The same address always maps to the same cache file name, and each download overwrites
        // that file.
        final File file = new File(getCacheDir(), "invoice_" + Integer.toHexString(pdfUrl.hashCode()) + ".pdf");
        // Kept at 1 or more because createBitmap rejects a zero width.
        final int width = Math.max(1, getResources().getDisplayMetrics().widthPixels);
        // Download and rendering both run off the main thread; the result and errors arrive on the
        // main thread.
        disposable = Observable.fromCallable(() -> {
            download(pdfUrl, file);
            return renderPages(file, width);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showPages, throwable -> {
                    // IOExceptions, from the download or from opening the file in renderPages,
                    // show the network message; any other error shows the data message.
                    if (throwable instanceof IOException) {
                        showNetError("发票下载失败，请检查网络");
                    } else {
                        showDataError("发票打开失败");
                    }
                });
    }

    private void showPages(List<Bitmap> pages) {
        order_ll_pages_ViewInvoiceActivity.removeAllViews();
        // A file with no pages shows the data error instead of an empty list.
        if (pages.isEmpty()) {
            showDataError("发票打开失败");
            return;
        }
        // An 8dp gap between pages; at density 3 this is 24px.
        int gap = Math.round(8 * getResources().getDisplayMetrics().density);
        for (Bitmap page : pages) {
            ImageView imageView = new ImageView(this);
            imageView.setAdjustViewBounds(true);
            // With a match-parent width, adjustViewBounds lets the height follow the bitmap's
            // aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageBitmap(page);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = gap;
            order_ll_pages_ViewInvoiceActivity.addView(imageView, lp);
        }
        // Visibility is swapped only after all pages are added.
        order_wv_ViewInvoiceActivity.setVisibility(View.GONE);
        order_sv_pdf_ViewInvoiceActivity.setVisibility(View.VISIBLE);
        showContent();
    }

    /**
     * Whether the address or the answer's type names a PDF.
     */
    static boolean isPdf(String address, String mimeType) {
        // The MIME type is checked first and without case, so "application/PDF" counts.
        if (mimeType != null && mimeType.toLowerCase(Locale.ROOT).contains("pdf")) {
            return true;
        }
        if (address == null) {
            return false;
        }
        String path = Uri.parse(address).getPath();
        return path != null && path.toLowerCase(Locale.ROOT).endsWith(".pdf");
    }

    private static void download(String pdfUrl, File file) throws IOException {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder().url(pdfUrl).get().build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body becomes an IOException, which the subscriber
            // reports as a network error.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            // Copies in 8KB chunks; try-with-resources closes both streams, and the outer block
            // closes the response.
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        }
    }

    /**
     * The file's pages as bitmaps of the given width on white.
     */
    private static List<Bitmap> renderPages(File file, int width) throws IOException {
        List<Bitmap> pages = new ArrayList<>();
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            // Pages after MAX_PAGES are skipped without notice.
            int count = Math.min(renderer.getPageCount(), MAX_PAGES);
            for (int i = 0; i < count; i++) {
                // Each page is closed before the next one opens, because PdfRenderer allows only
                // one open page at a time.
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // Keeps the page's aspect ratio: a 595x842 page at width 1080 gives 1080 * 842
                    // / 595 = 1528.3, rounded to 1528; both Math.max(1, ...) calls guard against
                    // zero sizes.
                    int height = Math.max(1, Math.round((float) width * page.getHeight() / Math.max(1, page.getWidth())));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    // render draws only the page content, so without the white fill the blank
                    // areas would stay transparent.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    pages.add(bitmap);
                }
            }
        }
        return pages;
    }

    @Override
    public void onBackPressed() {
        // Back steps through web history only while the web view is the one shown; otherwise it
        // leaves the activity.
        if (order_wv_ViewInvoiceActivity != null && order_wv_ViewInvoiceActivity.getVisibility() == View.VISIBLE
                && order_wv_ViewInvoiceActivity.canGoBack()) {
            order_wv_ViewInvoiceActivity.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a late result from touching views after the activity is gone.
        if (disposable != null) {
            disposable.dispose();
        }
        if (order_wv_ViewInvoiceActivity != null) {
            // The web view is detached from its parent before destroy() is called.
            ViewGroup parent = (ViewGroup) order_wv_ViewInvoiceActivity.getParent();
            if (parent != null) {
                parent.removeView(order_wv_ViewInvoiceActivity);
            }
            order_wv_ViewInvoiceActivity.destroy();
            order_wv_ViewInvoiceActivity = null;
        }
        super.onDestroy();
    }
}
