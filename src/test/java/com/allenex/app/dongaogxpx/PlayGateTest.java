package com.allenex.app.dongaogxpx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;
import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.lib.arouter_module.RouterUrl;
import com.allenex.stubs.server.StandInServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The checks between a tap on a course (row or last-played bar) and the player: the stored end
 * dates, the phone and face flags, the server's listen rule, the device check. The player screen
 * itself is another part's: these tests stop at the player route being requested.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGateTest {
    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void fresh() {
        StandInServer.reset();
    }

    /** The class a route path leads to, as ARouter resolves it. */
    static String target(String path) {
        Postcard card = ARouter.getInstance().build(path);
        LogisticsCenter.completion(card);
        return card.getDestination().getName();
    }

    static boolean started(AppDriver app, String path) {
        Intent i = app.started();
        return i != null && i.getComponent() != null && target(path).equals(i.getComponent().getClassName());
    }

    /**
     * The organisation's phone and face checks while studying and 张伟's phone and face state, on the server; the
     * study tab of his login then holds them as the login stored them.
     */
    static AppDriver studyTabWith(String phoneCheck, String phoneFlag, String faceCheck, String faceFlag, String faceMsg)
            throws Exception {
        StandInServer.set("$.partners[partnerId='101'].settings.isappstudyphonecheck", phoneCheck);
        StandInServer.set("$.partners[partnerId='101'].settings.isappstudyfacecheck", faceCheck);
        StandInServer.set("$.students[userId='20001'].phoneFlag", phoneFlag);
        StandInServer.set("$.students[userId='20001'].faceFlag", faceFlag);
        StandInServer.set("$.students[userId='20001'].faceCheckMsg", faceMsg);
        Thread.sleep(1000); // the login button takes no tap within a second (wall clock) of the last login
        return StudyTabTest.studyTab(StandInServer.STUDENT_STUDYING, "张伟");
    }

    @Test
    public void lastPlayedBarPassesTheListenRuleToThePlayerRoute() throws Exception {
        AppDriver app = StudyTabTest.studyTab(StandInServer.STUDENT_STUDYING, "张伟");
        app.clickId(R.id.ce_app_ll_play_studyFragment);
        assertTrue(app.until(() -> started(app, RouterUrl.URL_PLAY_EXOPLAYER), 20000));

        Map<?, ?> rule = StudyTabTest.params("appListenRule/getListenRule");
        assertEquals("30001", rule.get("accountId"));
        assertEquals("1001", rule.get("courseId"));
        JSONObject course = JSON.parseObject(app.started().getStringExtra("course"));
        assertEquals("CW1001", course.getString("cwCode"));
        assertEquals("30001", course.getString("accountId"));
    }

    @Test
    public void listenRuleRefusalIsShownAndNothingPlays() throws Exception {
        AppDriver app = StudyTabTest.studyTab(StandInServer.STUDENT_STUDYING, "张伟");
        // the course was dropped from the account after the list was loaded
        List<String> rest = new ArrayList<>(List.of("CW1002", "CW1003", "CW1004"));
        assertTrue(StandInServer.set("$.students[userId='20001'].accounts[0].electives", rest));

        app.tap("会计职业道德与法律责任");
        assertTrue(app.until(() -> ShadowToast.getTextOfLatestToast() != null, 20000));
        assertEquals("您未选择该课程", ShadowToast.getTextOfLatestToast());
        assertNull(app.started());
    }

    @Test
    public void passedEndDatesStopBeforeTheListenRule() throws Exception {
        AppDriver app = StudyTabTest.studyTab(StandInServer.STUDENT_STUDYING, "张伟");
        // the dates the course list stored have passed since
        SharedPrefHelper.getInstance().setCourseEndDate("2020-01-01 00:00:00");
        SharedPrefHelper.getInstance().setStudyEndDate("2020-01-01 00:00:00");

        app.tap("政府会计制度解读").run(300);
        app.clickId(R.id.ce_app_ll_play_studyFragment).run(300);

        assertEquals("当前课程已超过有效期", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(StandInServer.requests("appListenRule/getListenRule").isEmpty());
        assertNull(app.started());
    }

    @Test
    public void phoneAndFaceFlagsRouteToTheirScreensBeforeAnyRequest() throws Exception {
        AppDriver app = studyTabWith("1", "0", "1", "0", "");
        app.tap("会计职业道德与法律责任").run(200);
        assertTrue(started(app, RouterUrl.URL_BUYANDSELECT_BINDPHONE));
        assertEquals("1", app.started().getStringExtra("isAppFaceCheck"));
        assertEquals("0", app.started().getStringExtra("faceFlag"));
        assertEquals("2", app.started().getStringExtra("fromFlag"));
        app.close();

        app = studyTabWith("1", "1", "1", "0", ""); // phone bound, no face photo yet
        app.tap("政府会计制度解读").run(200);
        assertTrue(started(app, RouterUrl.URL_BUYANDSELECT_APPROVE));
        assertEquals("2", app.started().getStringExtra("fromFlag"));
        app.close();

        app = studyTabWith("0", "0", "1", "2", ""); // face photo under review
        app.tap("企业所得税汇算清缴").run(200);
        assertTrue(started(app, RouterUrl.URL_BUYANDSELECT_AUDIT));
        app.close();

        app = studyTabWith("0", "0", "1", "3", ""); // rejected without a reason
        app.tap("管理会计应用指引").run(200);
        assertTrue(started(app, RouterUrl.URL_FACE_AUTHFAIL));
        app.close();

        app = studyTabWith("0", "0", "1", "3", "照片模糊"); // rejected with the reason
        app.clickId(R.id.ce_app_ll_play_studyFragment).run(200);
        assertTrue(started(app, "/buyandselect/auditfailure_activity"));
        assertEquals("照片模糊", app.started().getStringExtra("msg"));

        assertTrue(StandInServer.requests("appListenRule/getListenRule").isEmpty());
    }

    @Test
    public void deviceCheckRefusesAPhoneThatIsNotBound() throws Exception {
        StandInServer.set("$.students[userId='20004'].mobilephone", "13800000004"); // on the profile, never verified
        studyChecksOff("301");
        AppDriver app = StudyTabTest.studyTab(StandInServer.STUDENT_FACE_CHECK, "刘洋");
        app.tap("会计职业道德与法律责任");
        assertTrue(app.until(() -> ShadowToast.getTextOfLatestToast() != null, 20000));

        // the year asks for the device check (popUpType 5): the rule passed, the phone did not
        assertEquals("GX2026020004", StudyTabTest.params("cwapi/v1/isCanListen").get("userCode"));
        assertEquals("请先绑定手机号后再学习", ShadowToast.getTextOfLatestToast());
        assertNull(app.started());
    }

    @Test
    public void deviceCheckLetsABoundPhoneThroughToThePlayerRoute() throws Exception {
        StandInServer.set("$.students[userId='20004'].mobilephone", "13800000004");
        StandInServer.set("$.students[userId='20004'].phoneFlag", "1");
        studyChecksOff("301");
        AppDriver app = StudyTabTest.studyTab(StandInServer.STUDENT_FACE_CHECK, "刘洋");
        app.tap("管理会计应用指引");
        assertTrue(app.until(() -> started(app, RouterUrl.URL_PLAY_EXOPLAYER), 20000));

        assertEquals("13800000004", StudyTabTest.params("cwapi/v1/isCanListen").get("listenMobilePhone"));
        assertEquals("13800000004", SharedPrefHelper.getInstance().getMobilephone());
        assertEquals("1", app.started().getStringExtra("isNeedPhonePop"));
        assertEquals("CW1004", JSON.parseObject(app.started().getStringExtra("course")).getString("cwCode"));
    }

    @Test
    public void faceRecheckIsOfferedWhenNothingWasLearntInTheLastHalfHour() throws Exception {
        AppDriver app = studyTabWith("0", "1", "1", "1", "");
        assertTrue(app.until(() -> app.texts().contains("立即验证"), 20000));
        assertTrue(app.texts().contains("根据管理部门要求，学习过程中需要进行人脸识别验证，请确认为本人学习"));
    }

    /** The organisation asks for no phone or face check while studying: only the year's device check is left. */
    private static void studyChecksOff(String partnerId) {
        StandInServer.set("$.partners[partnerId='" + partnerId + "'].settings.isappstudyphonecheck", "0");
        StandInServer.set("$.partners[partnerId='" + partnerId + "'].settings.isappstudyfacecheck", "0");
    }
}
