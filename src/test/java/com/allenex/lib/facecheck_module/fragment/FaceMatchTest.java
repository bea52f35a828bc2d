/*
 * Exercises the face match sheet from two entry points: studyTab() logs 刘洋 in with faceFlag "1"
 * and finds the study tab's periodic check, and exam() starts a real exam from the home tab's year
 * card. face() fetches FaceOverlapFragment from the BottomDialog and fires its surface callbacks
 * so the camera can start. capture() presses the start button, feeds one preview frame, ends the
 * 10 s countdown and gives the upload time to finish. Tests then read the match request's params,
 * the attempts shown and where the app goes next.
 */
package com.allenex.lib.facecheck_module.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import androidx.fragment.app.FragmentActivity;

import com.allenex.app.dongaogxpx.CEHomeActivity;
import com.allenex.app.dongaogxpx.R;
import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;
import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.lib.exam_module.ExamActivity;
import com.allenex.lib.facecheck_module.Students;
import com.allenex.lib.facecheck_module.view.BottomDialog;
import com.allenex.stubs.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * The face match (FaceProvider.mathFace → FaceOverlapFragment in the face sheet) as the study tab and the exam
 * start it: the front camera's frame taken when the 10 s countdown ends, uploaded to face/api/match, and the
 * server's verdict. The countdown and the click throttles run on RxJava's computation clock, driven here.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceMatchTest {
    /**
     * Handed to every computation scheduler request in fresh(); the countdown only ends when
     * capture() or a test advances it.
     */
    private final TestScheduler clock = new TestScheduler();

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void fresh() {
        StandInServer.reset();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        // Robolectric reports no cameras unless told, so one front camera at id 0, mounted at 270
        // degrees, is registered for the fragment to open.
        ShadowCamera.addCameraInfo(0, front);
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void after() {
        RxJavaPlugins.reset();
        // Cleared so registered cameras do not carry over into later tests.
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void studyTabMatchPassesAndStoresTheTime() throws Exception {
        AppDriver app = studyTab();
        app.click("立即验证").run(500);
        FaceOverlapFragment face = face(app);

        // Taken before the match, so a last-learn time stored during it must be at least this
        // value.
        long before = System.currentTimeMillis();
        capture(app, face);

        Map<String, Object> match = StandInServer.lastRequest("face/api/match");
        @SuppressWarnings("unchecked") Map<String, String> p = (Map<String, String>) match.get("params");
        // The study tab sends type "2" and times "3"; isReset is "1" on the first attempt and "0"
        // on later ones, as the retry test checks.
        assertEquals("2", p.get("type"));
        assertEquals("3", p.get("times"));
        assertEquals("1", p.get("isReset"));
        assertEquals("1", match.get("code")); // the server judges JPEG photos only
        // A pass closes the sheet and keeps the student logged in.
        assertFalse(face.isAdded());
        assertTrue(SharedPrefHelper.getInstance().getLastLearnTime() >= before);
        assertTrue(SharedPrefHelper.getInstance().isLogin());
    }

    @Test
    public void failuresOfferRetriesUntilNoneLeftThenLogOut() throws Exception {
        // Makes every match of this student fail on the server.
        StandInServer.set("$.students[userId='20004'].faceMatch", "fail");
        AppDriver app = studyTab();
        app.click("立即验证").run(500);
        FaceOverlapFragment face = face(app);

        capture(app, face);
        assertTrue(app.texts().toString(), app.texts().contains("您已验证失败1次\n还有2次机会"));
        app.click("我知道了").run(200);
        // After the dialog is dismissed, the sheet's button reads "再来一次" for the retry.
        assertTrue(AppDriver.texts(face.getView()).contains("再来一次"));

        capture(app, face);
        assertEquals("0", ((Map<?, ?>) StandInServer.lastRequest("face/api/match").get("params")).get("isReset"));
        assertTrue(app.texts().toString(), app.texts().contains("您已验证失败2次\n还有1次机会"));
        app.click("我知道了").run(200);

        capture(app, face);
        // Three attempts in all: the third failure offers no retry, clears the login and sends the
        // app home with flag "home".
        assertEquals(3, StandInServer.requests("face/api/match").size());
        assertFalse(face.isAdded());
        assertFalse(SharedPrefHelper.getInstance().isLogin());
        assertTrue(app.follow());
        assertEquals(CEHomeActivity.class, app.current.getClass());
        assertEquals("home", app.current.getIntent().getStringExtra("flag"));
    }

    @Test
    public void preExamMatchShowsTheRemarkAndOpensTheExam() throws Exception {
        // The exam entry shows a remark dialog first, and the sheet is on top only once it is
        // dismissed.
        AppDriver app = exam(true);
        assertTrue(app.texts().toString(), app.texts().contains("考试前需进行人脸核验"));
        app.click("我知道了").run(200);
        FaceOverlapFragment face = face(app);

        capture(app, face);

        // The exam sends type "3" where the study tab sends "2", and a pass opens ExamActivity.
        assertEquals("3", ((Map<?, ?>) StandInServer.lastRequest("face/api/match").get("params")).get("type"));
        assertTrue(app.follow());
        assertEquals(ExamActivity.class, app.current.getClass());
    }

    @Test
    public void withoutAnEnrolledPhotoTheSheetClosesAndTheExamStaysShut() throws Exception {
        // With faceFlag "0" the server answers the match with the no-photo message.
        AppDriver app = exam(false);
        app.click("我知道了").run(200);
        FaceOverlapFragment face = face(app);

        capture(app, face);

        assertEquals("系统没有录入照片，请联系客服。", ShadowToast.getTextOfLatestToast());
        assertFalse(face.isAdded());
        // The sheet closes and follow() finds no new screen, so the exam never opened.
        assertFalse(app.follow());
    }

    @Test
    public void noFrameBeforeTheCountdownEndsAsksToTryAgain() throws Exception {
        AppDriver app = studyTab();
        app.click("立即验证").run(500);
        FaceOverlapFragment face = face(app);

        // the countdown ends before the camera delivered any frame
        start(face);
        app.run(200);
        // The sheet's first text is a liveness prompt chosen at random, either shake the head or
        // open the mouth, so both are accepted.
        String action = AppDriver.texts(face.getView()).get(0);
        assertTrue(action, action.equals("请左右摇头") || action.equals("请张下嘴"));
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        app.run(1500);

        // No frame reached the fragment, so nothing is uploaded and the sheet stays open with a
        // no-face message for another try.
        assertTrue(AppDriver.texts(face.getView()).toString(), AppDriver.texts(face.getView()).contains("没有检测到脸部特征"));
        assertNull(StandInServer.lastRequest("face/api/match"));
        assertTrue(face.isAdded());
    }

    /** The sheet's button: "开始", or "再来一次" after a failed attempt. */
    private static void start(FaceOverlapFragment face) {
        // The same button serves the first start and each retry.
        face.getView().findViewById(com.allenex.lib.facecheck_module.R.id.bt_detect).performClick();
    }

    /** Starts the check, lets the camera deliver a frame, ends the 10 s countdown and waits for the verdict. */
    private void capture(AppDriver app, FaceOverlapFragment face) {
        start(face);
        app.run(200);
        // A zeroed buffer sized as one 640×480 YUV 4:2:0 preview frame, 640 × 480 × 1.5 = 460800
        // bytes, delivered before the countdown ends so there is a frame to upload.
        shadowOf(face.mCamera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        // The frame held when this 10 s ends is the one uploaded; run(2500) then leaves time for
        // the request and the verdict.
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        app.run(2500);
    }

    /** The face sheet on top; its camera surface is created, as the window does once the sheet shows. */
    private static FaceOverlapFragment face(AppDriver app) {
        // The sheet is found by its tag, and the assert names it when the check never opened.
        BottomDialog sheet = (BottomDialog) ((FragmentActivity) app.current).getSupportFragmentManager()
                .findFragmentByTag(BottomDialog.TAG);
        assertNotNull("no face sheet", sheet);
        FaceOverlapFragment face = (FaceOverlapFragment) sheet.getFragment();
        // Surfaces are never created on their own under Robolectric, so each registered callback
        // gets surfaceCreated with the fake holder, as the window would call it.
        SurfaceHolder holder = shadowOf(face.mSurfaceview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : shadowOf(face.mSurfaceview).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        return face;
    }

    /** 刘洋 (phone bound, real-name passed) on the study tab, whose periodic face check asks first. */
    private AppDriver studyTab() throws Exception {
        Students.liu("1");
        AppDriver app = Students.studyTab(Students.login());
        // The periodic check shows this title before the test taps verify.
        assertTrue(app.texts().toString(), app.texts().contains("人脸识别验证"));
        return app;
    }

    /** 刘洋's exam screen from the home tab's year card, the real exam started (the year asks for a face match). */
    private AppDriver exam(boolean enrolled) throws Exception {
        Students.liu(enrolled ? "1" : "0");
        AppDriver app = Students.login();
        // The year card opens the exam list, and its first button starts the real exam.
        app.current.findViewById(R.id.ce_app_biv_home_one).performClick();
        app.run(300);
        assertTrue(app.follow());
        app.run(2000);
        app.current.findViewById(com.allenex.lib.exam_module.R.id.exam_tv_button1_MyExamLayout).performClick();
        app.run(2000);
        return app;
    }
}
