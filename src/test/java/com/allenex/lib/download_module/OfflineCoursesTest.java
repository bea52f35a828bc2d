/*
 * Drives the offline-course screens end to end under Robolectric, on top of the DownloadFlow
 * helpers. Each test first downloads one or two videos from the player, then walks the local
 * course list, one course's video list, offline playback, deletion or the year filter. The two
 * videos are followed by the IDs 50011 and 50012, whose state and folder are checked after each
 * step. The driver's current screen moves with followTo or open, or by assigning app.current, and
 * app.run lets queued work finish before the next assertion.
 */
package com.allenex.lib.download_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.allenex.lib.download_module.utils.SharedPrefHelper;
import com.allenex.lib.play_module.ExoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Job 2: the offline course lists ('已完成' / '缓存中'), the videos of one course, offline playback, deleting. */
@RunWith(RobolectricTestRunner.class)
public class OfflineCoursesTest extends DownloadFlow {

    /**
     * Downloads the first rows of the player's list over Wi-Fi, one at a time: waitState must
     * return true with 4 for a row's video before the next row is tapped. Row 0 is checked against
     * 50011 and every later row against 50012, so only 1 or 2 give distinct videos.
     */
    private void download(int rows) throws Exception {
        network(ConnectivityManager.TYPE_WIFI, true);
        openPlayer();
        for (int row = 0; row < rows; row++) {
            tapDownload(row);
            assertTrue(waitState(row == 0 ? "50011" : "50012", 4));
        }
    }

    /**
     * getChildAt takes an index among the list's laid-out children, not an adapter position, so
     * the row must be on screen.
     */
    private void tapInRow(int listId, int row, int viewId) {
        RecyclerView list = app.current.findViewById(listId);
        list.getChildAt(row).findViewById(viewId).performClick();
        app.run(300);
    }

    @Test
    public void aFinishedCourseListsItsVideosAndOneOfThemPlaysOfflineFromTheCourseFolder() throws Exception {
        download(2);
        app.current = home;                                   // as a student finds it: mine tab, "离线课程"
        app.tap("我的").run(300).tap("离线课程");
        followTo(CELocalCourseActivity.class.getName());
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("已完成", "缓存中", "会计职业道德与法律责任", "缓存完成", "共2节")));
        assertTrue(app.texts().toString(), app.texts().stream().anyMatch(t -> t.startsWith("已缓存") && t.contains("KB，剩余可用空间")));

        app.tap("会计职业道德与法律责任");
        followTo(CEOffLineCourseActivity.class.getName());
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("第一讲 职业道德概述", "第二讲 法律责任")));

        // Mobile type with no connection, so the video can only play from the downloaded files;
        // isPlayLocalNow is then polled for up to 10 s.
        network(ConnectivityManager.TYPE_MOBILE, false);
        app.tap("第二讲 法律责任");
        followTo(ExoPlayerActivity.class.getName());
        ExoPlayerActivity player = (ExoPlayerActivity) app.current;
        assertTrue(app.until(() -> player.isPlayLocalNow, 10000));
        assertEquals("第二讲 法律责任", player.getPlayingCW().getVideoName());
        assertTrue(app.texts().toString(), app.until(() -> app.texts().contains("09:00"), 5000)); // length read from the downloaded playlist
    }

    @Test
    public void pastBothEndDatesTheDownloadedCourseNoLongerOpensOrPlays() throws Exception {
        download(1);
        // With both end dates in the past, the tap on the course is refused with the expiry toast
        // and starts nothing.
        SharedPrefHelper.getInstance().setCourseEndDate("2020-01-01 00:00:00");
        SharedPrefHelper.getInstance().setStudyEndDate("2020-01-01 00:00:00");
        open(CELocalCourseActivity.class, null);

        app.tap("会计职业道德与法律责任");
        assertEquals("当前课程已超过有效期", ShadowToast.getTextOfLatestToast());
        assertNull(app.started());

        SharedPrefHelper.getInstance().setStudyEndDate("2099-01-01 00:00:00");   // one date still ahead is enough
        app.tap("会计职业道德与法律责任");
        followTo(CEOffLineCourseActivity.class.getName());
        // Set back to the past while the course screen is open, so the video tap reads the date
        // again and is refused too.
        SharedPrefHelper.getInstance().setStudyEndDate("2020-01-01 00:00:00");
        app.tap("第一讲 职业道德概述");
        assertEquals("当前课程已超过有效期", ShadowToast.getTextOfLatestToast());
        assertNull(app.started());
    }

    @Test
    public void deletingRemovesRowsAndFilesVideoByVideoThenTheWholeCourse() throws Exception {
        download(2);
        open(CELocalCourseActivity.class, null);
        CELocalCourseActivity local = (CELocalCourseActivity) app.current;
        app.tap("会计职业道德与法律责任");
        followTo(CEOffLineCourseActivity.class.getName());

        // Deletes only the first video: its state drops to 0, its folder and row go, and the
        // second row stays.
        tapInRow(R.id.download_rcy_CEOffLineCourseActivity, 0, R.id.ll_delete);
        assertTrue(app.texts().toString(), app.texts().contains("您好，确定删除此课件吗？"));
        app.click("确定").run(300);
        assertEquals(0, state("50011"));
        assertFalse(folder("50011").exists());
        assertFalse(app.texts().contains("第一讲 职业道德概述"));
        assertTrue(app.texts().contains("第二讲 法律责任"));

        // Closes the course screen and restores the list activity kept in local; the run lets it
        // refresh to count the one video left.
        app.current.finish();
        app.current = local;
        app.run(300);
        assertTrue(app.texts().toString(), app.texts().contains("已缓存1节"));          // the finished list heard of it
        tapInRow(R.id.download_plistview_DownloadFinishFragment, 0, R.id.ll_delete);
        assertTrue(app.texts().toString(), app.texts().contains("您好，确定删除此课程吗？"));
        app.click("确定").run(300);
        assertEquals(0, state("50012"));
        assertFalse(folder("50012").exists());
        assertEquals(View.VISIBLE, app.current.findViewById(R.id.empty).getVisibility());
    }

    /**
     * The year bar is the first text of five characters ending in 年. The grid item whose string
     * starts with the given year is clicked, with its index as both position and id, and an
     * AssertionError follows when none matches.
     */
    private void pickYear(String shown) {
        app.tap(app.texts().stream().filter(t -> t.endsWith("年") && t.length() == 5).findFirst().get());  // the year bar
        AdapterView<?> years = app.current.findViewById(com.allenex.lib.base_module.R.id.gv_years);
        for (int i = 0; i < years.getCount(); i++) {
            if (String.valueOf(years.getItemAtPosition(i)).startsWith(shown)) {
                years.performItemClick(years.getChildAt(i), i, i);
                app.run(300);
                return;
            }
        }
        throw new AssertionError("no year " + shown);
    }

    @Test
    public void theYearBarShowsTheDownloadsOfTheChosenYear() throws Exception {
        download(1);
        open(CELocalCourseActivity.class, null);
        assertTrue(app.texts().contains("会计职业道德与法律责任"));

        // The earlier year holds no download, so the list shows its empty view; the other year
        // lists the course again.
        pickYear("2025");
        assertFalse(app.texts().toString(), app.texts().contains("会计职业道德与法律责任"));
        assertEquals(View.VISIBLE, app.current.findViewById(R.id.empty).getVisibility());

        pickYear("2026");
        assertTrue(app.texts().toString(), app.texts().contains("会计职业道德与法律责任"));
    }

    @Test
    public void theEditorDeletesEverySelectedVideoAndTheEmptiedCourseScreenCloses() throws Exception {
        download(2);
        open(CELocalCourseActivity.class, null);
        app.tap("会计职业道德与法律责任");
        followTo(CEOffLineCourseActivity.class.getName());

        // 编辑 opens a popup, read back as Robolectric's latest popup window; select-all then delete
        // takes both videos, and confirming removes both and closes the emptied course screen.
        app.click("编辑");
        View editor = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        editor.findViewById(R.id.download_dialog_allselect_ll).performClick();
        editor.findViewById(R.id.download_dialog_delete_ll).performClick();
        app.run(300);
        assertTrue(app.texts().toString(), app.texts().contains("您好，确定删除此课件吗？"));
        app.click("确定").run(500);

        assertEquals(0, state("50011"));
        assertEquals(0, state("50012"));
        assertFalse(folder("50011").exists() || folder("50012").exists());
        assertTrue(app.current.isFinishing());
    }
}
