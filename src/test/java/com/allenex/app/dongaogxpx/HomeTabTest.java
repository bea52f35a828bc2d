/*
 * Runs the app from its launcher to CEHomeActivity on Robolectric and checks the home tab against
 * StandInServer: choosing the organisation, the home page logged out and in, the offline cache,
 * offline study-log sync, the pages the home links to and the tab switching. The helpers build on
 * each other: home reaches the home screen, homeOf also picks a province and organisation,
 * loggedIn goes through the login screen via login, and zhangWei logs in the studying student of
 * organisation 101. started drains the queue of started intents, so a test first clears it and
 * then reads only what its own tap started. Before each test the server is reset and storage
 * permission is granted, since the home page caches its answer in a file.
 */
package com.allenex.app.dongaogxpx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.allenex.app.dongaogxpx.fragment.StudyFragment;
import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;
import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.lib.play_module.db.CwStudyLog;
import com.allenex.lib.play_module.db.CwStudyLogDB;
import com.allenex.stubs.server.StandInServer;
import com.stx.xhb.xbanner.XBanner;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * The home tab and what it opens: organisation picker, home page logged out and in, offline study-log sync, study
 * procedure, teachers, notices, live list and the three tabs of CEHomeActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * Starts the server once for the whole class.
     */
    @BeforeClass
    public static void server() {
        // Later tests rely on reset, not a restart, for a clean server.
        StandInServer.start();
    }

    @Before
    public void fresh() {
        // Clears recorded requests, orders and sessions left by the previous test.
        StandInServer.reset();
        // the user has allowed storage (the home page caches its answer in a file)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The app's start up to the home screen; on a first start the user consents and skips the intro. */
    private static AppDriver home() throws Exception {
        // Gives the start screen 500 ms to decide whether to show the consent dialog.
        AppDriver app = new AppDriver().launch().run(500);
        // The consent dialog appears only on a first start, so the click is conditional.
        if (app.texts().contains("我同意")) {
            app.click("我同意");
        }
        // followWithin waits up to 5000 ms for the next activity and moves the driver to it.
        assertTrue(app.followWithin(5000));
        // The intro appears only on some starts; skipping it leads to the home screen.
        if (app.current instanceof CEIntroActivity) {
            app.click("跳过");
            assertTrue(app.followWithin(5000));
        }
        // Every path above must end on CEHomeActivity.
        assertEquals(CEHomeActivity.class, app.current.getClass());
        // Lets the home screen draw before the caller reads its texts.
        return app.run(500);
    }

    /** The home screen of a new user who picks the organisation by hand. */
    private static AppDriver homeOf(String province, String partner) throws Exception {
        // Waits for the province in the picker, picks it and then the organisation, and waits for
        // a teacher name that the organisation's home page shows.
        return home().await(province).click(province).run(100).click(partner).await("周明");
    }

    /** Logs the student in through the home's login panel and the login screen, back to the home. */
    private static AppDriver loggedIn(String province, String partner, String idCard, String name) throws Exception {
        // Tapping the home's login entry opens the login screen.
        AppDriver app = homeOf(province, partner).tap("立即登录");
        assertTrue(app.followWithin(1000));
        // login fills the form and returns once the home screen is back.
        return login(app, idCard, name);
    }

    /**
     * Time of the last login tap in this process; it is static because the login screen's own
     * guard is static and lives across tests.
     */
    private static long lastLogin;

    /** Fills in and sends the login screen on top; the app returns to its home screen. */
    private static AppDriver login(AppDriver app, String idCard, String name) throws Exception {
        assertEquals(CELoginEnterActivity.class, app.current.getClass());
        ((EditText) app.current.findViewById(R.id.user_login_edt1)).setText(idCard);
        ((EditText) app.current.findViewById(R.id.user_login_edt2)).setText(name);
        ((CheckBox) app.current.findViewById(R.id.app_cb_LoginActivity)).setChecked(true);
        // the login screen drops taps within a wall-clock second of the last one, kept in a static (one per process)
        Thread.sleep(Math.max(0, lastLogin + 1100 - System.currentTimeMillis()));
        // Stamped just before the click; e.g. with the last stamp at 10000 ms and the clock at
        // 10500 ms, the sleep above waits 600 ms, so taps are always at least 1100 ms apart.
        lastLogin = System.currentTimeMillis();
        // Clicks the button directly instead of through the driver, after all three fields are
        // set.
        app.current.findViewById(R.id.user_login_btn).performClick();
        assertTrue(app.followWithin(5000));
        assertEquals(CEHomeActivity.class, app.current.getClass());
        // The education block shows only for a logged-in user, so waiting for it shows the login
        // reply has been applied.
        assertTrue(app.runUntil(() -> view(app, R.id.ce_app_ll_education_CeHomeFragment).isShown(), 5000));
        return app.run(500);
    }

    private static AppDriver zhangWei() throws Exception {
        // The studying student of organisation 101 in Beijing, used by most logged-in tests.
        return loggedIn("北京市", "北京市会计继续教育", StandInServer.STUDENT_STUDYING, "张伟");
    }

    /** Takes the intents started so far, returning the last one (null when none). */
    private static Intent started(AppDriver app) {
        // nextStarted removes one intent at a time; the loop drains the queue and keeps the last,
        // so a call before a tap clears old intents.
        Intent last = null;
        for (Intent i = app.nextStarted(); i != null; i = app.nextStarted()) {
            last = i;
        }
        return last;
    }

    private static View view(AppDriver app, int id) {
        // Looks the view up on the current activity, so it follows the driver to whatever activity
        // is on top.
        return app.current.findViewById(id);
    }

    // ------------------------------------------------------------------ job 1: organisation

    @Test
    public void newUserPicksTheOrganisationByHandAndSeesItsHomePage() throws Exception {
        // A new user has no stored organisation, so the home screen opens the picker first.
        AppDriver app = home().await("选择机构", "北京市会计继续教育");
        List<String> picker = app.texts();
        assertTrue(picker.toString(), picker.contains("选择机构"));
        // Provinces are ordered by pinyin initials B, G, H, and those initials appear as section
        // letters in the list.
        assertTrue("provinces sorted by pinyin: " + picker,
                picker.indexOf("北京市") < picker.indexOf("广东省") && picker.indexOf("广东省") < picker.indexOf("河北省"));
        assertTrue(picker.containsAll(List.of("B", "G", "H")));

        // Choosing a province lists only its organisations.
        app.click("河北省").run(100);
        assertTrue(app.texts().contains("河北省会计继续教育"));
        assertFalse(app.texts().contains("北京市会计继续教育"));
        // Picking the organisation closes the picker and loads that organisation's home page.
        app.click("河北省会计继续教育").await("河北省继续教育公告");

        assertNull(app.dialog());
        // The choice is stored before the home request, which then sends partnerId 201.
        assertEquals("201", SharedPrefHelper.getInstance().getPartnerId());
        assertEquals("河北省", SharedPrefHelper.getInstance().getProvinceName());
        assertEquals("201", ((Map<?, ?>) StandInServer.lastRequest("index/index").get("params")).get("partnerId"));
        List<String> texts = app.texts();
        // The first text on screen is the title, the chosen organisation's name.
        assertEquals("河北省会计继续教育", texts.get(0));
        assertTrue(texts.toString(), texts.containsAll(List.of("立即登录", "2026年度河北省继续教育(12学时)", "河北省继续教育公告", "周明")));
        assertFalse("the notice marquee is for logged-in users", texts.contains("河北省2026年度继续教育课程已上线。"));
    }

    @Test
    public void closingThePickerWithoutAChoiceLeavesTheApp() throws Exception {
        AppDriver app = home().await("选择机构");
        // Closes the picker with its close button, leaving no organisation chosen.
        app.dialog().findViewById(R.id.download_dialog_editor_close).performClick();
        app.run(300);
        // Closing without a choice finishes the home activity and stores no organisation.
        assertTrue(app.current.isFinishing());
        assertTrue(SharedPrefHelper.getInstance().getPartnerId().isEmpty());
    }

    @Test
    public void theTitleReopensThePickerToChangeOrganisationWhileLoggedOut() throws Exception {
        AppDriver app = homeOf("北京市", "北京市会计继续教育");
        // While logged out, tapping the title reopens the picker with the provinces.
        app.tap("北京市会计继续教育").await("选择机构", "广东省");
        app.click("广东省").run(100).click("深圳市会计继续教育").await("深圳市会计继续教育", "2026年度深圳市继续教育", "实名认证公告");
        // The new choice replaces the stored organisation with 301.
        assertEquals("301", SharedPrefHelper.getInstance().getPartnerId());
    }

    // ------------------------------------------------------------------ job 2: home page

    @Test
    public void bannerOpensItsPageInsideTheAppOrOutside() throws Exception {
        AppDriver app = homeOf("北京市", "北京市会计继续教育");
        // Drains intents started while the home loaded, so started below returns only the banner's
        // intent.
        started(app);
        clickBanner(app, 0);
        Intent web = started(app);
        assertEquals(CEWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The first slide opens CEWebViewActivity with its address and title as extras.
        assertEquals("https://app-api.example/page/banner-101-1.html", web.getStringExtra("app_webview_url"));
        assertEquals("详情", web.getStringExtra("app_webview_title"));

        clickBanner(app, 1);
        Intent outside = started(app);
        // The second slide opens its address outside the app with a view intent.
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://app-api.example/page/banner-101-2.html", outside.getDataString());
    }

    /** Swipes the banner to the given slide and taps it. */
    private static void clickBanner(AppDriver app, int slide) {
        // Works on the banner's inner ViewPager, since that pager holds the slides as its pages.
        XBanner banner = (XBanner) view(app, R.id.ce_app_banner_CeHomeFragment);
        ViewPager pager = banner.getViewPager();
        // Organisation 101's banner has two slides and the pager loops, so the current item is
        // rounded down to a multiple of 2 before adding slide; e.g. item 5 gives 4 for slide 0 and
        // 5 for slide 1.
        int size = 2;
        pager.setCurrentItem(pager.getCurrentItem() - pager.getCurrentItem() % size + slide, false);
        app.run(100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page whose left edge equals the pager's scroll offset is the one on screen, and
            // is the one clicked.
            if (page.getLeft() == pager.getScrollX()) {
                page.performClick();
                return;
            }
        }
        // Reached only when no child lines up with the scroll offset.
        throw new AssertionError("no banner page on screen");
    }

    @Test
    public void loggedInHomeShowsNoticeYearRecordsAndTheUnreadBell() throws Exception {
        // Logged in, the home shows the notice marquee and the study-record years with their
        // states, and hides the login entry.
        AppDriver app = zhangWei();
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("2026年度会计人员继续教育已开始，请于年底前完成学习。",
                "学习档案", "2026年度", "学习中", "2025年度", "已完成")));
        assertFalse(texts.contains("立即登录"));
        // The logged-in home request sends the current year and the access token.
        Map<?, ?> index = (Map<?, ?>) StandInServer.lastRequest("index/index").get("params");
        assertEquals("2026", index.get("year"));
        assertNotNull(index.get("mobileAccessToken"));

        // The bell's red dot turns visible after the countUnread answer, which arrives
        // asynchronously.
        assertTrue(app.runUntil(() -> view(app, R.id.ce_app_home_red_CeHomeFragment).getVisibility() == View.VISIBLE, 3000));
        Map<?, ?> unread = (Map<?, ?>) StandInServer.lastRequest("msgpush/v1/countUnread").get("params");
        // The unread count is asked for by the user code stored at login.
        assertEquals("GX2026020001", unread.get("userCode"));
        assertEquals(View.VISIBLE, view(app, R.id.ce_app_home_red_CeHomeFragment).getVisibility());
        // The stored account is the one of the first record page, year 2026.
        assertEquals("30001", SharedPrefHelper.getInstance().getAccountId());

        // Drains earlier intents before the tap on the message bell.
        started(app);
        view(app, R.id.ce_app_home_message_CeHomeFragment).performClick();
        assertTrue(app.followWithin(1000));
        // Compared by class name because the message screen lives in another module.
        assertEquals("com.allenex.lib.buyandselect_module.MsgNotificationActivity", app.current.getClass().getName());
    }

    @Test
    public void theActionImageFollowsTheYearsStudyState() throws Exception {
        AppDriver app = zhangWei();
        started(app);
        // 2026 is being studied: "continue" opens the study tab
        view(app, R.id.ce_app_biv_home_one).performClick();
        // Lets the fragment transaction run before the visible fragment is checked.
        app.run(1000);
        assertTrue(((CEHomeActivity) app.current).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof StudyFragment && f.isVisible()));

        // 2025 is finished with a certificate to print
        view(app, R.id.app_ll_home_HomeActivity).performClick();
        app.await("学习档案");
        ((ViewPager) view(app, R.id.ce_app_vp_CeHomeFragment)).setCurrentItem(1);
        app.run(500);
        // Moving to that page stores its account, 30002.
        assertEquals("30002", SharedPrefHelper.getInstance().getAccountId());
        // The second record's action image opens the certificate.
        view(app, R.id.ce_app_biv_home_two).performClick();
        assertTrue(app.followWithin(500));
        assertEquals(CECertificateActivity.class, app.current.getClass());
        // The certificate screen receives the account of the record it came from.
        assertEquals("30002", app.current.getIntent().getStringExtra("accountId"));
        app.await("证书编号：JX202510130002");
    }

    @Test
    public void anExamDueYearOpensTheExams() throws Exception {
        // The face-check student of organisation 301 has an exam due for the year.
        AppDriver app = loggedIn("广东省", "深圳市会计继续教育", StandInServer.STUDENT_FACE_CHECK, "刘洋");
        started(app);
        view(app, R.id.ce_app_biv_home_one).performClick();
        assertTrue(app.followWithin(1000));
        // Compared by name because the exam list lives in another module.
        assertEquals("com.allenex.lib.exam_module.MyTestActivity", app.current.getClass().getName());
    }

    @Test
    public void aLoginFromAnotherDeviceEndsTheSessionOnRefresh() throws Exception {
        AppDriver app = zhangWei();
        // Ends this token on the server, so the next logged-in reload gets the logged-in-elsewhere
        // answer.
        StandInServer.loginElsewhere(StandInServer.STUDENT_STUDYING);
        Thread.sleep(1100); // logged-in reloads are at most one a second of wall-clock time
        // Pulling the refresh layout reloads the home page, which brings up the dialog.
        app.pull(view(app, R.id.refreshLayout)).await("您的账号已在其他设备登录，请重新登录");

        // Confirming clears the stored login and restarts the home screen.
        app.click("确定");
        assertFalse(SharedPrefHelper.getInstance().isLogin());
        assertTrue(app.followWithin(1000));
        assertEquals(CEHomeActivity.class, app.current.getClass());
        // The restarted home shows the logged-out prompt in place of the study records.
        app.await("登录后查看我的学习档案");
    }

    @Test
    public void aYearNotBoughtOffersTheCourseCentre() throws Exception {
        // This student has not bought the year, so the action image offers the course centre.
        AppDriver app = loggedIn("河北省", "河北省会计继续教育", StandInServer.STUDENT_NOT_BOUGHT, "王芳");
        started(app);
        view(app, R.id.ce_app_biv_home_one).performClick();
        assertTrue(app.followWithin(1000));
        assertEquals("com.allenex.lib.order_module.CourseCenterActivity", app.current.getClass().getName());
        // The course centre is opened for the year 2026.
        assertEquals("2026", app.current.getIntent().getStringExtra("year"));
    }

    @Test
    public void recommendedCourseIsBoughtFromTheHomePage() throws Exception {
        // The recommended course card on the home page has a buy button.
        AppDriver app = loggedIn("河北省", "河北省会计继续教育", StandInServer.STUDENT_NOT_BOUGHT, "王芳");
        started(app);
        app.tap("立即购买");
        // peekStarted reads without removing, so started below still returns the order screen's
        // intent.
        assertTrue(app.runUntil(() -> app.peekStarted() != null, 5000));
        Intent order = started(app);
        assertEquals("com.allenex.lib.order_module.OrderConfirmActivity", order.getComponent().getClassName());
        String payBillId = order.getStringExtra("payBillId");
        // The order named by payBillId was created on the server before the confirm screen opened.
        assertNotNull(StandInServer.order(payBillId));
        // The order screen is opened with type "1".
        assertEquals("1", order.getStringExtra("type"));
    }

    @Test
    public void aFreeRecommendedCourseOpensAtOnceAndLoggedOutBuyingAsksToLogIn() throws Exception {
        // Logged out, buying even a free course opens the login screen.
        AppDriver app = homeOf("北京市", "北京市会计继续教育");
        started(app);
        buy(app, "2026年度公需科目(免费)");
        assertTrue(app.followWithin(1000));
        // No buy request was sent while logged out.
        assertNull(StandInServer.lastRequest("payBank/buy"));

        // Logs in from the login screen that the buy tap opened; the app comes back to the home
        // screen.
        login(app, StandInServer.STUDENT_UNDER_REVIEW, "陈静");
        buy(app, "2026年度公需科目(免费)");
        // Logged in, the free course opens at once and shows the success toast.
        assertTrue(app.runUntil(() -> "开课成功，快去学习吧".equals(ShadowToast.getTextOfLatestToast()), 5000));
        List<Map<String, Object>> orders = StandInServer.orders(StandInServer.STUDENT_UNDER_REVIEW);
        // Exactly one order, paid, is recorded for this student.
        assertEquals(1, orders.size());
        assertEquals("1", orders.get(0).get("payStatus"));
    }

    /** Taps the buy button of the recommended course card with that name. */
    private static void buy(AppDriver app, String course) {
        // Finds the course name, then walks up the parents until a view holds the card's buy
        // button.
        View card = findText(app.current.getWindow().getDecorView(), course);
        while (card.findViewById(R.id.ll_buy_item_recommend) == null) {
            card = (View) card.getParent();
        }
        card.findViewById(R.id.ll_buy_item_recommend).performClick();
    }

    /**
     * Depth-first search for the first TextView whose text equals the string; null when none does.
     */
    private static View findText(View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View r = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    @Test
    public void offlineTheHomePageShowsTheCachedAnswer() throws Exception {
        // The first start caches the home page answer in a file; finishing the activity ends that
        // run.
        homeOf("北京市", "北京市会计继续教育").await("发票开具说明").current.finish();
        // Clears recorded requests so the null check below sees only calls from the offline run.
        StandInServer.clearRequests();

        // With no active network the app reports the error and uses the cached answer instead of
        // asking the server.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        // The cached page shows the organisation's year title, a notice and a teacher.
        AppDriver offline = home().await("2026年度会计继续教育(24学分)", "发票开具说明", "郑洁");
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        // No home request was sent while offline.
        assertNull(StandInServer.lastRequest("index/index"));
    }

    // ------------------------------------------------------------------ job 3: offline study logs

    private static CwStudyLog log(String videoId, String cwCode, String name, long watchedMs) {
        // Builds a local log of watchedMs milliseconds, from start 200000 to 200000 plus
        // watchedMs, with the same value for both watched counters.
        CwStudyLog log = new CwStudyLog();
        log.setCwid(videoId);
        log.setCwName(name);
        log.setCurriculumId(cwCode);
        log.setmYear("2026");
        log.setmAccountId("30001");
        log.setUserId("GX2026020001");
        // The end time is derived from this start, so the span always equals watchedMs.
        log.setStartTime(200000);
        log.setEndTime(200000 + watchedMs);
        log.setStatus(1);
        log.setWatchedAt(watchedMs);
        log.setNativeWatcheAt(watchedMs);
        log.setCreatedTime("2026-12-14 10:00:00");
        log.setLastUpdateTime("2026-12-14 10:05:00");
        return log;
    }

    @Test
    public void offlineStudyLogsOfAPaidYearAreSyncedAndZeroed() throws Exception {
        // Writes to the app's local study-log database before the app starts, so the login finds
        // it.
        CwStudyLogDB db = new CwStudyLogDB(RuntimeEnvironment.getApplication());
        // Video 50012 of course CW1001, 30000 ms, that is 30 s.
        db.insert(log("50012", "CW1001", "第二讲", 30000));
        // Adding 0 s leaves the server total unchanged and returns it, as the baseline.
        int before = StandInServer.listen("30001", "50012", 0);

        AppDriver app = zhangWei();

        // After a successful sync the local log's watched time is set to 0.
        assertTrue(app.runUntil(() -> db.findAll().get(0).getWatchedAt() == 0, 5000));
        // The log was sent in a single save call.
        assertEquals(1, StandInServer.requests("lessons-api.example/cwapi/v1/v3MobileSaveCwKcjyTime.html").size());
        // The server total grew by the log's 30 s.
        assertEquals(before + 30, StandInServer.listen("30001", "50012", 0));
    }

    @Test
    public void aRejectedOfflineLogIsNamedInTheFailureDialogAndDropped() throws Exception {
        CwStudyLogDB db = new CwStudyLogDB(RuntimeEnvironment.getApplication());
        // Video 50051 belongs to course CW1005, one the student has not chosen, so the server
        // rejects it.
        db.insert(log("50051", "CW1005", "未选课程第一讲", 60000));

        // The rejected sync shows the failure dialog with its retry button.
        AppDriver app = zhangWei().await("重新同步");

        // The dialog names the rejected lesson and says an error occurred.
        assertTrue(app.texts().toString(), app.texts().stream().anyMatch(t -> t.contains("未选课程第一讲") && t.contains("出现异常")));
        // Retrying removes the rejected log from the local database.
        app.click("重新同步").run(500);
        assertTrue(db.findAll().isEmpty());
    }

    // ------------------------------------------------------------------ jobs 4-6: procedure, teachers, notices

    @Test
    public void studyProcedureListsTheOrganisationsSteps() throws Exception {
        // The study procedure entry works logged out.
        AppDriver app = homeOf("北京市", "北京市会计继续教育");
        app.tap("学习流程");
        assertTrue(app.followWithin(1000));
        assertEquals(CEFlowActivity.class, app.current.getClass());
        // Waits for the title of the first step as the server holds it for organisation 101.
        app.await(String.valueOf(StandInServer.query("$.partners[partnerId='101'][0].studyProcedure[0].title")));
        // The procedure is asked for with the chosen organisation.
        assertEquals("101", ((Map<?, ?>) StandInServer.lastRequest("getPartnerStudyProcedure").get("params")).get("partnerId"));
    }

    @Test
    public void teachersListAndDetail() throws Exception {
        AppDriver app = homeOf("北京市", "北京市会计继续教育");
        // Opens the teacher list with each teacher's name and introduction.
        app.tap("师资力量");
        assertTrue(app.followWithin(1000));
        assertEquals(CETeacherListActivity.class, app.current.getClass());
        app.await("周明", "从事会计实务与教学二十年，擅长职业道德与税务。", "郑洁");

        // Tapping a teacher opens the detail screen, which also shows another teacher.
        app.tap("吴丽");
        assertTrue(app.followWithin(1000));
        assertEquals(TeacherInfoActivity.class, app.current.getClass());
        app.await("吴丽", "长期研究政府会计与财务数字化。", "周明");
        // The detail is asked for by teacher id 402.
        assertEquals("402", ((Map<?, ?>) StandInServer.lastRequest("lecturer/get").get("params")).get("teacherId"));
    }

    @Test
    public void noticesListAndDetail() throws Exception {
        AppDriver app = homeOf("北京市", "北京市会计继续教育");
        // Opens the notice list with four notices.
        app.tap("平台公告");
        assertTrue(app.followWithin(1000));
        assertEquals(CEMessageListActivity.class, app.current.getClass());
        app.await("发票开具说明", "系统维护公告", "在线考试安排", "关于2026年度会计继续教育的通知");

        app.tap("系统维护公告");
        assertTrue(app.followWithin(1000));
        assertEquals(MessageInfoActivity.class, app.current.getClass());
        app.await("系统维护公告");
        // The detail is asked for by notice id 3.
        assertEquals("3", ((Map<?, ?>) StandInServer.lastRequest("notice/getContent").get("params")).get("noticeId"));
        android.webkit.WebView content = app.current.findViewById(R.id.app_wv_content_messageinfo);
        // The notice content is shown with loadDataWithBaseURL, so its HTML is read from the
        // shadow.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("系统将于本周日凌晨维护两小时。"));
    }

    // ------------------------------------------------------------------ job 7: live list

    @Test
    public void liveListChecksTheRightBeforeTheRoom() throws Exception {
        AppDriver app = homeOf("北京市", "北京市会计继续教育");
        // Opens the live list from the home page.
        app.click("直播中心");
        assertTrue(app.followWithin(1000));
        assertEquals(CELiveListActivity.class, app.current.getClass());
        // Before the status change only one channel is live.
        app.await("政府会计新规解读直播", "免费", "正在直播", "个税汇算答疑", "直播未开始", "直播回放");
        // Sets channel 8802 to live; after the pull below two channels show as live.
        StandInServer.liveStatus("8802", 1);
        app.pull(view(app, R.id.refreshLayout));
        // Waits up to 3000 ms for the refreshed list to count two live labels.
        assertTrue(app.texts().toString(), app.runUntil(() -> app.texts().stream().filter("正在直播"::equals).count() == 2, 3000));

        // Tapping a paid channel while logged out checks the right first and shows the
        // log-in-or-buy dialog.
        app.tap("个税汇算答疑").await("请先登录后观看", "去购买");
        assertEquals("8802", ((Map<?, ?>) StandInServer.lastRequest("live/app/checkRight").get("params")).get("channelId"));
        // The buy button closes the dialog.
        app.click("去购买").run(100);
        assertNull(app.dialog());

        app.tap("政府会计新规解读直播");
        // The free channel is also checked, by channel id 8801, before its room is entered.
        assertTrue(app.runUntil(() -> "8801".equals(((Map<?, ?>) StandInServer.lastRequest("live/app/checkRight").get("params")).get("channelId")), 3000));
        app.run(500);
        // No dialog is left after the free channel's check.
        assertNull(app.dialog());
    }

    // ------------------------------------------------------------------ job 8: tabs

    @Test
    public void tabsSwitchNewIntentsChooseTheTabAndBackTwiceExits() throws Exception {
        // Logged in, the home activity holds the three tab fragments.
        AppDriver app = zhangWei();
        CEHomeActivity home = (CEHomeActivity) app.current;
        // Tapping the mine tab shows MineFragment.
        app.tap("我的").run(1000);
        assertTrue(home.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.allenex.app.dongaogxpx.fragment.MineFragment && f.isVisible()));

        // Sends the app home with "study"; the existing home activity receives it as a new intent.
        com.allenex.lib.arouter_module.RouterUtils.goHome("study");
        assertTrue(app.followWithin(1000));
        // The same activity instance stays on top rather than a new one.
        assertEquals(home, app.current);
        app.run(1000);
        assertTrue(home.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof StudyFragment && f.isVisible()));

        // The first back shows the press-again toast and keeps the activity.
        home.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出应用程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // A second back soon after finishes the activity.
        home.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(home.isFinishing());
    }
}
