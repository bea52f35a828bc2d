/*
 * Tests the exam home screen: each test edits the seed data with StandInServer.set, logs a seed
 * student in and opens the home through Exams.home. It then checks the card's texts and buttons,
 * the requests the server recorded and whatever activity or fragment follows. The server starts
 * once for the class and is reset before each test so edits don't carry over, and the driver is
 * closed after each. faceScreen and query are shared with TakeExamTest.
 */
package com.allenex.lib.exam_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.allenex.app.dongaogxpx.CEHomeActivity;
import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.lib.facecheck_module.fragment.FaceOverlapFragment;
import com.allenex.lib.facecheck_module.utils.CommonUtils;
import com.allenex.stubs.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** The exam home (MyTestActivity): the season's card, its gates and the way on to the exam. */
@RunWith(RobolectricTestRunner.class)
public class ExamHomeTest {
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

    @Test
    public void cardShowsTheSeasonsExamAndAttemptsLeft() throws Exception {
        app = Exams.home(StandInServer.STUDENT_FACE_CHECK);

        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("5题，30分钟（计时结束，系统自动交卷）"));
        assertTrue(texts.contains("100分"));
        assertTrue(texts.contains("60分为通过"));
        assertTrue(texts.contains("剩余考试次数3次"));
        assertTrue(app.current.findViewById(R.id.exam_tv_button1_MyExamLayout).isEnabled());
        assertEquals(View.VISIBLE, app.current.findViewById(R.id.exam_tv_button2_MyExamLayout).getVisibility());
        // The year is cut from the URL's currentYear parameter; without that parameter replaceAll
        // leaves the whole URL and the assertion fails.
        assertEquals("2026", StandInServer.lastRequest("login/getSecondLoginApp").get("url").toString()
                .replaceAll(".*currentYear=(\\d+).*", "$1"));
    }

    @Test
    public void seasonNotBoughtShowsSoAndAsksTheServerNothing() throws Exception {
        app = Exams.home(StandInServer.STUDENT_NOT_BOUGHT);

        assertTrue(app.texts().toString(), app.texts().contains("您尚未购买本年度课程，购买后才能参加考试"));
        // No season request is sent for a student without this year's course, and the exam card is
        // hidden.
        assertTrue(StandInServer.requests("login/getSecondLoginApp").isEmpty());
        assertEquals(View.GONE, app.current.findViewById(R.id.exam_MyExamLayout_MyTestActivity).getVisibility());
    }

    @Test
    public void formalExamWaitsForThePreExamFaceMatchWithItsNotice() throws Exception {
        app = Exams.home(StandInServer.STUDENT_FACE_CHECK);

        Exams.start(app, true);

        // A formal start sends examType 1 to the check, and the screen's texts must be exactly the
        // face notice and its button.
        assertEquals("1", query(StandInServer.lastRequest("rule/startExamCheck")).get("examType"));
        // the face screen's notice comes from the exam module's provider (BaseApplication.getExamProvider())
        assertEquals("[考试前需进行人脸核验, 我知道了]", app.texts().toString());
        app.click("我知道了").run(300);
        Bundle face = faceScreen(app).getArguments();
        assertEquals("3", face.getString("type"));
        assertEquals(2, face.getInt("actionNum"));
        assertEquals(3, face.getInt("validateNum"));
        // Nothing is started before the face screen gives a verdict.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // After true is published on CommonUtils.objectSubject, ExamActivity is started with the
        // first paper's key.
        CommonUtils.objectSubject.onNext(true); // the face screen's verdict: matched
        app.run(300);

        Intent exam = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExamActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals(StandInServer.query("$.examPapers[0].paperKey"), exam.getStringExtra("getExamPaper"));
    }

    @Test
    public void noAttemptsLeftDisablesTheFormalExamButNotTheSimulation() throws Exception {
        // With the season's maximum attempts at 0, only the formal button is disabled.
        StandInServer.set("$.periods[partnerPeriodId='5301'].maxExamNum", "0");
        app = Exams.home(StandInServer.STUDENT_FACE_CHECK);

        assertTrue(app.texts().toString(), app.texts().contains("考试次数已用完"));
        assertFalse(app.current.findViewById(R.id.exam_tv_button1_MyExamLayout).isEnabled());
        assertTrue(app.current.findViewById(R.id.exam_tv_button2_MyExamLayout).isEnabled());
    }

    @Test
    public void studyNotCompleteOffersOnlyStudying() throws Exception {
        app = Exams.home(StandInServer.STUDENT_STUDYING);

        assertTrue(app.texts().toString(), app.texts().contains("学完全部学分后方可参加考试"));
        assertEquals(View.GONE, app.current.findViewById(R.id.exam_tv_button2_MyExamLayout).getVisibility());
        // 开始学习 closes the exam home without asking the server to check an exam.
        app.click("开始学习").run(300);

        assertTrue(app.current.isFinishing());
        assertTrue(StandInServer.requests("rule/startExamCheck").isEmpty());
    }

    @Test
    public void refusedCheckShowsTheServersReasonOnTheCard() throws Exception {
        // A past exam end date makes the server refuse the check: the card shows its reason,
        // nothing starts and no fragment, so no face sheet, is added.
        StandInServer.set("$.periods[partnerPeriodId='5301'].examEndDate", "2000-01-01 00:00:00");
        app = Exams.home(StandInServer.STUDENT_FACE_CHECK);

        Exams.start(app, true);

        assertTrue(app.texts().toString(), app.texts().contains("考试已截止"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals("[]", ((FragmentActivity) app.current).getSupportFragmentManager().getFragments().toString());
    }

    @Test
    public void questionnaireAskedFirstOpensTheQuestionnaireInsteadOfTheExam() throws Exception {
        // the organisation asks its questionnaire before the exam, for this season too; the login and the home store it
        StandInServer.set("$.partners[partnerId='301'].settings.isquestionnaire", "1");
        StandInServer.set("$.partners[partnerId='301'].settings.questionnairepos", "9");
        StandInServer.set("$.periods[partnerPeriodId='5301'].isYearQuestionnaire", "1");
        app = Exams.home(StandInServer.STUDENT_FACE_CHECK);

        Exams.start(app, true);
        // The start shows a questionnaire prompt; 去填写 fetches the questionnaire URL, opens it with
        // ACTION_VIEW and closes the exam home, with no exam check sent.
        Exams.settle(app.click("去填写"));

        Map<String, String> asked = query(StandInServer.lastRequest("getQuestionnaireUrl"));
        assertEquals("2", asked.get("wenjianId"));
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString(), browser.getDataString().startsWith("http"));
        assertTrue(app.current.isFinishing());
        assertTrue(StandInServer.requests("rule/startExamCheck").isEmpty());
    }

    @Test
    public void passedSeasonShowsTheCompletionCardThatLeadsHome() throws Exception {
        // A passed season swaps in the completion card, whose 返回 leads to CEHomeActivity.
        StandInServer.set("$.students[userId='20004'].accounts[0].examPassed", "1");
        app = Exams.home(StandInServer.STUDENT_FACE_CHECK);

        assertTrue(app.texts().toString(), app.texts().contains("恭喜您，本年度考试已通过"));
        app.click("返回").run(300);

        assertTrue(app.follow());
        assertEquals(CEHomeActivity.class, app.current.getClass());
    }

    /**
     * The face screen sits inside the sheet fragment tagged FaceBottomDialog, so the search goes
     * through that sheet's child fragments; failing either step throws an assertion error.
     */
    static FaceOverlapFragment faceScreen(AppDriver app) {
        Fragment sheet = ((FragmentActivity) app.current).getSupportFragmentManager().findFragmentByTag("FaceBottomDialog");
        assertNotNull("no face screen", sheet);
        for (Fragment f : sheet.getChildFragmentManager().getFragments()) {
            if (f instanceof FaceOverlapFragment) {
                return (FaceOverlapFragment) f;
            }
        }
        throw new AssertionError("the face sheet holds no face screen");
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> query(Map<String, Object> request) {
        assertNotNull("no such request", request);
        return (Map<String, String>) request.get("params");
    }
}
