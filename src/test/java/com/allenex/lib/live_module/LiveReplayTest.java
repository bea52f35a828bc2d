package com.allenex.lib.live_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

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
    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void fresh() {
        StandInServer.reset();
    }

    private static LiveReviewRecord record() {
        return AllenexDataBase.getInstance().liveReviewRecordDao().queryLiveReviewRecord("jxjy_20001", "8803");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aFinishedClassPlaysItsReplayKeepsItsProgressAndUploadsItOnLeaving() throws Exception {
        AppDriver app = LiveRooms.enter(LiveRooms.REPLAY);
        assertEquals("8803", ((Map<String, Object>) StandInServer.lastRequest("live/review").get("params")).get("ChannelId"));
        assertEquals(View.VISIBLE, app.view(R.id.vodPlayer).getVisibility());
        assertEquals(View.GONE, LiveRooms.player(app).getVisibility());
        VodPlayerView vod = app.view(R.id.vodPlayer);
        assertTrue(app.until(() -> vod.getController().isPlaying(), 5000));
        assertEquals(0, StandInServer.liveConnections("8803"));

        // progress is written every 10 s of playing
        assertTrue(app.until(() -> record() != null && record().getPlayedDuration() >= 10000, 25000));
        assertTrue(LiveRooms.uploaded("Review").isEmpty());

        app.close();
        assertTrue(app.until(() -> !LiveRooms.uploaded("Review").isEmpty(), 10000));
        Map<String, Object> uploaded = LiveRooms.uploaded("Review").get(0);
        assertEquals("8803", uploaded.get("ChannelId"));
        assertEquals("Review_Exit", uploaded.get("UserStatus"));
        assertTrue(((Number) uploaded.get("PlayDuration")).intValue() >= 10);
        // taken by the server: what is stored as not yet sent goes back to 0
        assertTrue(app.until(() -> record().getPlayedDuration() == 0, 5000));
        assertTrue(record().getTotalPlayedDuration() >= 10000);
    }
}
