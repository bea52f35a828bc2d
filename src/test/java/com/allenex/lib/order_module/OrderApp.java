package com.allenex.lib.order_module;

import android.content.Intent;

import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.app.dongaogxpx.testing.Login;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.stubs.server.StandInServer;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** What the order tests share: a student logged in on the home screen, and steps that wait for the app's requests. */
final class OrderApp {
    private OrderApp() {
    }

    /** The student logged in through the login screen, on the home screen it opens. */
    static AppDriver home(String idCard, String name) throws Exception {
        return settle(Login.as(idCard, name));
    }

    /** Starts the intent as the app does from outside an activity and makes its screen the current one. */
    static AppDriver open(AppDriver app, Intent intent) throws Exception {
        RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return next(app);
    }

    /** Follows the activity the app starts next (within 20 s) and lets it load. */
    static AppDriver next(AppDriver app) throws Exception {
        if (!app.until(() -> app.started() != null, 20000)) {
            throw new AssertionError("no activity was started from " + app.current.getClass().getSimpleName() + "; texts: " + app.texts());
        }
        app.follow();
        return settle(app);
    }

    /** Taps the text (or the row around it) and waits for what it asks of the server. */
    static AppDriver tap(AppDriver app, String text) {
        app.tap(text);
        return settle(app);
    }

    /** Clicks the text and waits for what it asks of the server. */
    static AppDriver click(AppDriver app, String text) {
        app.click(text);
        return settle(app);
    }

    /** Lets the app run until no request of it has been under way for 250 ms of wall time (at most 20 s). */
    static AppDriver settle(AppDriver app) {
        Dispatcher calls = ((OkHttpClient) OkHttpUtils.getRetrofit().callFactory()).dispatcher();
        long start = System.currentTimeMillis();
        long lastBusy = start;
        while (System.currentTimeMillis() - lastBusy < 250 && System.currentTimeMillis() - start < 20000) {
            app.run(50);
            if (calls.runningCallsCount() + calls.queuedCallsCount() > 0) {
                lastBusy = System.currentTimeMillis();
            }
        }
        return app.run(300);
    }

    /** A request parameter of the newest request whose URL contains urlPart. */
    @SuppressWarnings("unchecked")
    static String param(String urlPart, String name) {
        Map<String, Object> r = StandInServer.lastRequest(urlPart);
        if (r == null) {
            throw new AssertionError("no request to " + urlPart);
        }
        return String.valueOf(((Map<String, Object>) r.get("params")).get(name));
    }
}
