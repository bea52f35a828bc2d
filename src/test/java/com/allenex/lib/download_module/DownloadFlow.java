package com.allenex.lib.download_module;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.allenex.app.core.util.FileUtil;
import com.allenex.app.dongaogxpx.CEHomeActivity;
import com.allenex.app.dongaogxpx.R;
import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.app.dongaogxpx.testing.Login;
import com.allenex.lib.download_module.db.DownloadDB;
import com.allenex.lib.download_module.utils.AppConfig;
import com.allenex.lib.play_module.ExoPlayerActivity;
import com.allenex.stubs.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

/**
 * The way to the downloads shared by the download tests: from the app's start through the real login screen to the
 * study tab, where a course's "下载" button opens the player's course list; the row state the app keeps in the
 * "Download" table; the network the app sees. The seed student 张伟 (userId 20001) studies year 2026 on account
 * 30001; course CW1001 has the videos 50011 (600 s) and 50012 (540 s).
 */
abstract class DownloadFlow {
    static final String USER = "20001";
    static final String YEAR = "2026" + "30001";
    static final String COURSE = "CW1001";

    AppDriver app;
    Activity home;

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void fresh() {
        StandInServer.reset();
    }

    @After
    public void stopDownloads() {
        AppConfig.getAppConfig(RuntimeEnvironment.getApplication()).stopDownloadTask();
    }

    /** Start, consent, intro, organisation, login as 张伟, study tab, "下载" of the first course: the player's list. */
    AppDriver openPlayer() throws Exception {
        login();
        return toPlayer();
    }

    /** Start, consent, intro, organisation, login as 张伟: the home screen. */
    Activity login() throws Exception {
        app = new AppDriver().launch().run(500);
        app.click("我同意");
        followTo("com.allenex.app.dongaogxpx.CEIntroActivity");
        app.click("跳过");
        followTo(CEHomeActivity.class.getName());
        app.until(() -> app.texts().contains("北京市会计继续教育"), 10000);
        app.tap("北京市会计继续教育");
        app.until(() -> app.texts().contains("立即登录"), 10000);
        app.tap("立即登录");
        followTo("com.allenex.app.dongaogxpx.CELoginEnterActivity");
        app.type(R.id.user_login_edt1, StandInServer.STUDENT_STUDYING).type(R.id.user_login_edt2, "张伟");
        ((CheckBox) app.view(R.id.app_cb_LoginActivity)).setChecked(true);
        Login.submit(app);
        followTo(CEHomeActivity.class.getName());
        home = app.current;
        return home;
    }

    /** From the home screen: study tab, "下载" of the first course: the player's course list. */
    AppDriver toPlayer() throws Exception {
        app.current = home;
        app.tap("学习");
        assertTrue(app.until(() -> app.texts().contains("下载"), 10000));
        app.tap("下载");
        followTo(ExoPlayerActivity.class.getName());
        assertTrue(app.until(() -> courseList() != null && courseList().getChildCount() == 2, 10000));
        return app;
    }

    /** Builds the activity of this class that the app started (other starts, e.g. permission requests, are passed over). */
    void followTo(String className) throws Exception {
        boolean started = app.until(() -> {
            Intent next = app.started();
            while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(className))) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                next = app.started();
            }
            return next != null;
        }, 20000);
        assertTrue("the app did not start " + className, started);
        app.follow();
        app.run(300);
    }

    /** Opens a screen by an explicit intent (the way through the mine tab is taken once, in OfflineCoursesTest). */
    void open(Class<? extends Activity> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        app.current = Robolectric.buildActivity(screen, intent).setup().get();
        app.run(300);
    }

    ListView courseList() {
        return app.current.findViewById(com.allenex.lib.play_module.R.id.courselist_fragment_lv);
    }

    /** Taps the download control the player's list shows for the row: the download, progress or paused icon. */
    void tapDownload(int row) {
        View item = courseList().getChildAt(row);
        for (int id : new int[]{com.allenex.lib.play_module.R.id.play_courselist_item_downloadStatus_img,
                com.allenex.lib.play_module.R.id.play_courselist_dpv_downloading,
                com.allenex.lib.play_module.R.id.play_courselist_rl_pause}) {
            View v = item.findViewById(id);
            if (v.getVisibility() == View.VISIBLE) {
                v.performClick();
                app.run(100);
                return;
            }
        }
        throw new AssertionError("no download control in row " + row);
    }

    int state(String videoId) {
        return new DownloadDB(RuntimeEnvironment.getApplication()).getState(USER, COURSE, YEAR, videoId);
    }

    int percent(String videoId) {
        return new DownloadDB(RuntimeEnvironment.getApplication()).getPercent(USER, COURSE, YEAR, videoId);
    }

    boolean waitState(String videoId, int state) {
        return app.until(() -> state(videoId) == state, 30000);
    }

    /** The courseware folder the player plays offline from. */
    static File folder(String videoId) {
        return new File(FileUtil.getDownloadPath(RuntimeEnvironment.getApplication()) + USER + "_" + COURSE + "_" + videoId + "_" + YEAR);
    }

    static int segments(String videoId) {
        String[] names = new File(folder(videoId), "video").list((d, n) -> n.endsWith(".ts"));
        return names == null ? 0 : names.length;
    }

    /** The network the device reports: Wi-Fi, mobile data, or none. */
    static void network(int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, connected, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
    }
}
