/*
 * Robolectric tests that start the app from its splash screen with a fresh AppDriver and follow
 * what happens after the privacy dialog. They cover the stored consent, the version check request,
 * an offered update with its download and install hand-off, leaving early, and where a stored
 * login under review is sent. Each test gets its own server state, because StandInServer is
 * started once and reset before every test. installer() peeks at the next started activity without
 * taking it, so tests can check it more than once.
 */
package com.allenex.app.dongaogxpx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;
import com.allenex.app.dongaogxpx.update.UpdateAcitvity;
import com.allenex.lib.buyandselect_module.AuditActivity;
import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.app.dongaogxpx.testing.Login;
import com.allenex.lib.arouter_module.MyPreferences;
import com.allenex.stubs.server.StandInServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;


/**
 * The app's start against the stand-in server: the splash's privacy consent, the version check (and the update it
 * may offer), the review status of a logged-in student, then the intro.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void server() {
        // Started once for all tests in the class.
        StandInServer.start();
    }

    @Before
    public void fresh() {
        // Resets versions and recorded requests, so a version added by one test does not offer an
        // update in the next.
        StandInServer.reset();
    }

    @Test
    public void consentStoresTheAgreementAndLeadsOnToTheIntro() throws Exception {
        // run(500) gives the splash time to show its privacy dialog.
        AppDriver app = new AppDriver().launch().run(500);
        assertTrue(app.texts().toString(), app.texts().contains("隐私保护提示"));

        app.click("我同意");
        // Agreeing makes the splash finish on its own, within 5000 ms.
        assertTrue(app.until(() -> app.current.isFinishing(), 5000));

        assertFalse(SharedPrefHelper.getInstance().isFirstPrivacy());
        // Consent is recorded in two separate preference stores, and both must change.
        assertTrue(MyPreferences.getInstance(RuntimeEnvironment.getApplication()).isAgreePrivacyAgreement());
        // The version check runs as part of leaving the splash.
        assertNotNull(StandInServer.lastRequest("version/listVersion"));
        assertTrue(app.follow());
        assertEquals(CEIntroActivity.class, app.current.getClass());
    }

    @Test
    public void leavingTheSplashBeforeItsCountdownEndsOpensNothing() throws Exception {
        AppDriver app = new AppDriver().launch().run(500);
        app.click("我同意");
        CEWelcomeActivity splash = (CEWelcomeActivity) app.current;
        // A message with what = -1 being queued shows the splash has started waiting before it
        // moves on.
        assertTrue(app.until(() -> splash.handler.hasMessages(-1), 5000));

        splash.onBackPressed();
        app.back();
        // Runs 2000 ms past the back press, long enough that a pending start would have fired.
        app.run(2000);

        assertNull(app.started());
    }

    @Test
    public void aNewerVersionOpensTheUpdateAndItsDownloadCompletesIntoAFile() throws Exception {
        // A higher version number than the installed one makes the check offer an update.
        StandInServer.addVersion("999", "9.9.9", "0", "新版本", "");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage permission and the right to request installs are granted up front, so the
        // download and install hand-off go ahead without prompts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        AppDriver app = new AppDriver().launch().run(500);
        app.click("我同意");
        assertTrue(app.until(() -> app.started() != null, 5000));
        app.follow();
        assertEquals(UpdateAcitvity.class, app.current.getClass());

        // startServices() runs the service that was started, which does the download.
        app.click("立即更新").startServices();

        assertTrue(app.until(() -> installer() != null, 10000));
        assertEquals("application/vnd.android.package-archive", installer().getType());
        assertTrue(installer().getData().getLastPathSegment().endsWith(".apk"));
        try (InputStream apk = RuntimeEnvironment.getApplication().getContentResolver()
                .openInputStream(installer().getData())) {
            // read() returns -1 only at the end of the stream, so at least one byte proves the
            // file has content.
            assertTrue(apk.read() >= 0);
        }
    }

    @Test
    public void laterGoesOnToTheIntro() throws Exception {
        StandInServer.addVersion("999", "9.9.9", "0", "新版本", "");
        AppDriver app = new AppDriver().launch().run(500);
        app.click("我同意");
        assertTrue(app.until(() -> app.started() != null, 5000));
        app.follow();

        // Dismissing the update must not stop the normal path to the intro.
        app.click("以后再说").run(1000);

        assertTrue(app.follow());
        assertEquals(CEIntroActivity.class, app.current.getClass());
    }

    @Test
    public void aStudentUnderReviewIsSentToTheAuditScreen() throws Exception {
        // an earlier run of the app: consent given, then the student logged in
        AppDriver first = new AppDriver().launch().run(500);
        first.click("我同意");
        assertTrue(first.until(() -> first.current.isFinishing(), 5000));
        first.close();
        // Stores a login for the student under review, as if the earlier run had logged in.
        Login.stored(StandInServer.STUDENT_UNDER_REVIEW);
        // Drops the activities the first run started, so follow() sees only what the second launch
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AppDriver app = new AppDriver().launch();

        assertTrue(app.until(() -> app.current.isFinishing(), 5000));
        assertTrue(app.follow());
        assertEquals(AuditActivity.class, app.current.getClass());
    }

    /** The install screen the update hands the downloaded APK to, once it has. */
    private static Intent installer() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // Only an ACTION_VIEW intent counts as the install screen; any other started activity
        // gives null.
        return i != null && Intent.ACTION_VIEW.equals(i.getAction()) ? i : null;
    }

    @Test
    public void refusalClosesTheApp() throws Exception {
        AppDriver app = new AppDriver().launch().run(500);

        app.click("不同意并退出").run(1500);

        assertTrue(app.current.isFinishing());
        // The flag stays set, so the next launch asks for consent again.
        assertTrue(SharedPrefHelper.getInstance().isFirstPrivacy());
        // Refusing starts no other screen.
        assertFalse(app.follow());
    }
}
