package com.allenex.lib.live_module;

import android.view.View;

import com.allenex.app.dongaogxpx.CELiveListActivity;
import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.app.dongaogxpx.testing.Login;
import com.allenex.lib.live_module.live.LivePlayer;
import com.allenex.stubs.server.StandInServer;

import java.util.List;
import java.util.Map;

/** Opens a live channel the way a student does: login, the home's 直播中心 entry to the live list, a tap on the channel, then the room. */
final class LiveRooms {
    static final String LIVE = "政府会计新规解读直播";      // 8801, free, on air
    static final String PAID_UNSTARTED = "个税汇算答疑"; // 8802, paid (张伟 bought its goods), not started
    static final String REPLAY = "管理会计案例回看";       // 8803, free, finished with a replay

    private LiveRooms() {
    }

    /** 张伟 on the live list, its channels shown. */
    static AppDriver list() throws Exception {
        AppDriver app = Login.as(StandInServer.STUDENT_STUDYING, "张伟");
        app.click("直播中心");
        if (!app.followWithin(1000) || !(app.current instanceof CELiveListActivity)
                || !app.until(() -> app.texts().contains(LIVE), 20000)) {
            throw new AssertionError("the live list did not show; texts: " + app.texts());
        }
        return app;
    }

    /** Taps the channel on the list and builds the room it opens (the mobile-data notice still up). */
    static AppDriver open(String channelName) throws Exception {
        AppDriver app = list();
        app.tap(channelName);
        if (!app.until(() -> app.started() != null, 20000) || !app.follow() || !(app.current instanceof LiveActivity)) {
            throw new AssertionError("the channel did not open the live room; texts: " + app.texts());
        }
        app.run(300);
        return app;
    }

    /** Opens the channel, goes on past the mobile-data notice and waits until the room has loaded. */
    static AppDriver enter(String channelName) throws Exception {
        AppDriver app = open(channelName);
        app.click("继续播放");
        if (!app.until(() -> app.view(R.id.live_loading).getVisibility() != View.VISIBLE, 20000)) {
            throw new AssertionError("the room did not load; texts: " + app.texts());
        }
        app.run(500);
        return app;
    }

    static LivePlayer player(AppDriver app) {
        return app.current.findViewById(R.id.player);
    }

    /** The stream the live player was last set up with. */
    static String source(AppDriver app) {
        LivePlayer p = player(app);
        return p.getMediaSource() == null ? null : p.getMediaSource().getCurrentUrl();
    }

    /** The play records the server took with this LiveStatus ("Live" or "Review"), decoded. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> uploaded(String liveStatus) {
        List<Map<String, Object>> out = new java.util.ArrayList<>();
        Object all = StandInServer.query("$.liveRecords");
        if (all != null) {
            for (Object o : (List<Object>) all) {
                Map<String, Object> upload = (Map<String, Object>) o;
                for (Object r : (List<Object>) upload.get("records")) {
                    if (liveStatus.equals(((Map<String, Object>) r).get("LiveStatus"))) {
                        out.add((Map<String, Object>) r);
                    }
                }
            }
        }
        return out;
    }
}
