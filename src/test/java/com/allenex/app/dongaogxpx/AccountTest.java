/*
 * Drives the login screen, the settings page and the app's start-up through AppDriver on
 * Robolectric against StandInServer, then checks both what the app sent and what it stored in
 * SharedPrefHelper and BaseSp. The server starts once for the class and is reset before each test,
 * so recorded requests, tokens and student states from one test never reach the next. Tests begin
 * from Login.as, which leaves a logged-in home screen, or from Login.screen, which leaves the
 * login form unsent. They use until to wait for asynchronous server replies, then assert on the
 * last request, the toasts, the stored session and the last started intent.
 */
package com.allenex.app.dongaogxpx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.allenex.app.dongaogxpx.bean.YearInfo;
import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;
import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.app.dongaogxpx.testing.Login;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.stubs.server.StandInServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Log in, log out, and the dialogs that end a login (logged in elsewhere, review failed). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Passes the app's own ID-number check, so the login really goes out and the refusal text can
     * only come from the server's reply.
     */
    private static final String UNKNOWN_ID = "110101199003071233"; // valid checksum, not a student

    /**
     * Runs once per class; starting the server per test is not needed because reset restores its
     * state.
     */
    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void fresh() {
        // Clears recorded requests and student sessions, so lastRequest and requests below see
        // only calls made by the current test.
        StandInServer.reset();
    }

    @Test
    public void loginStoresTheSessionAndOpensTheHomeTab() throws Exception {
        // Login.as runs the whole login and returns the driver with CEHomeActivity on top.
        AppDriver app = Login.as(StandInServer.STUDENT_STUDYING, "张伟");

        // lastRequest gives the recorded call to that path; its params map holds the form fields
        // the login sent.
        Map<String, Object> sent = StandInServer.lastRequest("appLogin/getSecondLogin");
        Map<?, ?> params = (Map<?, ?>) sent.get("params");
        // The login carries the organisation chosen by Login.as (101) and login type "2", both as
        // strings.
        assertEquals("101", params.get("partnerId"));
        assertEquals("2", params.get("loginType"));
        // The login ends on CEHomeActivity with the extra flag "home", which selects the home tab.
        assertEquals(CEHomeActivity.class, app.current.getClass());
        assertEquals("home", app.current.getIntent().getStringExtra("flag"));
        SharedPrefHelper sp = SharedPrefHelper.getInstance();
        assertTrue(sp.isLogin());
        // The stored token must equal the one the server issued for this student; later calls such
        // as index/index are sent with it.
        assertEquals(StandInServer.token(StandInServer.STUDENT_STUDYING), sp.getAccessToken());
        assertEquals("20001", sp.getUserId());
        // the organisation's study checks, which the play gates read
        assertEquals("0", sp.getIsappstudyphonecheck());
        // Copied from the login reply, like the phone-check flag above; a wrong value here would
        // change how the play gates behave.
        assertEquals("2", sp.getStudychecknum());
        assertEquals("GX2026020001", BaseSp.getInstance().getUserCode());
        // getCurYear holds a JSON object, not a plain year, so it is parsed as YearInfo before the
        // name is compared.
        assertEquals("2026", JSON.parseObject(sp.getCurYear(), YearInfo.class).getYearName());
        // the home tab then asks for the logged-in home page of the student's organisation
        assertTrue(app.texts().contains("北京市会计继续教育"));
        // index/index is asked only after the home tab has loaded, so the test polls for up to
        // 20000 ms before reading its params.
        assertTrue(app.until(() -> StandInServer.lastRequest("index/index") != null, 20000));
        // The home request carries the stored current year, 2026, from the parsed YearInfo above.
        assertEquals("2026", ((Map<?, ?>) StandInServer.lastRequest("index/index").get("params")).get("year"));
    }

    @Test
    public void wrongIdNumberOrMissingAgreementIsRefusedOnTheScreen() throws Exception {
        // Login.screen leaves the form on top with nothing sent, so each refusal below must come
        // from the screen itself.
        AppDriver app = Login.screen();
        Login.fill(app, "110101198503124019", "张伟"); // last character is not the checksum
        // run(300) advances the looper so the toast from the checksum test is posted before it is
        // read.
        app.clickId(R.id.user_login_btn).run(300);
        assertEquals("您输入的身份证号有误，请重新输入", ShadowToast.getTextOfLatestToast());

        ((android.widget.CheckBox) app.view(R.id.app_cb_LoginActivity)).setChecked(false);
        // The ID number is now valid, so the only fault left is the unticked agreement, shown in
        // the error text view rather than a toast.
        app.type(R.id.user_login_edt1, StandInServer.STUDENT_STUDYING).clickId(R.id.user_login_btn).run(300);
        assertEquals("请勾选同意后进行操作", ((TextView) app.view(R.id.user_login_error_text)).getText().toString());

        // Both refusals stop before any network call, so the server recorded no login request and
        // no session was stored.
        assertTrue(StandInServer.requests("appLogin/getSecondLogin").isEmpty());
        assertFalse(SharedPrefHelper.getInstance().isLogin());
    }

    @Test
    public void unknownStudentIsRefusedWithTheServersMessage() throws Exception {
        AppDriver app = Login.screen();
        // Picks organisation 101 first, so the server's reply names that organisation in its
        // refusal.
        Login.organisation(app, "101");
        Login.fill(app, UNKNOWN_ID, "张伟");
        Login.submit(app);
        // The refusal arrives asynchronously, so the test waits for any toast before checking its
        // text.
        app.until(() -> ShadowToast.getTextOfLatestToast() != null, 20000);

        // The same server message goes into the error text view and into the toast.
        String msg = "该身份证号未在北京市会计继续教育注册，请核对后重新输入";
        assertEquals(msg, ((TextView) app.view(R.id.user_login_error_text)).getText().toString());
        assertEquals(msg, ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPrefHelper.getInstance().isLogin());
        // started() is null because no activity was launched for a refused login.
        assertNull(app.started());
    }

    @Test
    public void studentOfAnotherOrganisationIsSentToPickTheirOwn() throws Exception {
        AppDriver app = Login.screen();
        Login.organisation(app, "201"); // the picker stores the organisation the login then sends
        assertEquals("201", SharedPrefHelper.getInstance().getPartnerId());
        // The login screen shows the name of the organisation just chosen.
        assertTrue(app.texts().contains("河北省会计继续教育"));
        // Fills the two fields and ticks the box directly instead of calling Login.fill, so the
        // organisation chosen above is kept.
        app.type(R.id.user_login_edt1, StandInServer.STUDENT_STUDYING).type(R.id.user_login_edt2, "张伟");
        ((android.widget.CheckBox) app.view(R.id.app_cb_LoginActivity)).setChecked(true);
        Login.submit(app);
        // Waits up to 20000 ms for the server's refusal toast.
        assertTrue(app.until(() -> ShadowToast.getTextOfLatestToast() != null, 20000));

        // The request carries 201, the organisation from the picker, while the server's answer
        // names the student's own organisation.
        assertEquals("201", ((Map<?, ?>) StandInServer.lastRequest("getSecondLogin").get("params")).get("partnerId"));
        assertEquals("您不属于当前单位，请选择北京市会计继续教育后登录", ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPrefHelper.getInstance().isLogin());
    }

    @Test
    public void agreementsOpenFromTheLoginScreen() throws Exception {
        AppDriver app = Login.screen();
        // Clicks the privacy link text; follow then moves the driver to the activity it started
        // and returns true if there was one.
        app.click("《隐私政策》");
        assertTrue(app.follow());

        assertEquals(CEProtocolActivity.class, app.current.getClass());
        assertTrue(app.texts().contains("隐私政策"));
        // Searches the protocol screen's view tree for its WebView, because the test reads the URL
        // the page was loaded from.
        WebView web = findWebView(app.current.getWindow().getDecorView());
        // The agreement is loaded from the app's assets, not from the network.
        assertEquals("file:///android_asset/privacyProtocol.html", shadowOf(web).getLastLoadedUrl());
        // open throws when an asset is absent, so these two lines fail the test if either
        // agreement page is missing from the assets.
        assertNotNull(RuntimeEnvironment.getApplication().getAssets().open("privacyProtocol.html"));
        assertNotNull(RuntimeEnvironment.getApplication().getAssets().open("serviceProtocol.html"));
    }

    @Test
    public void logoutEndsTheSessionAndClearsTheStoredLogin() throws Exception {
        AppDriver app = Login.as(StandInServer.STUDENT_STUDYING, "张伟");
        // Switches to the mine tab and lets it draw for 500 ms before tapping the settings entry
        // on it.
        app.tap("我的").run(500).tap("设置");
        assertTrue(app.follow());
        assertEquals(CESetUpActivity.class, app.current.getClass());

        // Tapping log out only opens a confirmation dialog; the logout call is sent after it is
        // confirmed.
        app.run(300).tap("退出登录").run(200);
        assertTrue(app.texts().contains("确定要退出吗？"));
        app.click("确定");
        // The logout call is asynchronous, so the test waits until the server has recorded it.
        app.until(() -> !StandInServer.requests("appLogin/logout").isEmpty(), 20000);
        // Gives the reply handler time to clear the stored login and start the home screen.
        app.run(500);

        // The server dropped the student's token, so the session is ended on both sides.
        assertNull(StandInServer.token(StandInServer.STUDENT_STUDYING));
        assertFalse(SharedPrefHelper.getInstance().isLogin());
        // The cleared values are empty strings, not null.
        assertEquals("", SharedPrefHelper.getInstance().getAccessToken());
        assertEquals("", SharedPrefHelper.getInstance().getYearList());
        // started() gives the last intent the app started: the home screen with the home flag.
        Intent home = app.started();
        assertEquals(CEHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("home", home.getStringExtra("flag"));
    }

    @Test
    public void loginElsewhereEndsThisLoginThroughTheDialog() throws Exception {
        AppDriver app = Login.as(StandInServer.STUDENT_STUDYING, "张伟");
        // Ends this token on the server, so the next call the app makes gets the
        // logged-in-elsewhere answer.
        StandInServer.loginElsewhere(StandInServer.STUDENT_STUDYING);

        // Opening the study tab sends a request with the old token, which brings up the dialog.
        app.tap("学习");
        assertTrue(app.until(() -> app.dialog() != null && app.texts().contains("您的账号已在其他设备登录，请重新登录"), 20000));
        // Confirming the dialog clears the stored login and restarts the home screen.
        app.click("确定").run(300);

        assertFalse(SharedPrefHelper.getInstance().isLogin());
        assertEquals("", SharedPrefHelper.getInstance().getAccessToken());
        Intent home = app.started();
        assertEquals(CEHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("home", home.getStringExtra("flag"));
    }

    @Test
    public void rejectedReviewAtStartEndsInTheReviewFailedDialog() throws Exception {
        // Login.as here only leaves a stored session; the fresh driver below starts the app as a
        // cold launch would, with that session.
        Login.as(StandInServer.STUDENT_REJECTED, "赵强");

        AppDriver app = new AppDriver().launch().run(500);
        // Accepts the consent dialog shown at start, which lets the start-up continue to the
        // status check.
        app.click("我同意");
        // Waits for a started intent with a component, which is the review-failed page.
        assertTrue(app.until(() -> app.started() != null && app.started().getComponent() != null, 20000));
        assertNotNull(StandInServer.lastRequest("appUserBaseInfo/getStatus"));
        // The msg extra carries the server's rejection reason into the page.
        assertEquals("身份证照片不清晰，请重新上传", app.started().getStringExtra("msg"));
        assertTrue(app.follow());
        app.run(300);
        assertTrue(app.texts().contains("身份证照片不清晰，请重新上传"));

        // Pressing back on the review-failed page opens the "not approved" dialog instead of
        // leaving the page.
        app.current.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.run(100);
        assertTrue(app.texts().contains("认证未通过"));
        // Confirming that dialog logs out and sends the app to the home screen.
        app.click("确定").run(300);

        assertFalse(SharedPrefHelper.getInstance().isLogin());
        Intent home = app.started();
        assertEquals(CEHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("home", home.getStringExtra("flag"));
    }

    /**
     * Depth-first search of the view tree; returns the first WebView found, or null when the tree
     * holds none.
     */
    private static WebView findWebView(android.view.View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
