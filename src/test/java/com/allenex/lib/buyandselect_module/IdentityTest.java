/*
 * Walks a seed student through phone binding, real-name face verification and the profile-review
 * screens, on the class's driver, against StandInServer and the RealNameVerify stub. Tests reach
 * each screen by a route or by launching the app, and act by visible text or by setting EditText
 * contents. They then check the next started activity and what the server and BaseSp now hold.
 * Before each test the server and the stub are reset, and camera and storage permissions are
 * granted.
 */
package com.allenex.lib.buyandselect_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;
import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.app.dongaogxpx.testing.Login;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.facecheck_module.AuthFailActivity;
import com.allenex.lib.facecheck_module.AuthFailCanNextTryActivity;
import com.allenex.lib.facecheck_module.AuthSuccessActivity;
import com.allenex.lib.facecheck_module.UpPhotoActivity;
import com.allenex.stubs.realname.RealNameVerify;
import com.allenex.stubs.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Binding a phone, real-name face verification, the review screens. */
@RunWith(RobolectricTestRunner.class)
public class IdentityTest {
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
        RealNameVerify.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The phone-binding screen as the study tab opens it for a unit that checks phone and face. */
    private AppDriver bindPhone() throws Exception {
        // The login stores the student's face-check settings; they are read back here and passed
        // to the binding route with unit "2".
        Login.stored(StandInServer.STUDENT_FACE_CHECK);
        AppDriver app = driver;
        SharedPrefHelper sp = SharedPrefHelper.getInstance();
        RouterUtils.goBindPhone(sp.getIsappstudyfacecheck(), sp.getFaceflag(), "2");
        assertTrue(app.follow());
        app.run(500);
        assertEquals(BindPhoneActivity.class, app.current.getClass());
        return app;
    }

    /**
     * Puts the text straight into the field, without key events.
     */
    private static void type(AppDriver app, int id, String text) {
        ((EditText) app.current.findViewById(id)).setText(text);
    }

    @Test
    public void aBoundPhoneLeadsToTheFaceCheckWhichPasses() throws Exception {
        AppDriver app = bindPhone();
        type(app, R.id.buyandselect_et_phoneno_bindphoneactivity, "13800000004");
        app.click("获取验证码").run(1200);
        // After 1.2 s of looper time the send button shows the 59-second countdown, so the code
        // request went out.
        assertTrue(app.texts().toString(), app.texts().contains("重新发送(59s)"));
        // The code the server recorded for this number is typed back.
        type(app, R.id.buyandselect_et_phonecode_bindphoneactivity, StandInServer.smsCode("13800000004"));
        app.click("绑定").run(1000);

        assertEquals("13800000004", StandInServer.student(StandInServer.STUDENT_FACE_CHECK).get("mobilephone"));
        assertEquals("1", BaseSp.getInstance().getPhoneflag());
        assertTrue(app.follow());
        app.run(300);
        assertEquals(ApproveActivity.class, app.current.getClass());

        // The stub will report a matching person for the next verification.
        RealNameVerify.presentPerson(true);
        app.click("开始验证");
        // Waits up to 40 rounds of 250 ms for the stub to record a verification session before
        // going on.
        for (int i = 0; i < 40 && RealNameVerify.getSessions().isEmpty(); i++) {
            app.run(250);
        }
        app.run(300).coverAndReturn().run(1500);

        // A passing check sets faceflag to "1" and opens the success screen.
        assertEquals("1", BaseSp.getInstance().getFaceflag());
        assertTrue(app.follow());
        assertEquals(AuthSuccessActivity.class, app.current.getClass());
        assertTrue(app.texts().toString(), app.texts().contains("身份验证成功"));
    }

    @Test
    public void aWrongCodeDoesNotBindThePhone() throws Exception {
        AppDriver app = bindPhone();
        type(app, R.id.buyandselect_et_phoneno_bindphoneactivity, "13800000004");
        app.click("获取验证码").run(1200);
        String code = StandInServer.smsCode("13800000004");
        // Picks a code that cannot be the one sent: "000000", or "111111" if "000000" was sent.
        type(app, R.id.buyandselect_et_phonecode_bindphoneactivity, code.equals("000000") ? "111111" : "000000");
        app.click("绑定").run(1000);

        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        // Nothing is stored: the server keeps the empty phone, phoneflag stays "0" and the screen
        // stays open.
        assertEquals("", StandInServer.student(StandInServer.STUDENT_FACE_CHECK).get("mobilephone"));
        assertEquals("0", BaseSp.getInstance().getPhoneflag());
        assertFalse(app.current.isFinishing());
    }

    @Test
    public void someoneElseIsToldTheAttemptsLeftUntilNoneRemain() throws Exception {
        Login.stored(StandInServer.STUDENT_FACE_CHECK);
        AppDriver app = driver;
        RouterUtils.goApprove("2");
        assertTrue(app.follow());
        app.run(300);
        // The stub will report a different person on every attempt.
        RealNameVerify.presentPerson(false);

        // rest is the number of attempts left after this one: 2, then 1, then 0.
        for (int rest = 2; rest >= 0; rest--) {
            app.run(1000).click("开始验证");
            // Waits until the stub holds 3 - rest sessions (1, 2, then 3), so each round waits for
            // its own attempt.
            for (int i = 0; i < 40 && RealNameVerify.getSessions().size() < 3 - rest; i++) {
                app.run(250);
            }
            app.run(300).coverAndReturn();
            for (int i = 0; i < 40 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
                app.run(250);
            }
            // getNextStartedActivity takes the intent off the queue, so the next round's peek sees
            // only a newly started screen.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (rest > 0) {
                assertEquals(AuthFailCanNextTryActivity.class.getName(), next.getComponent().getClassName());
                // For example, with rest 2 this is the first failure: failNum 1, restNum 2.
                assertEquals(3 - rest, next.getIntExtra("failNum", -1));
                assertEquals(rest, next.getIntExtra("restNum", -1));
            } else {
                // After the third failure the final failure screen opens instead of the retry
                // screen.
                assertEquals(AuthFailActivity.class.getName(), next.getComponent().getClassName());
            }
        }
        assertEquals("0", BaseSp.getInstance().getFaceflag());
    }

    @Test
    public void aStudentUnderReviewIsStoppedAtTheStart() throws Exception {
        Login.stored(StandInServer.STUDENT_UNDER_REVIEW);
        // The app is launched from the start with the login already stored; after the agree
        // button, start-up leads to the review screen.
        AppDriver app = driver.launch().run(500);
        app.click("我同意").run(3000);
        assertTrue(app.follow());
        app.run(300);
        assertEquals(AuditActivity.class, app.current.getClass());
        assertTrue(app.texts().toString(), app.texts().contains("资料审核中"));
    }

    @Test
    public void aRejectedStudentSeesTheReasonAndResubmitsPhotos() throws Exception {
        Login.stored(StandInServer.STUDENT_REJECTED);
        AppDriver app = driver.launch().run(500);
        app.click("我同意").run(3000);
        assertTrue(app.follow());
        app.run(300);
        assertEquals(AuditFailureActivity.class, app.current.getClass());
        assertTrue(app.texts().toString(), app.texts().contains("身份证照片不清晰，请重新上传"));

        // Resubmitting opens the photo upload with fromFlag "1".
        app.click("重新提交").run(300);
        assertTrue(app.follow());
        assertEquals(UpPhotoActivity.class, app.current.getClass());
        assertEquals("1", app.current.getIntent().getStringExtra("fromFlag"));
    }
}
