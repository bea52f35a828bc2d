/*
 * Checks the downloading list after two videos are queued: the row layouts for the running and the
 * waiting download, the progress bar growing, pause-all and start-all, and deleting the running
 * download. Rows are read from the RecyclerView by position: row 0 is 50011 and row 1 is 50012, in
 * the order they were queued. The list screen is opened by an explicit intent once both downloads
 * are under way.
 */
package com.allenex.lib.download_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.allenex.lib.download_module.utils.DownloadProgressView;
import com.allenex.stubs.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1, the '缓存中' list: progress of the running download, pause all / start all, deleting a running download. */
@RunWith(RobolectricTestRunner.class)
public class DownloadingListTest extends DownloadFlow {

    /** Two videos queued (200 segments each): the first downloading, the second waiting; then the offline lists. */
    private void queueTwoAndOpenTheLists() throws Exception {
        StandInServer.set("$.config.segmentSeconds", 3);
        network(ConnectivityManager.TYPE_WIFI, true);
        openPlayer();
        tapDownload(0);
        tapDownload(1);
        // The test waits for at least 3%, about 6 of 200 segments, so the row has progress to
        // show. Meanwhile the second video sits at state 5.
        assertTrue(app.until(() -> state("50011") == 1 && percent("50011") >= 3, 20000));
        assertEquals(5, state("50012"));
        open(CELocalCourseActivity.class, null);
    }

    private View row(int i) {
        RecyclerView list = app.current.findViewById(R.id.download_plistview_DownloadingFragment);
        // getChildAt gives the laid-out child at that position, or null if the list has not laid
        // it out.
        return list.getChildAt(i);
    }

    private int shownProgress() {
        return ((DownloadProgressView) row(0).findViewById(R.id.dpv_downloading)).getProgress();
    }

    @Test
    public void progressGrowsOnScreenAndPauseAllThenStartAllStopAndGoOn() throws Exception {
        queueTwoAndOpenTheLists();
        assertTrue(app.texts().toString(), app.texts().contains("第一讲 职业道德概述") && app.texts().contains("第二讲 法律责任"));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.ll_downloading).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.ll_waiting).getVisibility());
        int first = shownProgress();
        // The progress read from the view must rise, so the screen follows the download live.
        assertTrue(app.until(() -> shownProgress() > first, 10000));

        // Pause all sets both the running and the waiting video to state 2, and the segment count
        // must then hold still.
        app.clickId(R.id.download_stop_DownloadingFragment).run(1000);
        assertEquals(2, state("50011"));
        assertEquals(2, state("50012"));
        int kept = segments("50011");
        app.run(1000);
        assertEquals(kept, segments("50011"));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.ll_pause).getVisibility());

        app.clickId(R.id.download_begin_DownloadingFragment);
        // Start all resumes both, and the first finishes with all 200 segments.
        assertTrue(waitState("50011", 4));
        assertTrue(waitState("50012", 4));
        assertEquals(200, segments("50011"));
    }

    @Test
    public void deletingTheRunningDownloadStopsItRemovesItsFilesAndTheNextOneRuns() throws Exception {
        queueTwoAndOpenTheLists();
        row(0).findViewById(R.id.ll_delete).performClick();
        app.run(300);
        assertTrue(app.texts().toString(), app.texts().contains("您好，确定删除此课件吗？"));
        app.click("确定").run(500);

        // Deleting resets the row to 0. The folder is checked only after the looper has run,
        // because its removal is not instant.
        assertEquals(0, state("50011"));
        app.run(1000);
        assertFalse(folder("50011").exists());
        assertFalse(app.texts().contains("第一讲 职业道德概述"));
        assertTrue(waitState("50012", 4));
        // Checked once more after the next video finishes, so the running queue does not bring the
        // deleted folder back.
        assertFalse(folder("50011").exists());
    }
}
