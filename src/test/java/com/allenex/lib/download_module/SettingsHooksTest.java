/*
 * Checks how three settings-screen actions reach the download module: the mobile-data switch,
 * clearing the cache and logging out. Tests reach settings through the home screen's mine tab and
 * tap rows by the title held in each list item's map.
 */
package com.allenex.lib.download_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.allenex.app.dongaogxpx.CESetUpActivity;
import com.allenex.app.dongaogxpx.R;
import com.allenex.lib.download_module.utils.AppContext;
import com.allenex.stubs.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Job 3: what the settings screen does to downloads (the mobile-data switch, clearing the cache, logging out). */
@RunWith(RobolectricTestRunner.class)
public class SettingsHooksTest extends DownloadFlow {

    private void openSettings() throws Exception {
        app.current = home;
        app.tap("我的");
        app.tap("设置");
        followTo(CESetUpActivity.class.getName());
    }

    /** A tap on the settings row with this title (the screen takes one tap a second). */
    private void tapRow(String title) {
        // The condition never holds, so this only lets 1100 ms of app time pass, just over the
        // one-tap-a-second limit.
        app.until(() -> false, 1100);
        ListView list = app.current.findViewById(R.id.list_view);
        for (int i = 0; i < list.getCount(); i++) {
            @SuppressWarnings("unchecked")
            Map<String, Object> item = (Map<String, Object>) list.getItemAtPosition(i);
            if (title.equals(item.get("title"))) {
                // Subtracting the first visible position turns the adapter index into a child
                // index, so the row must be on screen.
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
                app.run(300);
                return;
            }
        }
        throw new AssertionError("no settings row " + title);
    }

    @Test
    public void withMobileDataAllowedInSettingsTheCourseListDownloadsWithoutAsking() throws Exception {
        login();
        openSettings();
        CompoundButton allow = app.current.findViewById(R.id.switch1);
        // Turned on before downloading, so the later tap on mobile data raises no dialog.
        allow.performClick();
        assertTrue(allow.isChecked());

        toPlayer();                                   // still on mobile data
        tapDownload(0);
        assertNull(app.dialog());
        assertTrue(waitState("50011", 4));
    }

    @Test
    public void clearingTheCacheKeepsDownloadsButLoggingOutStopsThemAndEmptiesTheQueue() throws Exception {
        // Short segments let the segment counts grow within the few seconds the test waits.
        StandInServer.set("$.config.segmentSeconds", 3);
        network(ConnectivityManager.TYPE_WIFI, true);
        login();
        toPlayer();
        tapDownload(0);
        tapDownload(1);
        assertTrue(app.until(() -> state("50011") == 1 && percent("50011") >= 3, 20000));
        openSettings();

        tapRow("清除缓存");
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        // The count must rise after clearing, which shows the running download kept going.
        int before = segments("50011");
        assertTrue(app.until(() -> segments("50011") > before, 5000));   // the download goes on

        tapRow("退出登录");
        assertTrue(app.texts().toString(), app.texts().contains("确定要退出吗？"));
        app.click("确定").run(1000);
        assertEquals(5, state("50011"));              // both wait for the next login
        assertEquals(5, state("50012"));
        assertEquals(0, AppContext.getInstance().isStart);
        assertNull(DownloadTaskManager.getInstance().getWaitTask());
        // After logout the count must stay unchanged for 1.5 s more, so no further segment
        // arrives.
        int kept = segments("50011");
        app.run(1500);
        assertEquals(kept, segments("50011"));
    }
}
