package com.allenex.lib.play_module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.allenex.app.core.util.FileUtil;
import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.play_module.db.CwStudyLog;
import com.allenex.lib.play_module.db.CwStudyLogDB;
import com.allenex.stubs.server.StandInServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

/**
 * Study time: online ticks reported every interval, downloaded videos (played from their decrypted key) logged in
 * t_cw_study_log and synced as listenStr, and the sync's result codes.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyTimeSyncTest {
    /**
     * The offline-log sync endpoint; lastRequest and params look its requests up by this full
     * path.
     */
    private static final String LOG_SYNC = "cwapi/v1/v3MobileSaveCwKcjyTime.html";

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void fresh() {
        // Resetting before each test keeps recorded requests and listened totals from leaking
        // between tests. For example, the 200 s baseline that several tests assert would otherwise
        // grow.
        StandInServer.reset();
    }

    @Test
    public void onlineStudyIsReportedEachIntervalAndCreditedByTheServer() throws Exception {
        AppDriver app = Player.play(StandInServer.STUDENT_STUDYING, "会计职业道德与法律责任");

        // The 70 s wait is longer than the 60 s interval reported in timeLenDealInterval, so at
        // least one tick must have gone out.
        assertTrue(app.until(() -> StandInServer.lastRequest("v2MobileSaveCwKcjyTimeOnline") != null, 70000));
        Map<?, ?> tick = Player.params("v2MobileSaveCwKcjyTimeOnline");
        assertEquals("50012", tick.get("videoID"));
        assertEquals("CW1001", tick.get("cwCode"));
        assertEquals("30001", tick.get("accountId"));
        assertEquals("60", tick.get("timeLenDealInterval"));
        // resumed at 200 s, the interval closes at the next minute of the lesson
        assertEquals("240", tick.get("nowPlayingTime"));
        // The server adds the closed interval to what was already listened: 200 + 60 = 260.
        assertEquals(260, ((Number) StandInServer.query("$.students[userId='20001'].accounts[0].listened.50012")).intValue());
        app.run(11000);
        // After the credit, 260 s is shown as 4 minutes 20 seconds (4 × 60 + 20).
        assertTrue(app.texts().toString(), app.texts().contains("已学习4分20秒"));
    }

    @Test
    public void loginOnAnotherDeviceEndsTheLessonAtTheNextReport() throws Exception {
        AppDriver app = Player.play(StandInServer.STUDENT_STUDYING, "会计职业道德与法律责任");
        StandInServer.loginElsewhere(StandInServer.STUDENT_STUDYING);

        assertTrue(app.until(() -> app.texts().contains("您的账号已在其他设备登录，请重新登录"), 70000));
        // Code 9 on the tick is the answer for a login elsewhere. Listened stays at 200 below, so
        // that report earned no credit.
        assertEquals(9, ((Number) StandInServer.lastRequest("v2MobileSaveCwKcjyTimeOnline").get("code")).intValue());
        assertFalse(Player.activity(app).isPlaying());
        assertEquals(200, ((Number) StandInServer.query("$.students[userId='20001'].accounts[0].listened.50012")).intValue());
        app.click("确定").run(300);
        // Confirming the dialog ends the local login as well as the lesson.
        assertFalse(com.allenex.app.dongaogxpx.spfs.SharedPrefHelper.getInstance().isLogin());
    }

    @Test
    public void closedStudyPeriodForbidsPlayingAtTheStart() throws Exception {
        Player.wifi();
        AppDriver app = Player.login(StandInServer.STUDENT_STUDYING);
        // Both end dates are moved into the past after login, so the check made when the player
        // opens already sees the period closed.
        StandInServer.set("$.periods[partnerPeriodId='5101'].studyEndDate", "2020-01-01 00:00:00");
        StandInServer.set("$.periods[partnerPeriodId='5101'].courseEndDate", "2020-01-01 00:00:00");

        // the offline course list opens the player without the study tab's course rule
        RouterUtils.goExoPlayer("{\"cwCode\":\"CW1001\",\"cwName\":\"会计职业道德与法律责任\",\"accountId\":\"30001\"}", "50012");
        app.follow();
        assertTrue(app.until(() -> StandInServer.lastRequest("verifyStudyEndTime") != null, 20000));
        app.run(3000);
        String msg = "本年度学习时间已截止，学时将不再记录";
        // The message may appear either as a toast or as on-screen text, and either one passes.
        assertTrue(app.texts().toString(), ShadowToast.showedToast(msg) || app.texts().contains(msg));
        assertFalse(Player.activity(app).isPlaying());
        // 61 s is more than a whole 60 s interval, so a tick would have gone out if playback had
        // counted.
        app.run(61000);
        assertNull(StandInServer.lastRequest("v2MobileSaveCwKcjyTimeOnline"));
    }

    /** Downloads the second lecture from the catalogue and plays the downloaded copy. */
    private static AppDriver playDownloaded() throws Exception {
        AppDriver app = Player.play(StandInServer.STUDENT_STUDYING, "会计职业道德与法律责任");
        Player.download(app, 1, "50012");
        app.tap("第二讲 法律责任").run(1000);
        assertTrue(Player.activity(app).isPlayLocalNow);
        assertTrue(Player.activity(app).isPlaying());
        return app;
    }

    /**
     * Reads the local log row for the current user, video 50012, year 2026 and courseware CW1001.
     * It gives null once the row is deleted, which the refusal and closed-period tests rely on.
     */
    private static CwStudyLog log() {
        return new CwStudyLogDB(org.robolectric.RuntimeEnvironment.getApplication())
                .query(BaseSp.getInstance().getUserCode(), "50012", "2026", "CW1001");
    }

    @Test
    public void offlineTheDownloadedVideoPlaysWithItsDecryptedKeyAndLogsItsTime() throws Exception {
        AppDriver app = Player.play(StandInServer.STUDENT_STUDYING, "会计职业道德与法律责任");
        Player.download(app, 1, "50012");
        // The course is serialised before the activity finishes, so it can be reopened the same
        // way the offline course list does.
        String course = JSON.toJSONString(Player.activity(app).course);
        app.current.finish();
        Player.offline();
        // Requests are cleared once the app is offline, so the final empty check proves nothing
        // reached the server during offline playback.
        StandInServer.clearRequests();

        // as the offline course list opens it
        RouterUtils.goExoPlayer(course, "50012");
        assertTrue(app.follow());
        app.run(12000);
        assertTrue(Player.activity(app).isPlayLocalNow);
        assertTrue(Player.activity(app).isPlaying());
        // The download folder name combines user 20001, courseware CW1001 and video 50012,
        // followed by the year 2026 and account 30001.
        File dir = new File(FileUtil.getDownloadPath(app.current) + "20001_CW1001_50012_202630001");
        // the key the server handed out encrypted is the key the video host serves
        assertArrayEquals(Files.readAllBytes(new File(dir, "video/data.key").toPath()),
                Files.readAllBytes(new File(dir, "keyText.txt").toPath()));
        String playlist = new String(Files.readAllBytes(new File(dir, "video/vedio.m3u8").toPath()), StandardCharsets.UTF_8);
        // The playlist's key URI points at the local key file, so decrypting needs no network.
        assertTrue(playlist, playlist.contains("URI=\"file://" + new File(dir, "keyText.txt").getAbsolutePath() + "\""));
        // 12 s of playback must log at least 10 000 in watchedAt. The sync test below treats these
        // units as milliseconds.
        assertTrue(log().getWatchedAt() >= 10000);
        assertTrue(StandInServer.requests().isEmpty());
    }

    @Test
    public void downloadedVideosLoggedTimeIsSyncedAsListenStr() throws Exception {
        AppDriver app = playDownloaded();

        app.run(15000);
        assertTrue(log().getWatchedAt() >= 10000);
        assertTrue(app.until(() -> StandInServer.lastRequest(LOG_SYNC) != null, 60000));
        JSONObject listen = JSON.parseObject((String) Player.params(LOG_SYNC).get("listenStr"));
        assertEquals("GX2026020001", listen.getString("userCode"));
        JSONObject group = listen.getJSONArray("listenDtos").getJSONObject(0);
        assertEquals("CW1001", group.getString("cwCode"));
        assertEquals("2026", group.getString("year"));
        assertEquals("30001", group.getString("accountId"));
        JSONObject video = group.getJSONArray("videoDtos").getJSONObject(0);
        assertEquals("50012", video.getString("videoID"));
        int seconds = video.getIntValue("listenTime");
        // listenTime is in whole seconds, and the range allows for when the sync fires within the
        // wait. The server adds it to the 200 s baseline, so 45 gives 245.
        assertTrue("listened " + seconds, seconds >= 30 && seconds <= 60);
        assertEquals(200 + seconds, ((Number) StandInServer.query("$.students[userId='20001'].accounts[0].listened.50012")).intValue());
        app.run(500);
        // Only whole seconds are synced and removed, so a remainder under one second may stay: 45
        // 300 logged, 45 sent, 300 left.
        assertTrue(log().getWatchedAt() < 1000);   // code 1: the synced whole seconds are cleared locally
    }

    @Test
    public void refusedLogsAskToCallOrSyncAgainAndAreDropped() throws Exception {
        AppDriver app = playDownloaded();
        // With only CW1002 as the elective, the CW1001 log is refused with code 2.
        StandInServer.set("$.students[userId='20001'].accounts[0].electives", new ArrayList<>(java.util.List.of("CW1002")));

        assertTrue(app.until(() -> app.texts().contains("重新同步"), 70000));
        assertEquals(2, ((Number) StandInServer.lastRequest(LOG_SYNC).get("code")).intValue());
        assertTrue(app.texts().toString(), app.texts().contains("您所听课程会计职业道德与法律责任的第二讲 法律责任出现异常。"));
        // Choosing to sync again closes the player and drops the local log, and the server credits
        // nothing.
        app.click("重新同步").run(500);
        assertTrue(app.current.isFinishing());
        assertNull(log());
        assertEquals(200, ((Number) StandInServer.query("$.students[userId='20001'].accounts[0].listened.50012")).intValue());
    }

    @Test
    public void studyPeriodClosedAtSyncStopsPlayback() throws Exception {
        AppDriver app = playDownloaded();
        StandInServer.set("$.periods[partnerPeriodId='5101'].studyEndDate", "2020-01-01 00:00:00");
        StandInServer.set("$.periods[partnerPeriodId='5101'].courseEndDate", "2020-01-01 00:00:00");

        assertTrue(app.until(() -> StandInServer.lastRequest(LOG_SYNC) != null, 70000));
        app.run(1000);
        // Code 3 means the study period closed before the sync. The log is dropped, playback
        // stops, and later taps on other lectures are refused.
        assertEquals(3, ((Number) StandInServer.lastRequest(LOG_SYNC).get("code")).intValue());
        assertEquals("本年度学习时间已截止，离线学习记录无法同步", ShadowToast.getTextOfLatestToast());
        assertFalse(Player.activity(app).isPlaying());
        assertNull(log());
        app.tap("第一讲 职业道德概述").run(1000);
        assertFalse(Player.activity(app).isPlaying());
        assertEquals("当前无法继续学习", ShadowToast.getTextOfLatestToast());
    }
}
