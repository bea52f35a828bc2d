/*
 * Robolectric test of the free preview. A seed student who has bought nothing opens a course from
 * the home screen, taps the preview, and the free player plays. The test checks the course detail
 * request the preview sends. It then picks another course of the list and waits for a new request
 * for that course.
 */
package com.allenex.lib.play_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.lib.play_module.customEoxPlayer.FreePlayerControlView;
import com.allenex.stubs.server.StandInServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The free preview: from a course's detail in the course centre, its lessons play without buying. */
@RunWith(RobolectricTestRunner.class)
public class FreePreviewTest {
    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void fresh() {
        StandInServer.reset();
    }

    @Test
    public void previewFromTheCourseDetailPlaysTheLessonsFirstVideo() throws Exception {
        // Wi-Fi is set first, because on mobile data the player asks before it plays.
        Player.wifi();
        AppDriver app = Player.login(StandInServer.STUDENT_NOT_BOUGHT);
        app.tap("2026年度河北省继续教育(12学时)");
        app.until(() -> app.started() != null, 10000);
        app.follow();
        assertTrue(app.until(() -> app.texts().contains("试听"), 20000));

        app.tap("试听");
        assertTrue(app.until(() -> app.started() != null, 10000));
        assertEquals(FreeCoursePlayActivity.class.getName(), app.started().getComponent().getClassName());
        app.follow();
        assertTrue(app.until(() -> StandInServer.lastRequest("getCourseVideo") != null, 20000));
        app.run(2000);

        Map<?, ?> detail = Player.params("getCourseVideo");
        // The preview must ask with a fixed previewer user code and year 2020, not with the
        // logged-in student.
        assertEquals("androidAppPreviewer", detail.get("userCode"));
        assertEquals("2020", detail.get("year"));
        assertEquals("CW1002", detail.get("cwCode"));
        FreePlayerControlView controls = ((FreeCoursePlayActivity) app.current).player.mVideoView.getController();
        assertTrue(controls.isPlaying());
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("第一讲 政府会计概述", "政府会计制度解读", "播放中")));

        // another lesson of the list
        Thread.sleep(1100);   // the list ignores a second tap within a second (wall clock)
        app.tap("企业所得税汇算清缴");
        // The wait checks the newest detail request's cwCode, so the earlier CW1002 request cannot
        // end it.
        assertTrue(app.until(() -> "CW1003".equals(Player.params("getCourseVideo").get("cwCode")), 20000));
        app.run(1500);
        assertTrue(app.texts().toString(), app.texts().contains("第一讲 汇算清缴流程"));
        assertTrue(((FreeCoursePlayActivity) app.current).player.mVideoView.getController().isPlaying());
    }
}
