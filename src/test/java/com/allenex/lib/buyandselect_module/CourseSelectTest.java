/*
 * Drives the course-selection screen through the app's routes against StandInServer. Each test
 * checks both the screen and the electives the server stored for the season's account. A test logs
 * a seed student in with Login.stored, opens the home and then the selection screen on the class's
 * own driver, and clicks by visible text. It reads a row's icon resource to tell a chosen course
 * (ico_sel) from an unchosen one (ico_add). Server state is reset before each test, may be edited
 * first with StandInServer.set, and the driver is closed after each test.
 */
package com.allenex.lib.buyandselect_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allenex.app.dongaogxpx.CEHomeActivity;
import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.app.dongaogxpx.testing.Login;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.stubs.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Course selection for a season: choosing and dropping courses, special topics, one-key selection, the season picker. */
@RunWith(RobolectricTestRunner.class)
public class CourseSelectTest {
    /**
     * The login helper opens and closes its own driver, so this one holds only the screens a test
     * opens itself.
     */
    private final AppDriver driver = new AppDriver();

    @After
    public void close() {
        driver.close();
    }

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void fresh() {
        StandInServer.reset();
    }

    /**
     * The course codes the server stores for the given account, in stored order, because
     * assertions compare them as lists.
     */
    private static List<?> electives(String accountId) {
        return (List<?>) StandInServer.account(accountId).get("electives");
    }

    /** Logs the student in, opens the home screen as the login does, then the selection screen by its route. */
    private AppDriver selection(String idCard) throws Exception {
        Login.stored(idCard);
        AppDriver app = driver;
        // The home is opened again on this driver because the one the login used is already
        // closed.
        RouterUtils.goHome("home");
        app.follow();
        app.run(1500);
        // The test requires this route to start CourseSelectActivity.
        RouterUtils.goSelect("2");
        assertTrue(app.follow());
        app.run(1500);
        assertEquals(CourseSelectActivity.class, app.current.getClass());
        return app;
    }

    /** The add/chosen icon of the first list row showing the course name. */
    private static int rowIcon(View root, String name) {
        View row = row(root, name);
        // The drawable's shadow tells which resource it was created from, so icons are compared by
        // R.mipmap id and not by pixels.
        return shadowOf(((ImageView) row.findViewById(R.id.buyandselect_iv_select_child_add)).getDrawable()).getCreatedFromResId();
    }

    private static View row(View v, String name) {
        // Depth-first search for a shown course-name TextView with exactly this text; the first
        // match in child order is used.
        if (v instanceof TextView && name.contentEquals(((TextView) v).getText())
                && v.getId() == R.id.buyandselect_tv_coursename && v.isShown()) {
            View p = v;
            // Climbs from the name to the nearest view, itself included, that contains the add
            // icon; that view is the row holding both.
            while (p.findViewById(R.id.buyandselect_iv_select_child_add) == null) {
                p = (View) p.getParent();
            }
            return p;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = row(((ViewGroup) v).getChildAt(i), name);
                if (r != null) {
                    return r;
                }
            }
        }
        // No match in this subtree, so the caller moves on to the next child.
        return null;
    }

    @Test
    public void chosenCoursesAreStudiedFromTheStudyTab() throws Exception {
        // a student whose profile is complete, with the season paid and nothing chosen
        StandInServer.set("$.students[userId='20002'].profile.company", "北京财务公司");
        StandInServer.set("$.students[userId='20002'].profile.areaId", "110101");
        StandInServer.set("$.students[userId='20002'].mobilephone", "13800000002");
        Login.stored(StandInServer.STUDENT_NOT_SELECTED);
        AppDriver app = driver;
        RouterUtils.goHome("home");
        app.follow();
        app.run(1500).click("学习").run(1500);
        // The study tab's go-choose button starts the selection screen, which follow must pick up.
        app.click("去选课").run(300);
        assertTrue(app.follow());
        app.run(1500);

        app.click("数字化转型与财务共享").run(1500);
        // Tapping an unchosen course's name chooses it at once: account 30003 then holds just
        // CW1005 and the row's icon turns to ico_sel.
        assertEquals(Arrays.asList("CW1005"), electives("30003"));
        assertEquals(R.mipmap.ico_sel, rowIcon(app.current.getWindow().getDecorView(), "数字化转型与财务共享"));

        app.click("已选课程").run(1500);
        assertTrue(app.texts().toString(), app.texts().contains("数字化转型与财务共享"));
        // Starting study from the chosen list finishes the selection screen; back then shows the
        // study tab with the new course listed.
        app.click("开始学习").run(3000);

        assertTrue(app.current.isFinishing());
        assertTrue(app.back());
        app.run(1500);
        assertTrue(app.texts().toString(), app.texts().contains("数字化转型与财务共享"));
    }

    @Test
    public void oneKeySelectionFulfilsTheCreditsAndRedrawsTheLists() throws Exception {
        AppDriver app = selection(StandInServer.STUDENT_NOT_SELECTED);
        // Before one-key selection this course is still unchosen.
        assertEquals(R.mipmap.ico_add, rowIcon(app.current.getWindow().getDecorView(), "会计职业道德与法律责任"));

        app.click("一键选课").run(300);
        // The first tap opens a confirmation; confirming sends exactly one one-key request.
        app.click("确定").run(1500);
        assertEquals(1, StandInServer.requests("courseware/autoChosenCourseApp").size());

        assertTrue(electives("30003").containsAll(Arrays.asList("CW1001", "CW1002", "CW1006")));
        assertTrue(app.texts().toString(), app.texts().contains("恭喜您，已完成选课要求"));
        View screen = app.current.getWindow().getDecorView();
        assertEquals(R.mipmap.ico_sel, rowIcon(screen, "会计职业道德与法律责任"));
        // Once the credits are met, the one-key button is hidden.
        assertFalse(screen.findViewById(R.id.buyandselect_tv_allelective_CourseSelectActivity).isShown());

        app.click("开始学习").run(300);
        assertTrue(app.follow());
        assertEquals(CEHomeActivity.class, app.current.getClass());
        // The start button leads to the home with flag "study".
        assertEquals("study", app.current.getIntent().getStringExtra("flag"));
    }

    @Test
    public void oneKeySelectionIsNotOfferedWhenTheOrganisationSwitchesItOff() throws Exception {
        // Set before the login so the screen finds the switched-off setting when it opens.
        StandInServer.set("$.partners[partnerId='101'].settings.isallelective", "0");
        AppDriver app = selection(StandInServer.STUDENT_NOT_SELECTED);

        assertFalse(app.texts().toString(), app.current.findViewById(R.id.buyandselect_tv_allelective_CourseSelectActivity).isShown());
    }

    @Test
    public void aSpecialTopicIsChosenAndDroppedAsAWhole() throws Exception {
        AppDriver app = selection(StandInServer.STUDENT_NOT_SELECTED);

        app.click("选择专题").run(1500);
        // Choosing the topic stores both of its courses in one step, in this order, and the button
        // turns into the drop button.
        assertEquals(Arrays.asList("CW1002", "CW1006"), electives("30003"));
        assertTrue(app.texts().toString(), app.texts().contains("取消选择"));

        app.run(1000).click("取消选择").run(1500);
        // Dropping the topic empties the account's electives again.
        assertEquals(Arrays.asList(), electives("30003"));
        assertTrue(app.texts().toString(), app.texts().contains("选择专题"));
    }

    @Test
    public void pickingAnotherSeasonSelectsForItsAccount() throws Exception {
        AppDriver app = selection(StandInServer.STUDENT_STUDYING);
        // Tapping the current season's label opens the picker. Picking the other season switches
        // the stored account to 30002 and sends the chosen-list request for that account and year.
        app.click("2026年").run(300);
        app.click("2025年").run(1500);
        assertEquals("30002", BaseSp.getInstance().getAccountId());
        Map<?, ?> params = (Map<?, ?>) StandInServer.lastRequest("listChosenListApp").get("params");
        assertEquals("30002", params.get("accountId"));
        assertEquals("2025", params.get("currentYear"));
        // The first text on the screen is the season label, which now shows the picked season.
        assertEquals("2025年", app.texts().get(0));
    }

    @Test
    public void aCourseAlreadyStudiedCannotBeDropped() throws Exception {
        AppDriver app = selection(StandInServer.STUDENT_STUDYING);

        // For this student, tapping the name of a course already studied is refused: CW1001 stays
        // in account 30001, a toast names the course, and the icon stays ico_sel.
        app.click("会计职业道德与法律责任").run(1500);

        assertTrue(electives("30001").contains("CW1001"));
        assertEquals("《会计职业道德与法律责任》已开始学习，不能取消", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.ico_sel, rowIcon(app.current.getWindow().getDecorView(), "会计职业道德与法律责任"));
    }
}
