package com.allenex.lib.live_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;

import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.lib.live_module.dao.AllenexDataBase;
import com.allenex.lib.live_module.ui.LiveStatusView;
import com.allenex.stubs.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.Map;

/**
 * The live room as a student reaches it from the app's live list: loading the channel from the
 * live service, the player's streams, the class state pushed over the channel's websocket, the
 * watch time counted and uploaded, the chat without its native IM part.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    /**
     * The room driver of the running test; it stays null if opening threw, which close() allows
     * for.
     */
    private AppDriver app;

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void fresh() {
        StandInServer.reset();
    }

    @After
    public void close() {
        if (app != null) {
            app.close();
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> params(String urlPart) {
        return (Map<String, Object>) StandInServer.lastRequest(urlPart).get("params");
    }

    /**
     * Looked up on each call so it always reads the view of the activity currently shown.
     */
    private LiveStatusView status() {
        return app.view(R.id.layout_live_status);
    }

    @Test
    public void aFreeLiveClassOpensFromTheListAndSwitchesLineAudioAndClarity() throws Exception {
        app = LiveRooms.open(LiveRooms.LIVE);
        // The list hands the channel to the room as the "channelId" intent extra.
        assertEquals("8801", app.current.getIntent().getStringExtra("channelId"));
        // LiveRooms.open stops before answering the mobile-data notice, so it must still be
        // showing here.
        assertTrue(app.texts().contains("当前已切换至2G/3G/4G网络，继续播放会消耗您的流量，可能产生资费"));
        app.click("继续播放");
        // The loading view going away marks the channel as loaded.
        assertTrue(app.until(() -> app.view(R.id.live_loading).getVisibility() != View.VISIBLE, 20000));

        Map<String, Object> channel = params("live/channel");
        assertEquals("8801", channel.get("ChannelId"));
        // The token request carried the logged-in user's id.
        assertEquals(params("auth/token").get("UserId"), "jxjy_20001");
        assertTrue(app.until(() -> app.texts().containsAll(List.of("吴丽", "128人", "直播讲解政府会计新规。")), 5000));
        // Exactly one socket is open for the channel; a second one would mean the room connected
        // twice.
        assertEquals(1, StandInServer.liveConnections("8801"));
        // the channel's default clarity, main line
        assertEquals("https://live.example/hls/8801/sd.m3u8", LiveRooms.source(app));

        app.click("线路").click("备用线路");
        assertEquals("https://live.example/hls/8801/sd-bk.m3u8", LiveRooms.source(app));
        // Audio mode swaps the source to the audio stream and offers "视频" to switch back.
        app.click("音频");
        assertEquals("https://live.example/hls/8801/audio.m3u8", LiveRooms.source(app));
        assertTrue(app.texts().contains("视频"));
        // Opens the clarity chooser from the current label "标清"; the short runs let the chooser
        // appear and close before the source is read.
        app.click("视频").click("标清").run(300);
        app.tap("高清").run(300);
        assertEquals("https://live.example/hls/8801/hd.m3u8", LiveRooms.source(app));
        assertTrue(app.texts().contains("高清"));
    }

    @Test
    public void theRoomFollowsTheClassStateSentOverTheSocketAlsoAfterItReconnects() throws Exception {
        app = LiveRooms.enter(LiveRooms.LIVE);
        // While the class runs normally, the status overlay stays hidden.
        assertEquals(View.GONE, status().getVisibility());

        // As used here, status 2 shows the overlay as CLASS_REST, 1 hides it again and 3 shows the
        // end of class as CLASS_OVER.
        StandInServer.liveStatus("8801", 2);
        assertTrue(app.until(() -> status().getVisibility() == View.VISIBLE, 5000));
        assertEquals(LiveStatusView.CLASS_REST, status().currentStatus);
        StandInServer.liveStatus("8801", 1);
        assertTrue(app.until(() -> status().getVisibility() == View.GONE, 5000));
        StandInServer.liveNotice("8801", "请大家注意听讲");
        assertTrue(app.until(() -> app.texts().contains("请大家注意听讲"), 5000));
        // shown for the notice's own time (5 s)
        assertTrue(app.until(() -> !app.texts().contains("请大家注意听讲"), 8000));
        // frames of no known kind change nothing
        StandInServer.liveSend("8801", "not a message");
        // One frame is not JSON and one is valid JSON of an unknown type; both must leave the room
        // as it was.
        StandInServer.liveSend("8801", "{\"type\":\"lottery\",\"data\":{}}");
        app.run(1000);
        assertEquals(View.GONE, status().getVisibility());

        // the server drops the socket (its reset closes them): the room connects again by itself
        StandInServer.reset();
        assertTrue(app.until(() -> StandInServer.liveConnections("8801") == 1, 15000));
        // A state sent after the reconnect must still reach the room, which shows that the new
        // socket is listened to.
        StandInServer.liveStatus("8801", 3);
        assertTrue(app.until(() -> app.texts().contains("直播已结束"), 5000));
        assertEquals(LiveStatusView.CLASS_OVER, status().currentStatus);
    }

    @Test
    public void watchTimeIsCountedWhileTheClassRunsAndUploadedWhenItEnds() throws Exception {
        app = LiveRooms.enter(LiveRooms.LIVE);
        // The class is put at rest first so that the running interval can be timed from restAt.
        StandInServer.liveStatus("8801", 2);
        assertTrue(app.until(() -> status().getVisibility() == View.VISIBLE, 5000));
        long restAt = System.currentTimeMillis();
        StandInServer.liveStatus("8801", 1);
        // 5 s ticks while the class runs; logs go up at most every 5 s (wall clock)
        assertTrue(app.until(() -> seconds() >= 10 && System.currentTimeMillis() - restAt > 5500, 20000));
        assertTrue(LiveRooms.uploaded("Live").isEmpty());

        // Status 3 ends the class, which sends the counted time up.
        StandInServer.liveStatus("8801", 3);
        assertTrue(app.until(() -> !LiveRooms.uploaded("Live").isEmpty(), 10000));
        Map<String, Object> record = LiveRooms.uploaded("Live").get(0);
        assertEquals("jxjy_20001", record.get("UserId"));
        // The upload carries the channel id as a number, unlike the string in the channel request,
        // so it is read through Number.
        assertEquals(8801, ((Number) record.get("ChannelId")).intValue());
        assertTrue(((Number) record.get("PlayDuration")).intValue() >= 10);
        assertEquals("UploadPlayRecord", params("live/playRecord").get("Action"));
        // taken by the server: the local log is emptied
        assertTrue(app.until(() -> seconds() == 0, 5000));
    }

    /**
     * Sums PlayDuration over all of this user's study logs; 0 when there are none, which is also
     * the value after the server takes them.
     */
    private static int seconds() {
        int sum = 0;
        for (com.allenex.lib.live_module.bean.LiveStudyLog log : AllenexDataBase.getInstance().studyLogDao().queryLogs("jxjy_20001")) {
            sum += log.getPlayDuration();
        }
        return sum;
    }

    @Test
    public void watchTimeCountsOnlyWhileTheNetworkIsUp() throws Exception {
        app = LiveRooms.enter(LiveRooms.LIVE);
        // A null active network means the device is offline.
        network(null);
        app.run(12000);
        // Twelve seconds offline span more than two 5 s ticks, and none of them may count.
        assertEquals(0, seconds());

        // A connected LTE mobile network brings the device back online.
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertTrue(app.until(() -> seconds() >= 10, 20000));
        network(null);
        // Lets the offline broadcast take effect before the snapshot, since a tick may still land
        // in between.
        app.run(1000);
        int offlineAt = seconds();
        app.run(12000);
        assertEquals(offlineAt, seconds());
    }

    /** The device's network changes, as the system announces it. */
    private void network(NetworkInfo active) {
        // The shadow changes what getActiveNetworkInfo reports, but sends nothing by itself.
        ConnectivityManager cm = (ConnectivityManager) app.current.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(active);
        // The connectivity broadcast is what tells registered receivers about the change; the
        // short run lets them act.
        app.current.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.run(300);
    }

    @Test
    public void aBoughtPaidChannelNotYetStartedCountsDownAndStartsWhenTheClassBegins() throws Exception {
        // A paid channel, bought by this student, whose class has not started.
        app = LiveRooms.enter(LiveRooms.PAID_UNSTARTED);
        assertEquals("8802", params("live/channel").get("ChannelId"));
        assertEquals(LiveStatusView.CLASS_UNSTART, status().currentStatus);
        assertTrue(app.until(() -> app.texts().containsAll(List.of("距直播开始还有", "1", "天", "23", "时")), 5000));
        // No source yet: the player is not set up until the class begins.
        assertNull(LiveRooms.source(app));

        // Status 1 starts the class; the overlay hides and the player gets the channel's default
        // clarity.
        StandInServer.liveStatus("8802", 1);
        assertTrue(app.until(() -> status().getVisibility() == View.GONE, 5000));
        assertEquals("https://live.example/hls/8802/sd.m3u8", LiveRooms.source(app));
    }

    @Test
    public void onMobileDataLeavingAtTheNoticeLoadsNothing() throws Exception {
        app = LiveRooms.open(LiveRooms.LIVE);
        app.click("退出直播").run(300);
        assertTrue(app.current.isFinishing());
        // Leaving from the notice happens before any load, so not even the token request is sent.
        assertNull(StandInServer.lastRequest("auth/token"));
    }

    @Test
    public void aChannelTheLiveServiceDoesNotKnowShowsTheConnectErrorAndRetryLoadsIt() throws Exception {
        app = LiveRooms.open(LiveRooms.LIVE);
        // The server's channel id is changed so that it no longer matches what the room asks for;
        // the room still asks for 8801 and gets the connect error.
        StandInServer.set("$.liveChannels[0].channelId", "8801-gone");
        app.click("继续播放");
        assertTrue(app.until(() -> app.texts().contains("直播间连接失败"), 10000));
        assertEquals("8801", params("live/channel").get("ChannelId"));

        // The id is restored before the retry, so the retry's load succeeds.
        StandInServer.set("$.liveChannels[0].channelId", "8801");
        app.click("重试");
        assertTrue(app.until(() -> app.view(R.id.live_loading).getVisibility() != View.VISIBLE, 10000));
        assertTrue(app.texts().contains("吴丽"));
    }

    @Test
    public void leavingWhileTheClassRunsAsksFirst() throws Exception {
        app = LiveRooms.enter(LiveRooms.LIVE);
        // Back while the class runs opens a confirmation instead of leaving.
        app.current.onBackPressed();
        app.run(300);
        assertTrue(app.texts().contains("直播正在进行，确定离开？"));
        // "再看看" keeps the room open; only "残忍离开" finishes it.
        app.click("再看看").run(300);
        assertFalse(app.current.isFinishing());
        app.current.onBackPressed();
        app.run(300);
        app.click("残忍离开").run(300);
        assertTrue(app.current.isFinishing());
    }

    @Test
    public void theChatShowsItsErrorWithoutTheImServiceAndTheRoomStillRuns() throws Exception {
        app = LiveRooms.enter(LiveRooms.LIVE);
        // The chat shows its own error, but the requests for the chat room info and the user sign
        // were still made with the expected room and identifier.
        assertTrue(app.until(() -> app.texts().contains("聊天室连接失败"), 10000));
        assertEquals("room8801", params("Action=GetChatRoomBaseInfo").get("ChatRoomId"));
        assertEquals("jxjy_20001", params("Action=GetUserSign").get("Identifier"));

        // The class-state socket keeps working beside the failed chat.
        StandInServer.liveStatus("8801", 2);
        assertTrue(app.until(() -> status().getVisibility() == View.VISIBLE, 5000));
    }

    @Test
    public void beingLoggedInElsewhereShowsTheAppsNoticeAndItsConfirmLogsOut() throws Exception {
        app = LiveRooms.enter(LiveRooms.LIVE);
        // what the IM service's forced-offline callback calls on the room on top
        ((LiveActivity) app.current).chatOffline();
        app.run(300);
        assertTrue(app.texts().toString(), app.texts().contains("您的账号已在其他设备登录"));
        app.click("确定").run(300);
        // Confirming the notice clears the login state and starts the home activity, checked by
        // its class name.
        assertFalse(com.allenex.app.dongaogxpx.spfs.SharedPrefHelper.getInstance().isLogin());
        assertTrue(app.until(() -> app.started() != null, 3000));
        assertEquals(com.allenex.app.dongaogxpx.CEHomeActivity.class.getName(), app.started().getComponent().getClassName());
    }
}
