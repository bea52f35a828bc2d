/*
 * Robolectric tests of the study tab against StandInServer, which is started once for the class
 * and reset before each test. studyTab logs a student in, opens the tab and waits for its first
 * screen. Each test then checks the request parameters the server recorded, the visible texts, the
 * intents the app started and the values stored in SharedPrefHelper.
 */
package com.allenex.app.dongaogxpx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.viewpager.widget.ViewPager;

import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;
import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.app.dongaogxpx.testing.Login;
import com.allenex.stubs.server.StandInServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The study tab: the year's courses by type, the supplement prompt, the year switch, the empty states, the warm prompt. */
@RunWith(RobolectricTestRunner.class)
public class StudyTabTest {
    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void fresh() {
        StandInServer.reset();
    }

    /**
     * The wait accepts three outcomes because which one appears depends on the student's server
     * data. until gives up after 20 s of both app and wall time, since network answers arrive from
     * background threads; its result is ignored here, so a missing screen only fails on the test's
     * own asserts.
     */
    static AppDriver studyTab(String idNumber, String name) throws Exception {
        AppDriver app = Login.as(idNumber, name);
        app.tap("学习");
        // the courses, an empty state, or the supplement prompt
        app.until(() -> ((ViewPager) app.view(R.id.ce_app_vp_studyFragment)).getAdapter() != null
                || app.view(R.id.ce_app_ll_empty_studyFragment).getVisibility() == View.VISIBLE
                || app.texts().toString().contains("请补充相关信息内容"), 20000);
        // Lets the views that follow the first answer settle before the tests read texts.
        app.run(300);
        return app;
    }

    /**
     * Reads the "params" entry of the last recorded request whose URL contains urlPart.
     */
    static Map<?, ?> params(String urlPart) {
        return (Map<?, ?>) StandInServer.lastRequest(urlPart).get("params");
    }

    @Test
    public void showsTheYearsCoursesByTypeWithTheLastPlayedCourse() throws Exception {
        AppDriver app = studyTab(StandInServer.STUDENT_STUDYING, "张伟");

        assertEquals("101", params("appUserBaseInfo/applyInfo").get("partnerId"));
        assertEquals("30001", params("courseware/listCourseware").get("accountId"));
        assertEquals("2026", params("courseware/listCourseware").get("currentYear"));
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("2026年", "全部课程", "必修课", "选修课",
                "本年度需完成24学分，已完成0学分", "会计职业道德与法律责任", "管理会计应用指引")));
        // the last-played bar names the course the server remembers
        assertEquals("会计职业道德与法律责任",
                ((android.widget.TextView) app.view(R.id.ce_app_tv_playname_studyFragment)).getText().toString());

        // Tapping the tab label moves the pager to page 2, and the chosen page is also kept in
        // SharedPrefHelper.
        app.tap("选修课").run(300);
        assertEquals(2, ((ViewPager) app.view(R.id.ce_app_vp_studyFragment)).getCurrentItem());
        assertEquals(2, SharedPrefHelper.getInstance().getStudyselected());
    }

    @Test
    public void incompleteProfileAsksForTheSupplementBeforeAnyCourses() throws Exception {
        AppDriver app = studyTab(StandInServer.STUDENT_NOT_SELECTED, "李娜");

        assertTrue(app.texts().toString(), app.texts().contains("为了保障您的学习顺利进行\n请补充相关信息内容"));
        // While the supplement prompt shows, the course list must not have been requested at all.
        assertTrue(StandInServer.requests("courseware/listCourseware").isEmpty());
        app.click("确定").run(200);
        Intent edit = app.started();
        assertEquals("com.allenex.lib.buyandselect_module.EditInfoActivity", edit.getComponent().getClassName());
        assertEquals("2", edit.getStringExtra("isMain"));
    }

    @Test
    public void noCoursesChosenOffersTheCourseSelection() throws Exception {
        // Must run before login so the first course-list answer already has no electives; set
        // returns whether the path matched anything.
        assertTrue(StandInServer.set("$.students[userId='20001'].accounts[0].electives", new java.util.ArrayList<>()));
        AppDriver app = studyTab(StandInServer.STUDENT_STUDYING, "张伟");

        assertTrue(app.texts().toString(), app.texts().contains("您还未选课，请先选择2026年度课程"));
        app.tap("去选课").run(200);
        Intent select = app.started();
        assertEquals("com.allenex.lib.buyandselect_module.CourseSelectActivity", select.getComponent().getClassName());
        assertEquals("2", select.getStringExtra("type"));
    }

    @Test
    public void yearSwitchLoadsThatYearsCourses() throws Exception {
        AppDriver app = studyTab(StandInServer.STUDENT_STUDYING, "张伟");
        // Clears the recorded requests so the params checks below can only see requests made after
        // the year switch.
        StandInServer.clearRequests();

        // The first tap opens the year chooser, and run(200) lets it show before "2025年" can be
        // found and tapped.
        app.tap("2026年").run(200).tap("2025年");
        // Waits on the 2025 credit text because that year's list arrives asynchronously after the
        // switch.
        app.until(() -> app.texts().contains("本年度需完成24学分，已完成24学分"), 20000);

        assertEquals("2025", params("courseware/listCourseware").get("currentYear"));
        assertEquals("30002", params("courseware/listCourseware").get("accountId"));
        // The switch also stores the other year's account id, which later requests use.
        assertEquals("30002", SharedPrefHelper.getInstance().getAccountId());
        assertTrue(app.texts().toString(), app.texts().contains("本年度需完成24学分，已完成24学分"));
    }

    @Test
    public void warmPromptDetailListsTheStudyCentresPrompts() throws Exception {
        AppDriver app = studyTab(StandInServer.STUDENT_STUDYING, "张伟");
        app.tap("详情 >");
        // follow builds the activity the tap started and makes it current, so view() and texts()
        // read the detail screen.
        assertTrue(app.follow());
        assertEquals(WarmPromptDetailActivity.class, app.current.getClass());
        ExpandableListView list = app.view(R.id.ce_app_elv_warmpromptdetail);
        // The adapter is set only once the study-centre details have arrived.
        app.until(() -> list.getExpandableListAdapter() != null, 20000);
        app.run(200);

        assertEquals("30001", params("studyCenter/getStudyCenterDetails").get("accountId"));
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        // the first prompt opens by itself; the next one opens on a tap
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("学习要求", "2026年度需完成24学分，已完成0学分")));
        app.tap("考试说明").run(200);
        assertTrue(app.texts().toString(), app.texts().contains("学完全部学分后参加考试，满分100分，60分及格，共3次机会"));
    }
}
