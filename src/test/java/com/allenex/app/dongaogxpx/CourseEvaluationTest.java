/*
 * Checks the evaluation and practice entries on the study tab's row for a finished course, using
 * StudyTabTest.studyTab to log in and open the tab and StudyTabTest.params to read a recorded
 * request's params. Before each test the server is reset and listening time is added to video
 * 50012, which completes the course. Organisation and year settings are changed with
 * StandInServer.set before the tab is opened, because the row is built from them when it loads.
 * The page helper fetches the questionnaire pages over HTTP, as the web view or browser would, to
 * check what they answer.
 */
package com.allenex.app.dongaogxpx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.allenex.app.dongaogxpx.fragment.StudyCourseFragment;
import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.lib.exam_module.ExamActivity;
import com.allenex.stubs.server.StandInServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Job 5: a finished course's evaluation and after-class practice in the study tab's course list. 张伟 finishes
 * CW1001 (course 1001) of 2026 on account 30001 before each test; his organisation (101) asks for course evaluation
 * with questionnaire 801, whose page the stand-in server serves at the address the app opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseEvaluationTest {
    /**
     * Account 30001 followed by course 1001, giving "300011001": the studentElectiveId the app
     * sends for this course.
     */
    private static final String ELECTIVE = "30001" + "1001";

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void fresh() {
        StandInServer.reset();
        // Adds 340 s to video 50012 of account 30001, bringing both videos to the totals in the
        // trailing comment, so the course counts as finished.
        StandInServer.listen("30001", "50012", 340); // 50011 600/600 s, 50012 540/540 s
    }

    /**
     * Sets one setting of organisation 101; the assertion fails the test when the path matched
     * nothing on the server.
     */
    private static void partner(String setting, String value) {
        assertTrue(StandInServer.set("$.partners[partnerId='101'].settings." + setting, value));
    }

    @Test
    public void perSessionEvaluationOpensTheQuestionnaireTheServerNamesForTheCourse() throws Exception {
        // With this setting at "1" the app asks the server for the questionnaire address instead
        // of building it.
        partner("isPartformEvaluate", "1");
        AppDriver app = StudyTabTest.studyTab(StandInServer.STUDENT_STUDYING, "张伟");

        app.tap("课程评价");
        // The address opens outside the app, so the test waits for the started view intent.
        assertTrue(app.until(() -> app.started() != null, 10000));

        // The request carries wenjianId "1" and the elective id of this course.
        assertEquals("1", StudyTabTest.params("getQuestionnaireUrl").get("wenjianId"));
        assertEquals(ELECTIVE, StudyTabTest.params("getQuestionnaireUrl").get("studentElectiveId"));
        Intent view = app.started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Type 1 with questionnaire 801 named by the server; the sign is the MD5 of the salt
        // string with user id 20001 appended.
        assertEquals("https://questionnaire.example/qu/questionnaire/questionnaire/goToQuestionnaire?type=1"
                + "&questionnaireId=801&userId=20001&partnerId=101&studentElectiveId=" + ELECTIVE
                + "&sign=" + StudyCourseFragment.MD5("SIGN_SALT_PLACEHOLDER20001"), view.getDataString());
        // A GET of that address returns the questionnaire form.
        assertTrue(page(view.getDataString(), null).contains("您对本课程的总体评价"));
    }

    @Test
    public void otherwiseTheEvaluationPageIsBuiltAndSignedInTheApp() throws Exception {
        // Without the per-session setting the app builds the address itself and opens it in its
        // own questionnaire screen.
        AppDriver app = StudyTabTest.studyTab(StandInServer.STUDENT_STUDYING, "张伟");

        app.tap("课程评价");
        assertTrue(app.follow());
        assertEquals(CEQuestionnaireActivity.class, app.current.getClass());
        // No getQuestionnaireUrl request was made in this case.
        assertTrue(StandInServer.requests("getQuestionnaireUrl").isEmpty());
        // The built address uses type 2 and adds year and courseId, with the parameters in a
        // different order from the server's address.
        String url = "https://questionnaire.example/qu/questionnaire/questionnaire/goToQuestionnaire?type=2"
                + "&partnerId=101&userId=20001&questionnaireId=801&year=2026&courseId=1001&studentElectiveId=" + ELECTIVE
                + "&sign=" + StudyCourseFragment.MD5("SIGN_SALT_PLACEHOLDER20001");
        assertEquals(url, shadowOf((WebView) app.view(R.id.web_view)).getLastLoadedUrl());
        // the page the web view loads holds the form; one signed for another user is refused
        assertTrue(page(url, null).contains("您对本课程的总体评价"));
        // Changing the userId while keeping the sign made for user 20001 must be refused by the
        // questionnaire host.
        String tampered = page(url.replace("userId=20001", "userId=20002"), null);
        assertTrue(tampered, tampered.contains("签名错误"));
    }

    @Test
    public void practiceOpensTheExamForThatCourseware() throws Exception {
        // Turns on practice for the year's period settings, so the row shows the practice entry.
        assertTrue(StandInServer.set("$.periodDefaults.needPractice", "1"));
        AppDriver app = StudyTabTest.studyTab(StandInServer.STUDENT_STUDYING, "张伟");

        // Practice opens ExamActivity with the course, courseware code and time limit as extras.
        app.tap("随堂练习");
        Intent exam = app.started();
        assertEquals(ExamActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("1001", exam.getStringExtra("courseId"));
        assertEquals("CW1001", exam.getStringExtra("cwCode"));
        assertEquals(600, exam.getIntExtra("time", 0)); // the year's 10 practice minutes
        // Following into ExamActivity makes it send rule/startExamCheck for the course.
        app.follow();
        assertTrue(app.until(() -> StandInServer.lastRequest("rule/startExamCheck") != null, 10000));
        assertEquals("1001", StudyTabTest.params("rule/startExamCheck").get("courseId"));
    }

    @Test
    public void aRequiredEvaluationComesBeforeThePractice() throws Exception {
        // With evaluation required, practice is refused until the course has been evaluated.
        partner("isRequiredCourse", "1");
        assertTrue(StandInServer.set("$.periodDefaults.needPractice", "1"));
        AppDriver app = StudyTabTest.studyTab(StandInServer.STUDENT_STUDYING, "张伟");

        // the evaluation shows as the plain link beside the practice, not as the button
        assertEquals(View.VISIBLE, app.view(R.id.app_tv_pingjia_studyAdapter).getVisibility());
        // The evaluation button container is hidden; only the plain link above is shown.
        assertEquals(View.GONE, app.view(R.id.ce_app_ll_evaluate_studyAdapter).getVisibility());
        app.tap("随堂练习");
        // Waits for the refusal toast that asks for the evaluation first.
        assertTrue(app.until(() -> "请完成课程评价后，进行随堂练习！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // No activity was started by the refused practice tap.
        assertNull(app.started());

        // the student answers the evaluation page; back on the study tab the practice opens
        app.tap("课程评价");
        // The questionnaire screen opens inside the app with the address loaded in its web view.
        assertTrue(app.follow());
        // Reads the signed address back from the web view rather than building it again.
        String url = shadowOf((WebView) app.view(R.id.web_view)).getLastLoadedUrl();
        // Posts the query string plus score=5 to the page path, as the form's submission would,
        // and expects the success answer.
        assertTrue(page(url.substring(0, url.indexOf('?')), url.substring(url.indexOf('?') + 1) + "&score=5")
                .contains("提交成功"));
        // The server stored the answer with score 5 against this course's elective id.
        assertEquals("5", StandInServer.query("$.questionnaireAnswers[0].score"));
        assertEquals(ELECTIVE, StandInServer.query("$.questionnaireAnswers[0].studentElectiveId"));
        // Back returns to the study tab; the row is redrawn from a fresh server answer.
        assertTrue(app.back());
        // Once the course is evaluated the link is hidden, so its disappearance shows the tab has
        // reloaded.
        assertTrue(app.until(() -> app.view(R.id.app_tv_pingjia_studyAdapter).getVisibility() == View.GONE, 10000));
        app.tap("随堂练习");
        // The same practice tap now opens ExamActivity.
        assertEquals(ExamActivity.class.getName(), app.started().getComponent().getClassName());
    }

    /** What the questionnaire host answers for the page (GET), or for its form sent (POST), as the web view loads it. */
    private static String page(String url, String form) throws Exception {
        // Opens a real HTTP connection to the questionnaire host as served by the test server.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // With a form, setDoOutput makes HttpURLConnection send a POST with the form as its
        // URL-encoded body; without one it is a GET.
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // For status 400 and above getInputStream throws, so the error stream is read instead;
        // that is how the refused page's text reaches the caller.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
