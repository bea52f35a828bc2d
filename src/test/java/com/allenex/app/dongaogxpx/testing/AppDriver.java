package com.allenex.app.dongaogxpx.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app the way its host does: the manifest's launcher activity, the looper advanced in steps so that
 * handler ticks and network answers (delivered on the main thread) arrive, and each activity the app starts built in
 * turn.
 */
public final class AppDriver {
    public Activity current;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    /** The MAIN/LAUNCHER activity of the manifest, created, started and resumed. */
    public AppDriver launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest has no launcher activity");
        }
        main.setClassName(app, found.get(0).activityInfo.name);
        start(main);
        return this;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        current = c.get();
    }

    /** Lets the app run for the given time: looper ticks of 50 ms, with pauses for background threads. */
    public AppDriver run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return this;
    }

    /** Builds the activity the app started last, if any, and makes it the current one. */
    public boolean follow() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return false;
        }
        start(next);
        return true;
    }

    /**
     * After the current activity finished: destroys it and brings back the newest live activity under it, paused
     * and resumed as the system does when a covering screen closes. False when none is left.
     */
    public boolean back() {
        Activity done = current;
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = controllers.get(i);
            if (c.get() == done) {
                c.pause().stop().destroy();
                controllers.remove(i);
                break;
            }
        }
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = controllers.get(i);
            if (!c.get().isFinishing()) {
                c.pause();
                if (done.getCallingActivity() != null || shadowOf(done).getResultIntent() != null) {
                    try {
                        // the result the closed screen set goes to the one that started it for a result
                        shadowOf(c.get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
                                shadowOf(done).getResultIntent());
                    } catch (RuntimeException notStartedForResult) {
                        // it was started without a request code
                    }
                }
                c.resume();
                current = c.get();
                return true;
            }
        }
        return false;
    }

    /** Ends the run: destroys every activity still alive, newest first, so none keeps listening into the next test. */
    public void close() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished and destroyed by the app itself
            }
        }
        controllers.clear();
    }

    /** The current screen is covered (e.g. by another app's screen) and shown again: paused, stopped, resumed. */
    public AppDriver coverAndReturn() {
        for (ActivityController<? extends Activity> c : controllers) {
            if (c.get() == current) {
                c.pause().stop().restart().start().resume();
            }
        }
        return this;
    }

    /** The dialog on top, when one is showing. */
    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The popup window on top, when one is showing. */
    public PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    /** The top window's views: a showing dialog, else a showing popup window, else the current activity. */
    private View top() {
        Dialog d = dialog();
        if (d != null) {
            return d.getWindow().getDecorView();
        }
        PopupWindow p = popup();
        return p != null ? p.getContentView() : current.getWindow().getDecorView();
    }

    /** The visible texts of the top dialog or popup, or of the current activity when none shows. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(top(), out);
        return out;
    }

    /** Clicks the visible view whose text is the given one (or its nearest clickable ancestor), in the top dialog or the current activity. */
    public AppDriver click(String text) {
        View v = find(top(), text);
        if (v == null) {
            throw new AssertionError("no visible \"" + text + "\" on screen; texts: " + texts());
        }
        // a touch on a label that takes no clicks lands on the nearest ancestor that does, or on the list item
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) {
            View parent = (View) target.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int pos = list.getPositionForView(target);
                list.performItemClick(target, pos, list.getItemIdAtPosition(pos));
                return this;
            }
            target = parent;
        }
        (target.isClickable() ? target : v).performClick();
        return this;
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = find(g.getChildAt(i), text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
