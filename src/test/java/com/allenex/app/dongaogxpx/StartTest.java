package com.allenex.app.dongaogxpx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;
import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.lib.arouter_module.MyPreferences;
import com.allenex.stubs.server.StandInServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start: the splash's privacy consent, then the version check against the server, then the intro. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void fresh() {
        StandInServer.reset();
    }

    @Test
    public void consentStoresTheAgreementAndLeadsOnToTheIntro() throws Exception {
        AppDriver app = new AppDriver().launch().run(500);
        assertTrue(app.texts().toString(), app.texts().contains("隐私保护提示"));

        app.click("我同意");
        app.until(() -> app.current.isFinishing(), 20000); // the version check answers, then two 500 ms ticks

        assertFalse(SharedPrefHelper.getInstance().isFirstPrivacy());
        assertTrue(MyPreferences.getInstance(RuntimeEnvironment.getApplication()).isAgreePrivacyAgreement());
        assertNotNull(StandInServer.lastRequest("version/listVersion"));
        assertTrue(app.current.isFinishing());
        assertTrue(app.follow());
        assertEquals(CEIntroActivity.class, app.current.getClass());
    }

    @Test
    public void refusalClosesTheApp() throws Exception {
        AppDriver app = new AppDriver().launch().run(500);

        app.click("不同意并退出").run(1500);

        assertTrue(app.current.isFinishing());
        assertTrue(SharedPrefHelper.getInstance().isFirstPrivacy());
        assertFalse(app.follow());
    }
}
