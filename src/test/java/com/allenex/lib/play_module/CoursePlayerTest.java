package com.allenex.lib.play_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.lib.play_module.customEoxPlayer.PlayerControlView;
import com.allenex.stubs.server.StandInServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The course player opened from the study tab: the course and its coursewares, resuming, switching, clips, casting. */
@RunWith(RobolectricTestRunner.class)
public class CoursePlayerTest {
    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void fresh() {
        StandInServer.reset();
    }

    @Test
    public void studyTabOpensTheCourseAndResumesTheLastVideoWhereItWasLeft() throws Exception {
        AppDriver app = Player.play(StandInServer.STUDENT_STUDYING, "会计职业道德与法律责任");

        // The detail request must carry the chosen course's code, the account and the year.
        Map<?, ?> detail = Player.params("cwapi/v1/getCourseVideo");
        assertEquals("CW1001", detail.get("cwCode"));
        assertEquals("30001", detail.get("accountId"));
        assertEquals("2026", detail.get("year"));
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("会计职业道德与法律责任",
                "第一讲 职业道德概述", "该课节已学完!", "第二讲 法律责任", "已学习3分20秒")));
        // the server remembers 200 s of the second lecture
        assertEquals("50012", Player.activity(app).getPlayingCW().getVideoID());
        // After 3 s of run the position should be just past 200 s. The window from 202000 to
        // 206000 ms allows for load time.
        app.run(3000);
        assertTrue(Player.activity(app).isPlaying());
        long at = Player.position(app);
        assertTrue("at " + at, at >= 202000 && at < 206000);
    }

    @Test
    public void choosingAnotherCoursewarePlaysIt() throws Exception {
        AppDriver app = Player.play(StandInServer.STUDENT_STUDYING, "会计职业道德与法律责任");

        // Tapping the first lecture must switch to it from its start, under 5 s in.
        app.tap("第一讲 职业道德概述").run(2000);

        assertEquals("50011", Player.activity(app).getPlayingCW().getVideoID());
        assertTrue(Player.activity(app).isPlaying());
        assertTrue("at " + Player.position(app), Player.position(app) < 5000);
        assertTrue(app.texts().toString(), app.texts().contains("第一讲 职业道德概述"));
    }

    @Test
    public void titleClipPlaysFirstAndCountsNoStudyTime() throws Exception {
        // Title and tail clip URLs are added to course CW1003 before it is opened.
        StandInServer.set("$.courses[cwCode='CW1003'].videoTitleURL", "http://v.videocloud.example/clip/title/video.m3u8");
        StandInServer.set("$.courses[cwCode='CW1003'].videoTailURL", "http://v.videocloud.example/clip/tail/video.m3u8");
        AppDriver app = Player.play(StandInServer.STUDENT_STUDYING, "企业所得税汇算清缴");
        PlayerControlView controls = Player.fragment(app).mVideoView.getController();

        // After 12 s the title clip plays, and an empty onlineVideoId means no study time is
        // booked for the lesson.
        app.run(12000);
        assertEquals("50031", Player.activity(app).getPlayingCW().getVideoID());
        assertTrue(controls.isClipPlaying());
        assertTrue(app.texts().toString(), app.texts().stream().anyMatch(t -> t.startsWith("片头 ")));
        assertTrue(Player.fragment(app).onlineVideoId == null || Player.fragment(app).onlineVideoId.isEmpty());

        // the title clip runs out: the lesson follows and its time counts
        controls.getPlayer().seekTo(0, controls.getPlayer().getDuration() - 500);
        app.run(12000);
        assertFalse(controls.isClipPlaying());
        assertEquals(1, controls.getPlayer().getCurrentWindowIndex());
        assertEquals("50031", Player.fragment(app).onlineVideoId);
    }

    @Test
    public void castingPickerSearchesAndFindsNoDevice() throws Exception {
        AppDriver app = Player.play(StandInServer.STUDENT_STUDYING, "会计职业道德与法律责任");

        app.click("投屏").run(300);
        app.click("我知道了").run(300);
        // The picker's intent is read before follow makes it the current screen.
        Intent picker = app.started();
        assertEquals(TVlistActivity.class.getName(), picker.getComponent().getClassName());
        app.follow();
        assertTrue(app.texts().toString(), app.texts().contains("正在搜索可投屏设备…"));
        // The search is expected to end within 11 s and show the no-device message.
        app.run(11000);
        assertTrue(app.texts().toString(), app.texts().contains("未搜索到可投屏设备，请确认手机与电视连接同一WiFi"));
    }
}
