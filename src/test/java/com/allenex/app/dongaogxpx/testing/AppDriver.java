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

    /**
     * Runs the app in 50 ms steps (each with a 20 ms pause for background threads) until the condition holds or
     * the given app time is up; returns whether it holds.
     */
    public boolean runUntil(java.util.function.BooleanSupplier condition, long maxMillis) {
        for (long t = 0; t < maxMillis; t += 50) {
            if (condition.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return condition.getAsBoolean();
    }

    /** Runs until the app starts an activity (at most the given time), then follows it; false when none came. */
    public boolean followWithin(long maxMillis) throws ClassNotFoundException {
        runUntil(() -> peekStarted() != null, maxMillis);
        return follow();
    }

    /**
     * The next intent the app started, without taking it; permission requests (the system's dialog, which the host
     * doesn't show) are passed over.
     */
    public Intent peekStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).peekNextStartedActivity();
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            shadowOf(app).getNextStartedActivity();
            next = shadowOf(app).peekNextStartedActivity();
        }
        return next;
    }

    /** The next intent the app started (see peekStarted), taken from the queue; null when none. */
    public Intent nextStarted() {
        return peekStarted() == null ? null : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs until the visible texts (top dialog or current activity) include all the given ones, at most 5 s. */
    public AppDriver await(String... texts) {
        if (!runUntil(() -> texts().containsAll(java.util.Arrays.asList(texts)), 5000)) {
            throw new AssertionError("not all of " + java.util.Arrays.toString(texts) + " on screen; texts: " + texts());
        }
        return this;
    }

    /** Builds the activity the app started last, if any, and makes it the current one. */
    public boolean follow() throws ClassNotFoundException {
        Intent next = nextStarted();
        if (next == null || next.getComponent() == null) {
            return false;
        }
        if (!bringBack(next)) {
            start(next);
        }
        return true;
    }

    /** Runs each service the app started since the last call, as the host would (Robolectric doesn't by itself). */
    @SuppressWarnings("unchecked")
    public AppDriver startServices() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            Class<? extends android.app.Service> cls =
                    (Class<? extends android.app.Service>) Class.forName(i.getComponent().getClassName());
            Robolectric.buildService(cls, i).create().startCommand(0, 1);
        }
        return this;
    }

    /**
     * A singleTask activity that is still alive is not built again: as on a device, the activities above it close
     * and it gets the intent through onNewIntent, then resumes.
     */
    private boolean bringBack(Intent intent) {
        android.content.pm.ActivityInfo info;
        try {
            info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
        if (info.launchMode != android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) {
            return false;
        }
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = controllers.get(i);
            Activity a = c.get();
            if (a.getClass().getName().equals(intent.getComponent().getClassName()) && !a.isDestroyed() && !a.isFinishing()) {
                for (int k = controllers.size() - 1; k > i; k--) {
                    if (!controllers.get(k).get().isDestroyed()) {
                        controllers.get(k).pause().stop().destroy();
                    }
                    controllers.remove(k);
                }
                c.pause().newIntent(intent).resume();
                current = a;
                return true;
            }
        }
        return false;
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

    /** The visible texts under a view (a sheet's content, a fragment's view). */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /** Clicks the visible view whose text is the given one, in the top dialog or the current activity. */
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

    /**
     * Runs the app in 50 ms steps until the condition holds; gives up after maxMillis of app time and at least as
     * much real time (background threads such as network calls run on the wall clock). Returns the condition.
     */
    public boolean until(java.util.function.BooleanSupplier condition, long maxMillis) {
        long realEnd = System.currentTimeMillis() + maxMillis;
        for (long t = 0; (t < maxMillis || System.currentTimeMillis() < realEnd) && !condition.getAsBoolean(); t += 50) {
            run(50);
        }
        return condition.getAsBoolean();
    }

    /** The view with this id in the top dialog, else in the current activity, or null. */
    @SuppressWarnings("unchecked")
    public <T extends View> T view(int id) {
        Dialog d = dialog();
        View v = d != null ? d.getWindow().getDecorView().findViewById(id) : null;
        return (T) (v != null ? v : current.findViewById(id));
    }

    /** Clicks the view with this id (top dialog first, then the current activity). */
    public AppDriver clickId(int id) {
        View v = view(id);
        if (v == null) {
            throw new AssertionError("no view with id " + id + "; texts: " + texts());
        }
        v.performClick();
        return this;
    }

    /** Types the text into the EditText with this id (replacing what it held). */
    public AppDriver type(int id, String text) {
        ((TextView) view(id)).setText(text);
        return this;
    }

    /** Like click(text), but clicks the nearest view holding a click listener (the text itself or a row around it),
     * or the list item it sits in. */
    public AppDriver tap(String text) {
        Dialog d = dialog();
        View v = find(d != null ? d.getWindow().getDecorView() : current.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no visible \"" + text + "\" on screen; texts: " + texts());
        }
        for (View at = v; ; at = (View) at.getParent()) {
            if (at.hasOnClickListeners()) {
                at.performClick();
                return this;
            }
            if (at.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) at.getParent();
                int position = list.getPositionForView(at);
                list.performItemClick(at, position, list.getItemIdAtPosition(position));
                return this;
            }
            if (!(at.getParent() instanceof View)) {
                v.performClick();
                return this;
            }
        }
    }

    /** The activity the app started last (not yet built by follow()), or null. */
    public Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Pulls the view down with a finger from near its top by most of its height, and lets go (pull to refresh). */
    public AppDriver pull(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = 5;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            y += Math.max(v.getHeight(), 600) / 15f;
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x, y, 0));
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
