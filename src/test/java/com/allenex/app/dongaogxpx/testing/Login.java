package com.allenex.app.dongaogxpx.testing;

import static org.robolectric.Shadows.shadowOf;

import com.allenex.app.dongaogxpx.CEHomeActivity;
import com.allenex.app.dongaogxpx.CELoginEnterActivity;
import com.allenex.app.dongaogxpx.R;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.stubs.server.StandInServer;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/**
 * Logs a seed student in through the app's own login screen: the login route, the organisation
 * picker (province, then the student's organisation, as the server lists them), ID number and name,
 * the agreement box and the login button. The app then stores the login itself and opens the home.
 */
public final class Login {
    private Login() {
    }

    /**
     * Logs the student in; returns the driver on the home screen the login opened (its home tab loaded), with no
     * started activity left pending.
     */
    public static AppDriver as(String idNumber, String name) throws Exception {
        AppDriver app = screen();
        fill(app, idNumber, name);
        submit(app);
        if (!app.until(() -> app.started() != null && app.started().getComponent() != null
                && CEHomeActivity.class.getName().equals(app.started().getComponent().getClassName()), 20000)) {
            throw new AssertionError("login of " + idNumber + " did not open the home; screen: " + app.texts());
        }
        app.follow();
        app.run(2000);
        // what the home started on its own (a permission request) is not the test's concern
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return app;
    }

    /** Logs the seed student in as {@link #as} does, so that the app stores the login, and closes the home it opened. */
    public static void stored(String idNumber) throws Exception {
        as(idNumber, String.valueOf(StandInServer.student(idNumber).get("name"))).close();
    }

    /**
     * Taps the login button until the request goes out: the screen drops, without a word, a tap less
     * than a second (wall clock) after the last one it accepted, which may be an earlier test's.
     */
    public static void submit(AppDriver app) throws InterruptedException {
        int before = StandInServer.requests("appLogin/getSecondLogin").size();
        app.clickId(R.id.user_login_btn);
        if (!app.until(() -> StandInServer.requests("appLogin/getSecondLogin").size() > before, 20000)) {
            Thread.sleep(1000);
            app.clickId(R.id.user_login_btn);
            app.until(() -> StandInServer.requests("appLogin/getSecondLogin").size() > before, 20000);
        }
    }

    /** Opens the login screen by its route, as the app's callers do. */
    public static AppDriver screen() throws Exception {
        AppDriver app = new AppDriver();
        RouterUtils.goLoginActivity();
        if (!app.follow() || !(app.current instanceof CELoginEnterActivity)) {
            throw new AssertionError("the login route did not open the login screen");
        }
        app.run(300);
        return app;
    }

    /** Picks the student's organisation (when the server knows the number), types ID number and name and ticks the agreement. */
    public static void fill(AppDriver app, String idNumber, String name) {
        Map<String, Object> student = null;
        try {
            student = StandInServer.student(idNumber);
        } catch (IllegalArgumentException notAStudent) {
            // an unknown or malformed number: the organisation shown stays as it is
        }
        if (student != null) {
            organisation(app, String.valueOf(student.get("partnerId")));
        }
        app.type(R.id.user_login_edt1, idNumber).type(R.id.user_login_edt2, name);
        ((android.widget.CheckBox) app.view(R.id.app_cb_LoginActivity)).setChecked(true);
    }

    /** Chooses the organisation in the screen's picker: its province, then its name. */
    @SuppressWarnings("unchecked")
    public static void organisation(AppDriver app, String partnerId) {
        Map<String, Object> state = StandInServer.state();
        Map<String, Object> partner = null;
        for (Object p : (List<Object>) state.get("partners")) {
            if (partnerId.equals(((Map<String, Object>) p).get("partnerId"))) {
                partner = (Map<String, Object>) p;
            }
        }
        String province = "";
        for (Object p : (List<Object>) state.get("provinces")) {
            if (((Map<String, Object>) p).get("provinceId").equals(partner.get("provinceId"))) {
                province = String.valueOf(((Map<String, Object>) p).get("provinceName"));
            }
        }
        String shown = String.valueOf(partner.get("appShowName"));
        app.clickId(R.id.ll);
        String p = province;
        if (!app.until(() -> app.texts().contains(p), 20000)) {
            throw new AssertionError("the organisation picker did not list " + p + "; texts: " + app.texts());
        }
        app.click(province).run(200);
        app.click(shown).run(300);
    }
}
