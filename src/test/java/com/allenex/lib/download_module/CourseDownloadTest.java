/*
 * Downloads course videos from the player's course list under Wi-Fi, mobile data and no network.
 * Each test checks the row state kept in the Download table, the files in the course folder and
 * the requests the server recorded. By the assertions, state 0 is nothing queued, 1 running, 2
 * paused, 3 failed and 4 finished. Setting segmentSeconds to 3 splits a 600 s video into 200
 * segments, which leaves time to pause or cut the network during the fetch.
 */
package com.allenex.lib.download_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.view.View;

import com.allenex.lib.play_module.R;
import com.allenex.stubs.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Job 1: downloading course videos from the player's course list. */
@RunWith(RobolectricTestRunner.class)
public class CourseDownloadTest extends DownloadFlow {

    @Test
    public void onMobileDataTheAppAsksThenFetchesPlaylistKeyAndSegmentsIntoTheCourseFolder() throws Exception {
        // No network is set here, so the device counts as on mobile data and the first tap asks
        // before downloading.
        openPlayer();

        tapDownload(0);
        assertTrue(app.texts().toString(), app.texts().contains("当前为非WiFi网络，继续将使用移动流量，是否继续？"));
        app.click("确定");
        assertTrue(waitState("50011", 4));

        assertEquals(100, percent("50011"));
        File video = new File(folder("50011"), "video");
        assertEquals(20, segments("50011"));                      // 600 s in 30 s segments
        assertEquals(16, new File(video, "data.key").length());    // the AES-128 key
        String playlist = new String(Files.readAllBytes(new File(video, "vedio.m3u8").toPath()), StandardCharsets.UTF_8);
        // The saved playlist is rewritten to local names: a relative key URI, segments named by
        // index and no http URL left, so the video plays from the folder.
        assertTrue(playlist, playlist.contains("URI=\"data.key\"") && playlist.contains("\n0.ts") && playlist.contains("#EXT-X-ENDLIST"));
        assertTrue(playlist, !playlist.contains("http"));
        assertTrue(new File(folder("50011"), "lecture/lecture.html").length() > 0);   // the handout goes along

        network(ConnectivityManager.TYPE_WIFI, true);
        tapDownload(1);
        assertEquals(null, app.dialog());                          // on Wi-Fi nobody asks
        assertTrue(waitState("50012", 4));
        assertEquals(18, segments("50012"));
    }

    @Test
    public void pauseStopsTheFetchAndResumeGoesOnFromTheSegmentsOnDisk() throws Exception {
        StandInServer.set("$.config.segmentSeconds", 3);           // 200 segments: time to pause
        network(ConnectivityManager.TYPE_WIFI, true);
        openPlayer();
        tapDownload(0);
        // The test waits for at least 5%, about 10 of the 200 segments, before pausing, so the
        // pause lands during the fetch.
        assertTrue(app.until(() -> state("50011") == 1 && percent("50011") >= 5, 20000));

        tapDownload(0);                                             // the progress icon pauses
        assertEquals(2, state("50011"));
        app.run(1000);
        int kept = segments("50011");
        app.run(1000);
        assertEquals(kept, segments("50011"));
        // The pause must have come before the last segment.
        assertTrue(kept < 200);
        assertEquals(View.VISIBLE, courseList().getChildAt(0).findViewById(R.id.play_courselist_rl_pause).getVisibility());

        tapDownload(0);                                             // the paused icon resumes
        assertTrue(waitState("50011", 4));
        assertEquals(200, segments("50011"));
        // Counts the .ts requests the server recorded under that key.
        long fetched = StandInServer.requests("3fb161bdfa8105fffcec6b34c5eebcce").stream()
                .filter(r -> String.valueOf(r.get("path")).endsWith(".ts")).count();
        assertTrue("segments fetched: " + fetched, fetched <= 201); // none fetched again (one cut short by the pause)
    }

    @Test
    public void refusingOnMobileDataOrHavingNoNetworkQueuesNothing() throws Exception {
        openPlayer();
        tapDownload(0);
        app.click("取消").run(500);
        // Cancelling the mobile-data dialog leaves the video unqueued.
        assertEquals(0, state("50011"));

        network(ConnectivityManager.TYPE_MOBILE, false);
        tapDownload(0);
        // With no network, the tap only shows a toast: nothing is queued and no request reaches
        // the video host.
        assertEquals("网络异常", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        app.run(1000);
        assertEquals(0, state("50011"));
        assertEquals(0, StandInServer.requests("v.videocloud.example").size());
    }

    @Test
    public void aVideoTheServerCannotServeIsMarkedFailedAndTheQueueGoesOn() throws Exception {
        // Points the first video at a host that has no playlist, so its download fails.
        StandInServer.set("$.courses[0].videos[0].host", "http://static.cdn.example/");  // no such playlist there
        network(ConnectivityManager.TYPE_WIFI, true);
        openPlayer();
        tapDownload(0);
        tapDownload(1);

        assertTrue(waitState("50011", 3));
        // The second video still finishes, so a failure does not stall the queue.
        assertTrue(waitState("50012", 4));
        app.run(500);
        android.widget.ImageView icon = courseList().getChildAt(0).findViewById(R.id.play_courselist_item_downloadStatus_img);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // The failed row shows the fail icon, and no segment is left on disk.
        assertEquals(R.mipmap.exo_ico_fail, org.robolectric.Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(0, segments("50011"));
    }

    @Test
    public void withoutNetworkTheLoopPausesWhatIsQueuedAndStops() throws Exception {
        StandInServer.set("$.config.segmentSeconds", 3);
        network(ConnectivityManager.TYPE_WIFI, true);
        openPlayer();
        tapDownload(0);
        tapDownload(1);
        assertTrue(app.until(() -> state("50011") == 1, 20000));

        network(ConnectivityManager.TYPE_WIFI, false);   // the running fetch ends (here it still completes)
        // The waiting second video is paused instead of started, and isStart drops to 0 as the
        // loop stops.
        assertTrue(app.until(() -> state("50012") == 2, 30000));
        assertEquals(0, com.allenex.lib.download_module.utils.AppContext.getInstance().isStart);
        assertEquals(0, segments("50012"));
    }
}
