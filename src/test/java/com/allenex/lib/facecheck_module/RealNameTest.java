/*
 * Drives the real-name check end to end: verify() seeds 刘洋 with faceFlag "0", opens the approve
 * screen from the study tab's play bar, taps start and returns from the verification page. Each
 * test then reads what the app reported to face/api/getStatus, the faceFlag the server stored and
 * the screen the app landed on. RealNameVerify.presentPerson sets the verdict before verify()
 * runs, and the server's remaining-attempt count picks the result screen. Timers on RxJava's
 * computation scheduler run on the test's own clock.
 */
package com.allenex.lib.facecheck_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.allenex.app.dongaogxpx.CEHomeActivity;
import com.allenex.app.dongaogxpx.R;
import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.lib.buyandselect_module.ApproveActivity;
import com.allenex.lib.buyandselect_module.util.ClickUtil;
import com.allenex.stubs.realname.RealNameVerify;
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
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * The real-name check the study tab asks for before playing (faceFlag "0"): the verify token from the server
 * handed to the real-name service through IFaceProvider.startAuth, its verdict reported back, and the screen the
 * server's answer leads to (passed, failed with attempts left, failed for good).
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    /**
     * Every computation scheduler request gets this clock through fresh(), so time only moves when
     * a test advances it, as with the 3 s wait on the success screen.
     */
    private final TestScheduler clock = new TestScheduler();

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void fresh() throws Exception {
        StandInServer.reset();
        // the approve button's double-tap guard keeps its last tap in statics, on a clock each test restarts
        java.lang.reflect.Field last = ClickUtil.class.getDeclaredField("lastViewId");
        last.setAccessible(true);
        // -1 matches no view id, so the first approve tap of each test is not taken as a repeat of
        // a tap from an earlier test.
        last.setInt(null, -1);
        RealNameVerify.reset();
        // Delays and throttles scheduled on the computation scheduler now wait until the test
        // advances this TestScheduler.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // Granting camera and storage up front lets the flow reach the verification service
        // without stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void after() {
        // Removes the scheduler hook so it does not carry into other test classes.
        RxJavaPlugins.reset();
    }

    @Test
    public void theIdHolderPassesAndGoesBackToStudy() throws Exception {
        RealNameVerify.presentPerson(true);
        AppDriver app = verify();

        // A pass is reported with statusCode "1", and the server then stores faceFlag "1" for the
        // student.
        assertEquals("1", ((Map<?, ?>) StandInServer.lastRequest("face/api/getStatus").get("params")).get("statusCode"));
        assertEquals("1", StandInServer.student(Students.LIU).get("faceFlag"));
        assertEquals(AuthSuccessActivity.class, app.current.getClass());
        // Name and ID number appear masked; the screen's texts are the failure message, so a
        // mismatch shows what was on screen.
        assertTrue(app.texts().toString(), app.texts().contains("*洋"));
        assertTrue(app.texts().contains("**************4531"));

        // The success screen closes itself after 3 s on the test clock; run(200) lets the looper
        // handle what that timer posts.
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        app.run(200);
        assertTrue(app.current.isFinishing());
        assertTrue(app.follow());
        assertEquals(CEHomeActivity.class, app.current.getClass());
        assertEquals("study", app.current.getIntent().getStringExtra("flag"));
    }

    @Test
    public void someoneElseFailsWithAttemptsLeft() throws Exception {
        RealNameVerify.presentPerson(false);
        AppDriver app = verify();

        // A failure is reported as "0", and the stored faceFlag stays "0" because attempts remain;
        // with three allowed, one failure leaves two, as the message reads.
        assertEquals("0", ((Map<?, ?>) StandInServer.lastRequest("face/api/getStatus").get("params")).get("statusCode"));
        assertEquals("0", StandInServer.student(Students.LIU).get("faceFlag"));
        assertEquals(AuthFailCanNextTryActivity.class, app.current.getClass());
        assertTrue(app.texts().toString(), app.texts().contains("您已失败1次,还有2次机会。"));
        app.click("我知道了");
        assertTrue(app.current.isFinishing());
    }

    @Test
    public void theLastFailedAttemptLeadsToTheUpload() throws Exception {
        RealNameVerify.presentPerson(false);
        // two of the three attempts already failed
        StandInServer.set("$.verifyTokens", List.of(Map.of("userId", "20004", "allowed", 3, "remaining", 1)));
        AppDriver app = verify();

        // With one attempt remaining this failure uses it up, so the server stores "3" and the app
        // offers the upload instead of a retry.
        assertEquals("3", StandInServer.student(Students.LIU).get("faceFlag"));
        assertEquals(AuthFailActivity.class, app.current.getClass());
        assertTrue(app.texts().toString(), app.texts().contains("您已连续验证失败3次,请上传承诺书及身份证照片,提交客服人工审核"));
        app.click("上传资料").run(200);
        assertTrue(app.follow());
        assertEquals(UpPhotoActivity.class, app.current.getClass());
        // On this path the upload screen is opened with fromFlag "2".
        assertEquals("2", app.current.getIntent().getStringExtra("fromFlag"));
    }

    /** From the study tab's play bar to the approve screen, "开始验证", the service's own page closing again. */
    private AppDriver verify() throws Exception {
        // faceFlag "0" makes the play bar open the approve screen instead of playing.
        Students.liu("0");
        AppDriver app = Students.studyTab(Students.login());
        app.current.findViewById(R.id.ce_app_ll_play_studyFragment).performClick();
        app.run(200);
        assertTrue(app.follow());
        assertEquals(ApproveActivity.class, app.current.getClass());
        // Exactly one session is expected for one tap of start.
        app.click("开始验证").run(1500);
        assertEquals(1, RealNameVerify.getSessions().size());
        // The approve screen is covered and shown again, as when the service's page closes; the
        // verdict must be handled by then for follow() to find the result screen.
        app.coverAndReturn().run(1500);
        assertTrue(app.follow());
        app.run(200);
        return app;
    }
}
