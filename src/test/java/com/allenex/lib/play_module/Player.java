package com.allenex.lib.play_module;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.allenex.app.dongaogxpx.CEHomeActivity;
import com.allenex.app.dongaogxpx.CELoginEnterActivity;
import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.play_module.db.DownloadDB;
import com.allenex.lib.play_module.fragment.PlayerFragment;
import com.allenex.stubs.server.StandInServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.Map;

/** Reaches the course player the way a student does: the login screen, the study tab, a course of the list. */
final class Player {
    private Player() {
    }

    /** Logs the seed student in through the login screen (organisation, ID number, name, agreement). */
    @SuppressWarnings("unchecked")
    static AppDriver login(String idNumber) throws Exception {
        Map<String, Object> student = StandInServer.student(idNumber);
        AppDriver app = new AppDriver();
        RouterUtils.goLoginActivity();
        if (!app.follow() || !(app.current instanceof CELoginEnterActivity)) {
            throw new AssertionError("the login route did not open the login screen");
        }
        app.run(300);
        Map<String, Object> state = StandInServer.state();
        String province = "";
        String shown = "";
        for (Object p : (List<Object>) state.get("partners")) {
            Map<String, Object> partner = (Map<String, Object>) p;
            if (partner.get("partnerId").equals(student.get("partnerId"))) {
                shown = String.valueOf(partner.get("appShowName"));
                for (Object v : (List<Object>) state.get("provinces")) {
                    if (((Map<String, Object>) v).get("provinceId").equals(partner.get("provinceId"))) {
                        province = String.valueOf(((Map<String, Object>) v).get("provinceName"));
                    }
                }
            }
        }
        app.clickId(com.allenex.app.dongaogxpx.R.id.ll);
        String p = province;
        app.until(() -> app.texts().contains(p), 20000);
        app.click(province).run(200);
        app.click(shown).run(300);
        app.type(com.allenex.app.dongaogxpx.R.id.user_login_edt1, idNumber)
                .type(com.allenex.app.dongaogxpx.R.id.user_login_edt2, String.valueOf(student.get("name")));
        ((android.widget.CheckBox) app.view(com.allenex.app.dongaogxpx.R.id.app_cb_LoginActivity)).setChecked(true);
        com.allenex.app.dongaogxpx.testing.Login.submit(app);
        if (!app.until(() -> app.started() != null
                && CEHomeActivity.class.getName().equals(app.started().getComponent().getClassName()), 20000)) {
            throw new AssertionError("login did not open the home; screen: " + app.texts());
        }
        app.follow();
        app.run(2000);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return app;
    }

    /** On Wi-Fi, logs the student in and opens the course from the study tab: the player plays. */
    static AppDriver play(String idNumber, String courseName) throws Exception {
        wifi();
        // a fresh process: the player's sync throttle (a static) has never run
        java.lang.reflect.Field lastSync = PlayerFragment.class.getDeclaredField("lastTime");
        lastSync.setAccessible(true);
        lastSync.setLong(null, 0);
        AppDriver app = open(login(idNumber), courseName);
        app.run(500);
        return app;
    }

    /** The phone has no network. */
    static void offline() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** The phone is on Wi-Fi (Robolectric's default network is mobile data, where the player asks first). */
    static void wifi() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    static ExoPlayerActivity activity(AppDriver app) {
        return (ExoPlayerActivity) app.current;
    }

    static PlayerFragment fragment(AppDriver app) {
        return (PlayerFragment) activity(app).getSupportFragmentManager().findFragmentById(R.id.play_fl_player_exoplayeractivity);
    }

    /** Position of the playing lesson, ms. */
    static long position(AppDriver app) {
        return fragment(app).mVideoView.getCurrentPosition();
    }

    /** The params of the newest request to the URL. */
    static Map<?, ?> params(String urlPart) {
        Map<String, Object> request = StandInServer.lastRequest(urlPart);
        if (request == null) {
            throw new AssertionError("no request to " + urlPart);
        }
        return (Map<?, ?>) request.get("params");
    }

    /** Taps the download icon of a catalogue row, accepts the cellular prompt and waits for the download to finish. */
    static void download(AppDriver app, int row, String videoId) {
        ListView list = app.view(R.id.courselist_fragment_lv);
        list.getChildAt(row).findViewById(R.id.play_courselist_item_downloadStatus_img).performClick();
        app.run(200);
        DownloadDB db = new DownloadDB(app.current);
        ExoPlayerActivity player = activity(app);
        String year = player.getPlayingCW().getYears() + player.course.getAccountId();
        if (!app.until(() -> db.getState(BaseSp.getInstance().getUserId(), player.course.getCwCode(), year, videoId) == 4, 30000)) {
            throw new AssertionError("the download of " + videoId + " did not finish");
        }
    }

    /** From the home: the study tab, then the course of that name; returns with the player built and its detail loaded. */
    static AppDriver open(AppDriver app, String courseName) throws Exception {
        app.tap("学习");
        app.until(() -> app.texts().contains(courseName), 20000);
        app.tap(courseName);
        if (!app.until(() -> app.started() != null
                && ExoPlayerActivity.class.getName().equals(app.started().getComponent().getClassName()), 20000)) {
            throw new AssertionError("the course did not open the player; screen: " + app.texts());
        }
        app.follow();
        app.until(() -> !StandInServer.requests("getCourseVideo").isEmpty()
                && ((ExoPlayerActivity) app.current).getPlayingCW() != null, 20000);
        app.run(1000);
        return app;
    }
}
