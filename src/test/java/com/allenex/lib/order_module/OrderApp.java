package com.allenex.lib.order_module;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.allenex.app.dongaogxpx.CEHomeActivity;
import com.allenex.app.dongaogxpx.bean.CESecendUser;
import com.allenex.app.dongaogxpx.http.CELoginEnterApiService;
import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;
import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.lib.base_module.http.OkHttpUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** What the order tests share: a logged-in student on the home screen, and taps on rows and tabs. */
final class OrderApp {
    private OrderApp() {
    }

    /**
     * Logs the student in through the app's login request and stores the answer as
     * CELoginEnterActivity.getSecondLogin does, then opens the home screen as it does.
     */
    static AppDriver home(String idCard, String name, String partnerId) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("partnerId", partnerId);
        p.put("loginParamA", idCard);
        p.put("loginParamB", name);
        p.put("loginType", "2");
        CESecendUser user = OkHttpUtils.getRetrofit().create(CELoginEnterApiService.class).secondLogin(p).blockingFirst().getBody();
        SharedPrefHelper sp = SharedPrefHelper.getInstance();
        sp.setPartnerName(user.getPartnerName());
        sp.setPartnerId(user.getPartnerId());
        sp.setAccessToken(user.getMobileAccessToken());
        sp.setIsLogin(true);
        sp.setUserId(user.getUserID());
        sp.setLoginUsername(user.getUserCode());
        sp.setYearList(user.getYearList());
        sp.setLoginUserCode(user.getUserCode());
        sp.setCurrentYear(user.getCurrentYear());
        return open(new AppDriver(), new Intent(RuntimeEnvironment.getApplication(), CEHomeActivity.class).putExtra("flag", "home"));
    }

    /** Starts the intent as the app would from outside an activity and makes its screen the current one. */
    static AppDriver open(AppDriver app, Intent intent) throws Exception {
        RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return next(app);
    }

    /** Follows the activity the app started last (it must start one within 1.5 s) and lets it load. */
    static AppDriver next(AppDriver app) throws Exception {
        if (!app.follow() && !app.run(1500).follow()) {
            throw new AssertionError("no activity was started from " + app.current.getClass().getSimpleName() + "; texts: " + app.texts());
        }
        return app.run(1500);
    }

    /** Taps the text's row: the nearest enclosing view that listens for clicks, or its item in a list/grid. */
    static AppDriver tap(AppDriver app, String text) {
        View root = app.dialog() != null ? app.dialog().getWindow().getDecorView() : app.current.getWindow().getDecorView();
        if (!tap(root, text)) {
            throw new AssertionError("nothing to tap for \"" + text + "\"; texts: " + app.texts());
        }
        return app.run(1500);
    }

    private static boolean tap(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
                if (c.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) c.getParent();
                    int position = list.getPositionForView(c);
                    return list.performItemClick(c, position, list.getItemIdAtPosition(position));
                }
                if (c.hasOnClickListeners()) {
                    return c.performClick();
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tap(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A request parameter of the newest request whose URL contains urlPart. */
    @SuppressWarnings("unchecked")
    static String param(String urlPart, String name) {
        Map<String, Object> r = com.allenex.stubs.server.StandInServer.lastRequest(urlPart);
        if (r == null) {
            throw new AssertionError("no request to " + urlPart);
        }
        return String.valueOf(((Map<String, Object>) r.get("params")).get(name));
    }
}
