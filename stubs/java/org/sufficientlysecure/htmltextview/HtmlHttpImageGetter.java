/* Stand-in for html-textview 4.x (not served): Html.ImageGetter that returns an empty placeholder at once,
 * downloads the image over HTTP(S) on a background thread, then puts it in the placeholder (scaled down to
 * the TextView's width) and re-lays out the text. */
package org.sufficientlysecure.htmltextview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HtmlHttpImageGetter implements Html.ImageGetter {
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(3);
    private final WeakReference<TextView> mContainer;

    public HtmlHttpImageGetter(TextView textView) {
        mContainer = new WeakReference<>(textView);
    }

    @Override
    public Drawable getDrawable(String source) {
        final UrlDrawable placeholder = new UrlDrawable();
        final String url = absolute(source);
        if (url == null) return placeholder;
        LOADER.execute(() -> {
            Bitmap bitmap = download(url);
            TextView tv = mContainer.get();
            if (bitmap == null || tv == null) return;
            tv.post(() -> {
                TextView view = mContainer.get();
                if (view == null) return;
                BitmapDrawable d = new BitmapDrawable(view.getResources(), bitmap);
                float density = view.getResources().getDisplayMetrics().density;
                int w = Math.round(bitmap.getWidth() * density), h = Math.round(bitmap.getHeight() * density);
                int max = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
                // The real getter built from a TextView alone keeps the image at its own size;
                // this stub always shrinks a wider image to the text width, so 1200 by 600 into
                // 700 gives 700 by 350.
                if (max > 0 && w > max) {
                    h = h * max / w;
                    w = max;
                }
                d.setBounds(0, 0, w, h);
                placeholder.setDrawable(d);
                view.setText(view.getText());
            });
        });
        return placeholder;
    }

    private static String absolute(String source) {
        if (source == null || source.trim().isEmpty()) return null;
        String s = source.trim();
        if (s.startsWith("//")) return "http:" + s;
        return s.startsWith("http://") || s.startsWith("https://") ? s : null;
    }

    private static Bitmap download(String url) {
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(15000);
            c.setInstanceFollowRedirects(true);
            if (c.getResponseCode() / 100 != 2) return null;
            try (InputStream in = c.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (c != null) c.disconnect();
        }
    }

    /** Holds the downloaded drawable; empty (0 x 0) until then. */
    static class UrlDrawable extends Drawable {
        private Drawable mDrawable;

        void setDrawable(Drawable d) {
            mDrawable = d;
            setBounds(d.getBounds());
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            if (mDrawable != null) mDrawable.draw(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
            if (mDrawable != null) mDrawable.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            if (mDrawable != null) mDrawable.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
