/*
 * Robolectric tests that log a student in against StandInServer through AppDriver, open the mine
 * tab and each screen it leads to, and check the texts on screen, the toasts, the stored
 * preferences and the requests or state the server recorded. The server is started once for the
 * class and reset before every test, so each test begins from the server's initial data. open()
 * and shows() are the shared steps: open() logs in, confirms the mine tab shows the student's code
 * and requires that the tapped entry started a screen, and shows() waits for a set of texts to
 * appear.
 */
package com.allenex.app.dongaogxpx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.Switch;

import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;
import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.app.dongaogxpx.testing.Login;
import com.allenex.lib.play_module.db.CwStudyLog;
import com.allenex.lib.play_module.db.CwStudyLogDB;
import com.allenex.stubs.server.StandInServer;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The mine tab and what it opens: study records, continuing education, FAQ, feedback, settings. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    @BeforeClass
    public static void server() {
        // Started once for all tests in the class; starting it before every test would only repeat
        // work that reset() already covers.
        StandInServer.start();
    }

    @Before
    public void fresh() {
        // Clears what earlier tests left on the server, such as saved feedbacks and recorded
        // requests, so lastRequest() and requests() only see this test's calls.
        StandInServer.reset();
    }

    /** Logs 张伟 in and opens the mine-tab entry with this text. */
    private static AppDriver open(String entry) throws Exception {
        AppDriver app = Login.as(StandInServer.STUDENT_STUDYING, "张伟");
        // run(300) lets the tab load its profile data before the code is checked for.
        app.tap("我的").run(300);
        // Seeing the student's code proves the mine tab has loaded the logged-in profile before
        // the entry is tapped.
        assertTrue(app.texts().contains("GX2026020001"));
        app.tap(entry);
        // follow() returns false when the tap started no screen, and the message names which entry
        // failed.
        assertTrue(entry + " opened nothing", app.follow());
        return app;
    }

    /** Whether the screen comes to show all these texts (the app runs meanwhile, up to 20 s of app time). */
    private static boolean shows(AppDriver app, String... texts) {
        // until() polls while the app keeps running and gives up after 20000 ms of app time;
        // containsAll needs every given text, so a partial screen keeps it waiting.
        return app.until(() -> app.texts().containsAll(List.of(texts)), 20000);
    }

    @Test
    public void studyRecordsShowServerTimeOrTheLongerLocalLog() throws Exception {
        AppDriver app = Login.as(StandInServer.STUDENT_STUDYING, "张伟");
        // the player left a local log of 300 s for video 50012, which the server has at 200 s
        CwStudyLog log = new CwStudyLog();
        log.setUserId("GX2026020001");
        log.setCwid("50012");
        log.setmYear("2026");
        log.setCurriculumId("CW1001");
        log.setWatchedAt(300);
        // Written to the local database through the running activity before the records screen
        // opens, so the screen can find it when it loads.
        new CwStudyLogDB(app.current).insert(log);
        app.tap("我的").run(300).tap("学习记录");
        assertTrue(app.follow());
        // 300 s in hours, minutes and seconds is 00:05:00, so that row shows the local log winning
        // over the server's shorter 200 s.
        assertTrue(app.texts().toString(), shows(app, "第一讲 职业道德概述", "00:10:00", "第二讲 法律责任", "00:05:00"));

        // The records screen asks the server for one year and one student code; these are the
        // values it sent.
        Map<?, ?> params = (Map<?, ?>) StandInServer.lastRequest("getStudyTimeDetail").get("params");
        assertEquals("2026", params.get("year"));
        assertEquals("GX2026020001", params.get("userCode"));
    }

    @Test
    public void continuingEducationListsTheYearsWithTheirState() throws Exception {
        AppDriver app = open("继续教育记录");
        // Checks that the entry opened this exact activity class and not just any screen.
        assertEquals(CEContinuEducationActivity.class, app.current.getClass());
        assertTrue(app.texts().toString(), shows(app, "2026", "学习中", "2025", "已完成"));
    }

    @Test
    public void faqListOpensTheArticle() throws Exception {
        AppDriver app = open("常见问题");
        assertTrue(app.texts().toString(), shows(app, "如何登录？", "学时如何计算？"));

        app.tap("学时如何计算？");
        assertTrue(app.follow());
        assertEquals(ProblemInfoActivity.class, app.current.getClass());
        WebView web = app.view(R.id.web_view);
        // The article body arrives through loadDataWithBaseURL, so the test waits until the
        // WebView's shadow has recorded such a call.
        assertTrue(app.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 20000));
        // The tapped FAQ title must ask the server for article 903.
        assertEquals("903", ((Map<?, ?>) StandInServer.lastRequest("helpArticleInfo").get("params")).get("helpArticleId"));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("按实际观看视频的有效时长计算"));
    }

    @Test
    public void feedbackChecksThePhoneThenSendsTypeTextPhoneAndScreenshot() throws Exception {
        AppDriver app = open("反馈建议");
        assertEquals(CEImproveActivity.class, app.current.getClass());
        app.click("内容问题");
        app.type(R.id.improve_suggest, "第二讲视频无法拖动进度");
        // Seven digits, too short for a phone number, so submitting must fail.
        app.type(R.id.editTextWithDelText, "1380000");
        app.clickId(R.id.improve_submit).run(200);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // The rejected form must not reach the server at all.
        assertTrue(StandInServer.requests("appFeedback/saveFeedBackForApp").isEmpty());

        // the screenshot picker hands back one picture
        File shot = new File(app.current.getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A real 40 by 30 JPEG is written so the picked path points to an existing image file
            // that can be uploaded.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<ImageItem> picked = new ArrayList<>(List.of(new ImageItem(shot.getPath())));
        ((CEImproveActivity) app.current).onActivityResult(0, 1004, new Intent().putExtra("extra_result_items", picked));

        // An eleven-digit number now passes the phone check.
        app.type(R.id.editTextWithDelText, "13800000001");
        app.clickId(R.id.improve_submit);
        assertTrue(app.until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 20000));

        List<?> feedbacks = (List<?>) StandInServer.state().get("feedbacks");
        Map<?, ?> sent = (Map<?, ?>) feedbacks.get(feedbacks.size() - 1);
        assertEquals("20001", sent.get("userId"));
        // Type "3" is what the chosen "内容问题" category is sent as.
        assertEquals("3", sent.get("type"));
        assertEquals("第二讲视频无法拖动进度", sent.get("remark"));
        assertEquals("13800000001", sent.get("phone"));
        assertEquals(1, ((List<?>) sent.get("images")).size());
        // After a successful send, the feedback screen closes itself.
        assertTrue(app.current.isFinishing());
    }

    @Test
    public void settingsShowTheSwitchCacheAndVersionAndClearTheCache() throws Exception {
        AppDriver app = Login.as(StandInServer.STUDENT_STUDYING, "张伟");
        File cached = new File(app.current.getCacheDir(), "page.html");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 2048 bytes is 2048 / 1024 = 2 KB, shown on the settings screen as "2.00KB".
            out.write(new byte[2048]);
        }
        app.tap("我的").run(300).tap("设置");
        assertTrue(app.follow());
        app.run(300);
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("允许非wifi下缓存", "2.00KB", "当前版本")));
        // The version row shows the package's versionName with a "V" in front.
        assertTrue(app.texts().toString(), app.texts().contains("V" + app.current.getPackageManager().getPackageInfo(app.current.getPackageName(), 0).versionName));

        assertFalse(SharedPrefHelper.getInstance().getIsNoWifiDowanloadAndPlay());
        ((Switch) app.view(R.id.switch1)).setChecked(true);
        assertTrue(SharedPrefHelper.getInstance().getIsNoWifiDowanloadAndPlay());

        app.tap("清除缓存").run(300);
        assertFalse(cached.exists());
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        // After clearing, the size row reads "0K".
        assertTrue(app.texts().toString(), app.texts().contains("0K"));
    }

    @Test
    public void playSettingsOpenFromTheirRowAndStoreWhatThePlayerReads() throws Exception {
        AppDriver app = open("设置");
        app.run(300).tap("播放设置");
        assertTrue(app.follow());
        assertEquals(CEPlaySetUpActivity.class, app.current.getClass());

        Switch cellular = app.view(R.id.play_setup_switch_cellular);
        // Toggles from whatever the current state is, so the test holds whichever default the
        // switch starts with.
        cellular.setChecked(!cellular.isChecked());
        // The play settings screen stores the value through BaseSp, and the assertion reads it
        // back from there.
        assertEquals(cellular.isChecked(), com.allenex.lib.base_module.data.BaseSp.getInstance().getIsNoCellularPlay());
    }
}
