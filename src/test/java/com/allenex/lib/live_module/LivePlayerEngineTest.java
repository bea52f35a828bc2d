package com.allenex.lib.live_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.lib.live_module.live.LivePlayer;
import com.allenex.stubs.server.StandInServer;
import com.example.asd.playerlib.player.AbsMediaEngine;
import com.example.asd.playerlib.player.engine.TencentMediaEngine;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The engine playerlib's player picks for the app's one user of it, the live room: LivePlayer asks for
 * engine 3 (Tencent LiteAV), which EnginePredicate honours before its SDK-level default (ExoPlayer).
 */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerEngineTest {
    private AppDriver app;

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @After
    public void close() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void theLiveRoomPlaysEachStreamOnTheTencentEngineNotTheSdkDefault() throws Exception {
        StandInServer.reset();
        app = LiveRooms.enter(LiveRooms.LIVE);
        LivePlayer player = LiveRooms.player(app);
        AbsMediaEngine first = player.getMediaEngine();
        assertTrue(String.valueOf(first), first instanceof TencentMediaEngine);
        assertEquals(3, player.getPlayerEngine());

        // another line is a new source: the player picks a new engine, of the same kind
        app.click("线路").click("备用线路");
        assertEquals("https://live.example/hls/8801/sd-bk.m3u8", LiveRooms.source(app));
        assertNotSame(first, player.getMediaEngine());
        assertTrue(player.getMediaEngine() instanceof TencentMediaEngine);
        assertEquals(3, player.getPlayerEngine());
    }
}
