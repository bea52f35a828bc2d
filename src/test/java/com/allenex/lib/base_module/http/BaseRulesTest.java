/*
 * Sends three of the app's API calls through its Retrofit client and RxUtils.simpleTransformer to
 * StandInServer, and checks which BaseView callback each outcome reaches. The view records every
 * callback as a tagged string in calls. await pumps the main looper until the first entry appears,
 * and the assertions then read that list and the server's request log. The server starts once per
 * class and is reset before each test.
 */
package com.allenex.lib.base_module.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.allenex.app.dongaogxpx.bean.CESecendUser;
import com.allenex.app.dongaogxpx.http.CELoginEnterApiService;
import com.allenex.app.dongaogxpx.http.CEWelcomeApiService;
import com.allenex.app.dongaogxpx.update.bean.UpdateInfo;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.stubs.server.StandInServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rules every request of the app rests on, through the app's own Retrofit client against the stand-in server:
 * the common parameters and their signature, and how RxUtils hands on a body or sorts an error.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {
    /**
     * Ordered log of view callbacks, each tagged with its kind and, where one is given, the
     * message, e.g. "dataError:" plus the text; tests compare the whole list.
     */
    private final List<String> calls = new ArrayList<>();
    private final BaseContract.BaseView view = new BaseContract.BaseView() {
        public void showLoading() { calls.add("loading"); }
        public void showContent() { calls.add("content"); }
        public void showEmpty() { calls.add("empty"); }
        public void showDataError(String msg) { calls.add("dataError:" + msg); }
        public void showNetError(String msg) { calls.add("netError:" + msg); }
        public void showToast(String msg) { calls.add("toast:" + msg); }
        public void userLoginOtherPlace(String msg) { calls.add("elsewhere:" + msg); }
    };

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void fresh() {
        StandInServer.reset();
    }

    private void await() {
        // Runs up to 400 rounds of 10 ms looper time plus 10 ms of real sleep, about 4 s of wall
        // clock, so a response from another thread can be posted and run. It stops at the first
        // recorded callback, so later callbacks are not awaited.
        for (int i = 0; i < 400 && calls.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Test
    public void codeOneHandsOnTheBodyOfASignedRequestWithTheCommonParameters() {
        // This uniqueId must come back among the request's common parameters checked below.
        BaseSp.getInstance().setUniqueId("device-1");
        List<UpdateInfo> got = new ArrayList<>();
        OkHttpUtils.getRetrofit().create(CEWelcomeApiService.class).getVersionData("101")
                .compose(RxUtils.simpleTransformer())
                .subscribe(info -> { got.add(info); calls.add("body"); }, new RxUtils.SimpleDealThrowable(view));
        await();

        // Exactly one entry means the body reached the success consumer and no error callback ran
        // before it.
        assertEquals("[body]", calls.toString());
        assertNotNull(got.get(0).getVersionCode());
        Map<String, Object> request = StandInServer.lastRequest("version/listVersion");
        assertEquals(1, ((Number) request.get("code")).intValue());   // the server checked the sign
        @SuppressWarnings("unchecked")
        Map<String, String> params = (Map<String, String>) request.get("params");
        assertEquals("101", params.get("partnerId"));
        assertEquals("device-1", params.get("uniqueId"));
        assertEquals("1", params.get("deviceType"));
        assertTrue(params.keySet().containsAll(java.util.Arrays.asList("app", "version", "appName", "sign")));
    }

    @Test
    public void anotherCodeReachesTheDataErrorWithTheServersMessage() {
        Map<String, String> form = new HashMap<>();
        form.put("partnerId", "101");
        form.put("loginParamA", StandInServer.STUDENT_STUDYING);
        // A name that does not match the seed student, so the server answers with an error code
        // and a message.
        form.put("loginParamB", "不是本人");
        form.put("loginType", "2");
        OkHttpUtils.getRetrofit().create(CELoginEnterApiService.class).secondLogin(form)
                .compose(RxUtils.<CESecendUser>simpleTransformer())
                .subscribe(user -> calls.add("body"), new RxUtils.SimpleDealThrowable(view));
        await();

        // The expected text is built from the message the server logged for this request, so the
        // test does not depend on its wording.
        assertEquals("[dataError:" + StandInServer.lastRequest("appLogin/getSecondLogin").get("msg") + "]",
                calls.toString());
    }

    @Test
    public void codeNineMeansLoggedInElsewhere() {
        // Stores a token from a login on one device, then logs the same student in elsewhere
        // before the status call is made.
        BaseSp.getInstance().setToken(StandInServer.login(StandInServer.STUDENT_STUDYING, "this-phone"));
        StandInServer.loginElsewhere(StandInServer.STUDENT_STUDYING);
        OkHttpUtils.getRetrofit().create(CEWelcomeApiService.class).getStatusData()
                .compose(RxUtils.simpleTransformer())
                .subscribe(status -> calls.add("body"), new RxUtils.SimpleDealThrowable(view));
        await();

        assertEquals(1, calls.size());
        // Only the tag is checked; the text after it comes from the server.
        assertTrue(calls.toString(), calls.get(0).startsWith("elsewhere:"));
    }
}
