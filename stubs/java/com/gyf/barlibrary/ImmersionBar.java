/* Stand-in for ImmersionBar 2.x (not served): per-Activity status bar settings applied by init().
 * The content is laid out under the status bar (immersive); fitsSystemWindows(true) pads the content root
 * back below it. A dark font uses SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on API 23+, and below that darkens the
 * bar colour by the given alpha instead. */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class ImmersionBar {
    private static final Map<Activity, ImmersionBar> BARS = new WeakHashMap<>();

    // weak: the map value must not keep its Activity key alive
    private final WeakReference<Activity> mActivity;
    private int mStatusBarColor;
    private boolean mDarkFont;
    private float mDarkAlpha;
    private boolean mFits;

    private ImmersionBar(Activity activity) {
        mActivity = new WeakReference<>(activity);
        reset();
    }

    /** The same instance is returned for an Activity until destroy(). */
    public static ImmersionBar with(Activity activity) {
        ImmersionBar bar = BARS.get(activity);
        if (bar == null) {
            bar = new ImmersionBar(activity);
            BARS.put(activity, bar);
        }
        return bar;
    }

    /** Dark status bar icons; {@code alpha} darkens the bar colour where dark icons are unsupported. */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float alpha) {
        mDarkFont = isDarkFont;
        mDarkAlpha = isDarkFont ? alpha : 0f;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    /** Whether the content root is padded below the status bar. */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        mFits = fits;
        return this;
    }

    /** @param statusBarColor a colour resource id */
    public ImmersionBar statusBarColor(int statusBarColor) {
        Activity activity = mActivity.get();
        if (activity != null) mStatusBarColor = ContextCompat.getColor(activity, statusBarColor);
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        mStatusBarColor = Color.TRANSPARENT;
        return this;
    }

    /** Back to the defaults: transparent bar, light icons, content not fitted. */
    public ImmersionBar reset() {
        mStatusBarColor = Color.TRANSPARENT;
        mDarkFont = false;
        mDarkAlpha = 0f;
        mFits = false;
        return this;
    }

    /** Applies the settings to the Activity window. */
    public void init() {
        Activity activity = mActivity.get();
        Window window = activity != null ? activity.getWindow() : null;
        if (window == null) return;
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        int color = mStatusBarColor;
        if (Build.VERSION.SDK_INT >= 23) {
            flags = mDarkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else if (mDarkFont && mDarkAlpha > 0f) {
            color = blendBlack(color, mDarkAlpha);
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        decor.setSystemUiVisibility(flags);
        applyFits();
        // setContentView may come after init(): apply the fitting again once the content exists.
        decor.post(new Runnable() {
            @Override
            public void run() {
                applyFits();
            }
        });
    }

    private void applyFits() {
        Activity activity = mActivity.get();
        ViewGroup content = activity != null ? activity.findViewById(android.R.id.content) : null;
        if (content == null || content.getChildCount() == 0) return;
        View root = content.getChildAt(0);
        if (root.getFitsSystemWindows() != mFits) {
            root.setFitsSystemWindows(mFits);
            if (!mFits) root.setPadding(root.getPaddingLeft(), 0, root.getPaddingRight(), root.getPaddingBottom());
            root.requestApplyInsets();
        }
    }

    /** Forgets this Activity's instance (call from onDestroy). */
    public void destroy() {
        Activity activity = mActivity.get();
        if (activity != null) BARS.remove(activity);
    }

    private static int blendBlack(int color, float alpha) {
        alpha = Math.max(0f, Math.min(1f, alpha));
        if (Color.alpha(color) == 0) return Color.argb((int) (255 * alpha), 0, 0, 0);
        float keep = 1f - alpha;
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * keep), (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep));
    }
}
