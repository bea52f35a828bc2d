/*
 * Tests taking a paper in ExamActivity: choosing options page by page, marking, the answer sheet,
 * submitting, the server's score, refused submits, the timer and the in-exam face check. Each test
 * logs a seed student in and reaches the exam through the home card or RouterUtils.goExamActivity.
 * It then waits with Exams.settle until no HTTP call is running. choose finds the resumed question
 * page inside MakeQuestionFragment and taps an option by its letter. lastSheetCell jumps through
 * the answer-sheet dialog to the last question. Results are read back from StandInServer's stored
 * exam results and recorded requests.
 */
package com.allenex.lib.exam_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.app.dongaogxpx.testing.Login;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.exam_module.core.BaseOptionItemLayout;
import com.allenex.lib.exam_module.fragment.MakeQuestionFragment;
import com.allenex.lib.exam_module.fragment.QuestionFragment;
import com.allenex.lib.facecheck_module.utils.CommonUtils;
import com.allenex.stubs.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The exam screen (ExamActivity): a paper answered page by page, the answer sheet, the clock and the submit. */
@RunWith(RobolectricTestRunner.class)
public class TakeExamTest {
    private AppDriver app;

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void fresh() {
        StandInServer.reset();
    }

    @After
    public void close() {
        if (app != null) {
            app.close();
        }
    }

    /** 刘洋's season without face checks; the simulation paper is Q001 A, Q002 D, Q008 D (single), Q005 A,B,C (multiple), Q003 B (judge). */
    private void simulation() throws Exception {
        // With the season's face check off, the simulation opens without a face sheet; the second
        // settle waits for the paper's own requests once the exam screen is open.
        StandInServer.set("$.periods[partnerPeriodId='5301'].isAppExamCheck", "0");
        app = Exams.home(StandInServer.STUDENT_FACE_CHECK);
        Exams.start(app, false);
        assertTrue(app.follow());
        Exams.settle(app);
    }

    @Test
    public void simulationAnsweredMarkedAndSubmittedShowsTheServersScore() throws Exception {
        simulation();
        assertEquals(ExamActivity.class, app.current.getClass());
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("模拟考试", "单选题", "1/5")));

        choose("A");                                    // right; a single choice moves on by itself
        assertTrue(app.texts().contains("2/5"));
        choose("A");                                    // wrong
        choose("D");                                    // right
        assertTrue(app.texts().containsAll(List.of("多选题", "4/5")));
        choose("A");
        choose("B");
        choose("C");                                    // a multiple choice stays
        assertTrue(app.texts().contains("4/5"));
        app.click("标记").run(200);
        app.click("答题卡").run(500);
        // Four questions are answered and question 4 is marked, so only question 5 is left undone.
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("已做:  4", "未做:  1", "标记:  1")));
        lastSheetCell().performClick();
        app.run(500);
        assertTrue(app.texts().containsAll(List.of("判断题", "5/5")));
        choose("B");                                    // right
        app.click("交卷").run(300);
        // The first 交卷 only asks for confirmation; the second, in that dialog, submits.
        assertEquals("[确定要交卷吗？, 继续答题, 交卷]", app.texts().toString());
        Exams.settle(app.click("交卷"));

        // Four of five answers match the key, since Q002 got A. One right answer scores 20 in
        // timeUpSubmitsByItself, so 4 × 20 = 80.
        assertEquals("80", StandInServer.query("$.examResults[0].score"));
        assertTrue(app.texts().toString(), app.texts().contains("本次得分：80分"));
        Map<String, String> sent = ExamHomeTest.query(StandInServer.lastRequest("syncUserAnswerToServerApp"));
        assertEquals("20004", sent.get("studentID"));
        app.click("确定").run(300);
        assertTrue(app.current.isFinishing());
    }

    @Test
    public void practiceFromTheStudyTabIsCheckedLoadedAndScored() throws Exception {
        Login.stored(StandInServer.STUDENT_FACE_CHECK);
        app = new AppDriver();
        // Opened straight on a course's practice, so the check goes out with examType 3 and the
        // paper has three questions.
        RouterUtils.goExamActivity(10 * 60, "1", "1", "1001", "CW1001"); // as StudyCourseFragment does for a course
        assertTrue(app.follow());
        Exams.settle(app);
        assertEquals("3", ExamHomeTest.query(StandInServer.lastRequest("rule/startExamCheck")).get("examType"));
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("随堂练习", "1/3", "提交")));

        choose("A");
        choose("D");
        app.click("答题卡").run(500);                  // a practice has no multiple choice
        assertTrue(app.texts().toString(), app.texts().contains("判断题") && !app.texts().contains("多选题"));
        lastSheetCell().performClick();
        app.run(500);
        choose("B");
        app.click("提交").run(300);
        Exams.settle(app.click("提交"));

        // All three answers match, so the server scores 100 and stores the result under the
        // course's code.
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("本次得分：100分", "答对3题，共3题")));
        assertEquals("CW1001", StandInServer.query("$.examResults[0].cwCode"));
        assertEquals("3", StandInServer.query("$.examResults[0].examType"));
    }

    @Test
    public void practiceOfACourseNotFinishedShowsTheServersReason() throws Exception {
        Login.stored(StandInServer.STUDENT_STUDYING);
        app = new AppDriver();
        RouterUtils.goExamActivity(10 * 60, "1", "1", "1004", "CW1004");
        assertTrue(app.follow());
        Exams.settle(app);

        assertTrue(app.texts().toString(), app.texts().contains("请学完本课程后再练习"));
        // The refused check stops the paper from ever being requested.
        assertTrue(StandInServer.requests("getMobilePaperApp").isEmpty());
    }

    @Test
    public void refusedSubmitToastsThreeTimesThenTheFourthLeaves() throws Exception {
        simulation();
        // Set after the paper has loaded, so every submit is refused by the server.
        StandInServer.set("$.examPapers[0].submitted", true);

        // Each of the first three refusals only toasts and leaves the student on question 1.
        for (int i = 1; i <= 3; i++) {
            Exams.settle(app.click("交卷").run(300).click("交卷"));
            assertEquals("该试卷已交卷，请勿重复提交", ShadowToast.getTextOfLatestToast());
            assertTrue(app.texts().contains("1/5"));
        }
        // The fourth refusal shows a dialog whose first text ends with the failure message, and
        // its 退出 closes the exam.
        Exams.settle(app.click("交卷").run(300).click("交卷"));

        assertTrue(app.texts().toString(), app.texts().get(0).endsWith("交卷失败，请退出后重新进入"));
        app.click("退出").run(300);
        assertTrue(app.current.isFinishing());
    }

    @Test
    public void timeUpSubmitsByItself() throws Exception {
        // A one-minute simulation: 61 s of app time runs past its end, spendTime is sent as 60,
        // and the single right answer scores 20.
        StandInServer.set("$.periods[partnerPeriodId='5301'].simulationExamMinutes", "1");
        simulation();
        choose("A");

        Exams.settle(app.run(61000));

        assertEquals("考试时间到，系统自动交卷", ShadowToast.getTextOfLatestToast());
        assertEquals("60", ExamHomeTest.query(StandInServer.lastRequest("syncUserAnswerToServerApp")).get("spendTime"));
        assertTrue(app.texts().toString(), app.texts().contains("本次得分：20分"));
    }

    @Test
    public void failedInExamFaceCheckSubmitsThePaperAsFaceFailed() throws Exception {
        app = Exams.home(StandInServer.STUDENT_FACE_CHECK);
        Exams.start(app, true);
        CommonUtils.objectSubject.onNext(true); // matched before the exam
        app.run(300);
        assertTrue(app.follow());
        Exams.settle(app);

        choose("A");
        choose("D");                                    // the check comes after one or two answers
        // The in-exam face sheet carries type 4, where the pre-exam check used 3.
        assertEquals("4", ExamHomeTest.faceScreen(app).getArguments().getString("type"));
        CommonUtils.objectSubject.onNext(false);        // no attempts left
        Exams.settle(app);

        // The paper is submitted with isFaceFalse 1, and the server stores the result as
        // face-failed.
        assertEquals("1", ExamHomeTest.query(StandInServer.lastRequest("syncUserAnswerToServerApp")).get("isFaceFalse"));
        assertEquals("1", StandInServer.query("$.examResults[0].faceFailed"));
        assertTrue(app.texts().toString(), app.texts().contains("人脸验证未通过，系统已自动交卷"));
    }

    /** The answer sheet's last cell (the paper's last question), scrolled into view. */
    private View lastSheetCell() {
        // The first RecyclerView in the sheet dialog is the grid. findViewHolderForAdapterPosition
        // finds only laid-out items, so the list is scrolled to the last position and run before
        // the lookup.
        List<View> lists = new ArrayList<>();
        collect(app.dialog().getWindow().getDecorView(), RecyclerView.class, lists);
        RecyclerView list = (RecyclerView) lists.get(0);
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        app.run(300);
        return list.findViewHolderForAdapterPosition(last).itemView;
    }

    /** Taps the option with this letter on the question page on screen. */
    private void choose(String letter) {
        // Only a resumed QuestionFragment counts as the page on screen, and if several are resumed
        // the last wins. With none, page stays null, nothing is collected and the AssertionError
        // below is thrown.
        MakeQuestionFragment make = (MakeQuestionFragment) ((FragmentActivity) app.current).getSupportFragmentManager()
                .findFragmentByTag("MakeQuestionFragment");
        View page = null;
        for (Fragment f : make.getChildFragmentManager().getFragments()) {
            if (f instanceof QuestionFragment && f.isResumed()) {
                page = f.getView();
            }
        }
        List<View> rows = new ArrayList<>();
        collect(page, BaseOptionItemLayout.class, rows);
        for (View row : rows) {
            TextView prefix = row.findViewById(R.id.exam_tv_prefix_BaseOptionItemLayout);
            // contentEquals compares the prefix's CharSequence directly, without turning it into a
            // String.
            if (letter.contentEquals(prefix.getText())) {
                prefix.performClick();
                app.run(300);
                return;
            }
        }
        throw new AssertionError("no option " + letter + " on the page; screen: " + app.texts());
    }

    /**
     * A view of the given type is collected without searching inside it, so matches nested in a
     * match are not gathered.
     */
    private static void collect(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) {
            out.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }
}
