package com.allenex.lib.live_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.lib.live_module.bean.LiveReviewRecord;
import com.allenex.lib.live_module.dao.AllenexDataBase;
import com.allenex.lib.live_module.vod.VodPlayerView;
import com.allenex.stubs.server.StandInServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** A finished class opened from the live list: its replay, the progress kept in the room's database, the upload on leaving. */
@RunWith(RobolectricTestRunner.class)
public class LiveReplayTest {
    /**
     * Started once for the whole class; each test gets a clean server state from the reset in
     * fresh().
     */
    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void fresh() {
        StandInServer.reset();
    }

    /**
     * Looks up the stored review progress for this user and replay channel; it returns null until
     * the first progress write, which is why the waits check for null first.
     */
    private static LiveReviewRecord record() {
        return AllenexDataBase.getInstance().liveReviewRecordDao().queryLiveReviewRecord("jxjy_20001", "8803");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aFinishedClassPlaysItsReplayKeepsItsProgressAndUploadsItOnLeaving() throws Exception {
        AppDriver app = LiveRooms.enter(LiveRooms.REPLAY);
        // The room asked the review endpoint for the replay's own channel; the params map is
        // untyped, hence the cast.
        assertEquals("8803", ((Map<String, Object>) StandInServer.lastRequest("live/review").get("params")).get("ChannelId"));
        assertEquals(View.VISIBLE, app.view(R.id.vodPlayer).getVisibility());
        assertEquals(View.GONE, LiveRooms.player(app).getVisibility());
        VodPlayerView vod = app.view(R.id.vodPlayer);
        assertTrue(app.until(() -> vod.getController().isPlaying(), 5000));
        assertEquals(0, StandInServer.liveConnections("8803"));

        // progress is written every 10 s of playing
        assertTrue(app.until(() -> record() != null && record().getPlayedDuration() >= 10000, 25000));
        // Progress is only stored locally while playing; nothing reaches the server until the room
        // is left.
        assertTrue(LiveRooms.uploaded("Review").isEmpty());

        // Closing the room is the step that triggers the upload waited for below.
        app.close();
        assertTrue(app.until(() -> !LiveRooms.uploaded("Review").isEmpty(), 10000));
        Map<String, Object> uploaded = LiveRooms.uploaded("Review").get(0);
        assertEquals("8803", uploaded.get("ChannelId"));
        assertEquals("Review_Exit", uploaded.get("UserStatus"));
        // The upload is checked against 10 where the stored record was checked against 10000, so
        // at least 10000 stored gives at least 10 uploaded.
        assertTrue(((Number) uploaded.get("PlayDuration")).intValue() >= 10);
        // taken by the server: what is stored as not yet sent goes back to 0
        assertTrue(app.until(() -> record().getPlayedDuration() == 0, 5000));
        // The running total keeps what was played even after the unsent part is zeroed.
        assertTrue(record().getTotalPlayedDuration() >= 10000);
    }

    @Test
    public void progressIsKeptAcrossAPauseAndADragAhead() throws Exception {
        AppDriver app = LiveRooms.enter(LiveRooms.REPLAY);
        // Waits for the first progress write so that the pause below starts from a non-empty
        // baseline.
        assertTrue(app.until(() -> record() != null && record().getPlayedDuration() >= 10000, 25000));
        SeekBar bar = seekBar(app.view(R.id.vodPlayer));
        // The play/pause control is taken as the first sibling of the seek bar; this relies on
        // that layout order.
        View playPause = ((ViewGroup) bar.getParent()).getChildAt(0);

        playPause.performClick();
        app.run(11000); // the next tick counts what was played before the pause
        long paused = record().getPlayedDuration();
        // Twelve more seconds while paused cover at least one further 10 s tick, which must add
        // nothing.
        app.run(12000);
        assertEquals(paused, record().getPlayedDuration());
        playPause.performClick();

        // drags the seek bar to the middle: the jump itself is not counted as watched
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        // The listener calls bracket the progress change the way a touch drag does, so the player
        // sees a seek rather than a plain update.
        bar.setProgress(500);
        drag.onStopTrackingTouch(bar);
        assertTrue(app.until(() -> record().getPlayedDuration() >= paused + 20000, 40000));
        // The upper bound catches a count that included the skipped span; two more ticks after
        // resuming give the lower bound.
        assertTrue(record().getPlayedDuration() < paused + 60000);
        app.close();
    }

    /**
     * Depth-first search that returns the first SeekBar in child order, or null if the tree holds
     * none.
     */
    private static SeekBar seekBar(View v) {
        if (v instanceof SeekBar) {
            return (SeekBar) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SeekBar found = seekBar(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
