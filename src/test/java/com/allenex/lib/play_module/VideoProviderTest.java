/*
 * Launches the app, lets it run 500 ms, and reads the table names straight from the player's
 * SQLite database. It checks that the five player tables exist by then, closing the driver even
 * when an assertion fails.
 */
package com.allenex.lib.play_module;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.lib.play_module.db.ExamDBHelper;
import com.allenex.stubs.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The video provider (/video/video_provider) as the app's start runs it: the player's tables are set up. */
@RunWith(RobolectricTestRunner.class)
public class VideoProviderTest {
    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Test
    public void theAppsStartCreatesThePlayersTablesBeforeAnyScreenUsesThem() throws Exception {
        AppDriver app = new AppDriver().launch().run(500);
        try {
            // read straight from the player's database file, without the ORM (which would create them itself)
            SQLiteDatabase db = ExamDBHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase();
            List<String> tables = new ArrayList<>();
            // sqlite_master holds one row per table. Try-with-resources closes the cursor before
            // the assertion.
            try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
                while (c.moveToNext()) {
                    tables.add(c.getString(0));
                }
            }
            // containsAll lets other tables exist as well. The full list is printed when a table
            // is absent.
            assertTrue(tables.toString(), tables.containsAll(List.of("t_course_ware", "t_cw_study_log",
                    "t_course_detail", "t_play_params", "t_my_all_course")));
        } finally {
            app.close();
        }
    }
}
