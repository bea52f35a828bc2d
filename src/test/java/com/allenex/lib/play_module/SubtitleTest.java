/*
 * Writes a two-cue .srt file before each test into the external files folder
 * subtitle/CW1001_50012, then plays the course that resumes video 50012 at 200 s. It checks that
 * cues follow the play position only when the subtitle setting is on. The driver is closed after
 * each test.
 */
package com.allenex.lib.play_module;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.stubs.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The course player's subtitles: the .srt track of the playing courseware (files/subtitle/<courseId>_<videoId>/),
 * shown cue by cue as playback moves, when the student has switched subtitles on in the player settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SubtitleTest {
    private static final String COURSE = "会计职业道德与法律责任"; // CW1001, resumes video 50012 at 200 s
    private static final String FIRST = "诚信为本，操守为重";
    private static final String SECOND = "坚持准则，不做假账";
    private AppDriver app;

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void fresh() throws Exception {
        StandInServer.reset();
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("subtitle"), "CW1001_50012");
        dir.mkdirs();
        // The first cue covers 195–210 s and the second 210–225 s, so resuming at 200 s falls
        // inside the first cue.
        Files.write(new File(dir, "50012.srt").toPath(), ("1\n00:03:15,000 --> 00:03:30,000\n" + FIRST + "\n\n"
                + "2\n00:03:30,000 --> 00:03:45,000\n" + SECOND + "\n").getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void close() {
        // app stays null if playing failed before it was assigned.
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void withSubtitlesOnTheTrackShowsTheCueOfThePlayPosition() throws Exception {
        // what the 播放设置 screen's subtitle switch stores
        BaseSp.getInstance().setEnablePlayerSubtitle(true);
        app = Player.play(StandInServer.STUDENT_STUDYING, COURSE);
        assertTrue(app.texts().toString(), app.until(() -> app.texts().contains(FIRST), 5000));

        // 212 000 ms is 212 s, inside the second cue, so the first cue's text must go.
        Player.fragment(app).mVideoView.getController().getPlayer().seekTo(212000);
        assertTrue(app.until(() -> app.texts().contains(SECOND), 5000));
        assertFalse(app.texts().contains(FIRST));
        // 250 s is past the last cue's end at 225 s, so no cue text remains.
        Player.fragment(app).mVideoView.getController().getPlayer().seekTo(250000);
        assertTrue(app.until(() -> !app.texts().contains(SECOND), 5000));
    }

    @Test
    public void withSubtitlesOffByDefaultNoCueIsShown() throws Exception {
        app = Player.play(StandInServer.STUDENT_STUDYING, COURSE);
        app.run(3000);
        assertTrue(Player.activity(app).isPlaying());
        assertFalse(app.texts().toString(), app.texts().contains(FIRST));
    }
}
