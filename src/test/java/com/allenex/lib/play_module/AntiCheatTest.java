package com.allenex.lib.play_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.stubs.server.StandInServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The year's anti-cheat checks in the player, the SMS code check and the listen callback. */
@RunWith(RobolectricTestRunner.class)
public class AntiCheatTest {
    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void fresh() {
        StandInServer.reset();
    }

    /** The 2026 season of 张伟's organisation pops up this kind of check every so many minutes. */
    private static AppDriver playWithPopUp(String type, String minutes) throws Exception {
        // The paths select the season with partnerPeriodId 5101. Both values are set as strings
        // before the player loads, so the course detail carries them.
        StandInServer.set("$.periods[partnerPeriodId='5101'].popUpType", type);
        StandInServer.set("$.periods[partnerPeriodId='5101'].popUpTime", minutes);
        return Player.play(StandInServer.STUDENT_STUDYING, "会计职业道德与法律责任");
    }

    /** Runs until a check shows; the lesson is paused under it. */
    private static void awaitCheck(AppDriver app, long maxMillis) {
        assertTrue(app.until(() -> app.dialog() != null, maxMillis));
        assertTrue(Player.activity(app).isshowingpop);
        // The pause is read off the player activity, so a check that shows without pausing the
        // lesson fails here.
        assertFalse(Player.activity(app).isPlaying());
    }

    private static void assertResumed(AppDriver app) {
        // One second of run lets the dialog close and playback pick up before the checks.
        app.run(1000);
        assertNull(app.dialog());
        assertTrue(Player.activity(app).isPlaying());
    }

    private static void chooseOption(AppDriver app, int index) {
        ListView options = app.view(R.id.anitcheat_question_selct_opption_lv);
        // The row at index is selected, with the index passed as both position and id, and the
        // same button then submits it.
        options.performItemClick(options.getChildAt(index), index, index);
        app.clickId(R.id.anitcheat_bt);
    }

    @Test
    public void knowledgePointQuestionPopsAtItsTimeAndTheRightAnswerResumes() throws Exception {
        AppDriver app = playWithPopUp("1", "0");
        // The app must send type "1" back in its course detail request.
        assertEquals("1", Player.params("getCourseVideo").get("popUpType"));

        // the server puts the question at half the lecture (270 s); the lecture resumed at 200 s
        awaitCheck(app, 90000);
        long at = Player.position(app);
        // The window from 270000 to 272000 ms allows up to 2 s of run past the question's time.
        assertTrue("at " + at, at >= 270000 && at < 272000);
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.List.of("单选题", "爱岗敬业", "追求利润")));
        chooseOption(app, 0);
        assertResumed(app);
    }

    @Test
    public void aWrongAnswerShowsTheRightOneBeforeClosing() throws Exception {
        AppDriver app = playWithPopUp("1", "0");
        awaitCheck(app, 90000);

        // With option 1 the dialog stays and shows the right answer. The same button then closes
        // it.
        chooseOption(app, 1);
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.List.of("正确答案：A", "关闭")));
        app.clickId(R.id.anitcheat_bt);
        assertResumed(app);
    }

    @Test
    public void additionAfterPopUpTimeRefusesAWrongSum() throws Exception {
        AppDriver app = playWithPopUp("3", "1");
        // With popUpTime "1", no check may show in the first 50 s of run, and one must follow
        // within the next 15 s.
        app.run(50000);
        assertNull(app.dialog());
        awaitCheck(app, 15000);

        String question = ((TextView) app.view(R.id.anitcheat_question_calculate_content_tv)).getText().toString();
        // For a question such as "12+34=?", removing "=?" and splitting on the escaped plus gives
        // 12 and 34, so the sum is 46.
        String[] terms = question.replace("=?", "").split("\\+");
        int sum = Integer.parseInt(terms[0]) + Integer.parseInt(terms[1]);
        // sum + 1 can never be right, so the refusal message must show and the dialog must stay.
        app.type(R.id.anitcheat_question_calculate_result_et, String.valueOf(sum + 1)).clickId(R.id.anitcheat_bt);
        assertTrue(app.texts().toString(), app.texts().contains("答案错误，请重新输入"));
        app.type(R.id.anitcheat_question_calculate_result_et, String.valueOf(sum)).clickId(R.id.anitcheat_bt);
        assertResumed(app);
    }

    @Test
    public void idleHintAfterPopUpTimeAsksToGoOn() throws Exception {
        AppDriver app = playWithPopUp("4", "1");
        // The 65 s wait covers the one-minute interval with some margin.
        awaitCheck(app, 65000);

        assertTrue(app.texts().toString(), app.texts().contains("您已有一段时间没有操作了，为保证听课质量，请点击确定后继续听课。"));
        app.click("确定");
        assertResumed(app);
    }

    @Test
    public void phoneCodeMustBePassedBeforeTheLessonStarts() throws Exception {
        AppDriver app = playWithPopUp("5", "30");
        assertTrue(app.texts().toString(), app.texts().contains("138****0001"));
        // While the phone check is pending, the video view has no player yet, so the lesson has
        // not started.
        assertNull(Player.fragment(app).mVideoView.getPlayer());

        app.click("获取验证码");
        assertTrue(app.until(() -> StandInServer.smsCode("13800000001") != null, 20000));
        assertEquals("13800000001", Player.params("sendSMSVerifyCode").get("listenMobilePhone"));
        Thread.sleep(1100);   // the screen ignores a second tap within a second (wall clock)
        // A code other than the one sent must be refused, and playback must stay stopped.
        app.type(R.id.play_anticheat_code, "000000").clickId(R.id.anitcheat_code_bt);
        assertTrue(app.until(() -> app.texts().contains("验证码错误，请重新输入"), 20000));
        assertFalse(Player.activity(app).isPlaying());

        Thread.sleep(1100);
        app.type(R.id.play_anticheat_code, StandInServer.smsCode("13800000001")).clickId(R.id.anitcheat_code_bt);
        assertTrue(app.until(() -> app.dialog() == null, 20000));
        // The verify request must carry the same course code and account id as the course detail.
        Map<?, ?> check = Player.params("checkSMSVerifyCode");
        assertEquals("CW1001", check.get("cwCode"));
        assertEquals("30001", check.get("accountId"));
        assertResumed(app);
    }

    @Test
    public void listenCallbackReportsThePositionEveryCallbackPeriod() throws Exception {
        // The callback flag, its 30 s period and its URL are set on the season before the player
        // opens.
        StandInServer.set("$.periods[partnerPeriodId='5101'].listenCallbackFlag", "1");
        StandInServer.set("$.periods[partnerPeriodId='5101'].listenCallbackTime", "30");
        StandInServer.set("$.periods[partnerPeriodId='5101'].listenCallbackUrl", "https://partner.example/listen");
        AppDriver app = Player.play(StandInServer.STUDENT_STUDYING, "会计职业道德与法律责任");

        // The 40 s wait leaves room for one 30 s period after playback starts.
        assertTrue(app.until(() -> StandInServer.lastRequest("callbackListenDetail") != null, 40000));
        Map<?, ?> callback = Player.params("callbackListenDetail");
        assertEquals("50012", callback.get("videoID"));
        assertEquals("1", callback.get("listenCallBackFlag"));
        assertEquals("30", callback.get("listenCallBackTime"));
        assertEquals("https://partner.example/listen", callback.get("listenCallBackUrl"));
        int at = Integer.parseInt((String) callback.get("nowPlayingTime"));
        // Playback resumes at 200 s, so the first report, about 30 s later, should give
        // nowPlayingTime between 229 and 232.
        assertTrue("at " + at, at >= 229 && at <= 232);
    }
}
