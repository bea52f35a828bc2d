package com.allenex.lib.order_module;

import static com.allenex.lib.order_module.OrderApp.settle;
import static com.allenex.lib.order_module.OrderApp.click;
import static com.allenex.lib.order_module.OrderApp.home;
import static com.allenex.lib.order_module.OrderApp.next;
import static com.allenex.lib.order_module.OrderApp.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.allenex.app.dongaogxpx.CEHomeActivity;
import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.pay_module.PayUtils;
import com.allenex.stubs.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Confirming an order and paying it (WeChat / Alipay stand-ins), then finding it in My orders. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    private AppDriver app;

    @Before
    public void fresh() {
        StandInServer.reset();
    }

    @After
    public void close() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void anUnpaidOrderIsReportedFailedAndCanBeCancelledInMyOrders() throws Exception {
        app = home(StandInServer.STUDENT_NOT_BOUGHT, "王芳");
        // The home activity is kept so the test can point the driver back at it after the failure
        // screen and reach My orders through its tabs.
        Activity home = app.current;
        tap(app, "精品课程");
        next(app);
        click(app, "购买");
        next(app);
        assertEquals(OrderConfirmActivity.class, app.current.getClass());
        assertTrue(app.texts().toString(), app.texts().contains("2026年度河北省继续教育(12学时)"));
        assertTrue(app.texts().toString(), app.texts().contains("¥90.00"));
        String payBillId = app.current.getIntent().getStringExtra("payBillId");

        click(app, "立即支付"); // WeChat by default; its stand-in answers "cancelled"
        next(app);

        assertEquals(PayFailActivity.class, app.current.getClass());
        // The failure screen must follow a status query for this same bill, while the server still
        // holds payStatus "0" for it.
        assertEquals(payBillId, OrderApp.param("appOrder/getPayStatus", "payBillId"));
        assertEquals("0", StandInServer.order(payBillId).get("payStatus"));

        // Pointing the driver back at the kept home activity lets the next taps act on its tabs.
        app.current = home;
        tap(app, "我的");
        tap(app, "我的订单");
        next(app);
        assertEquals(MyOrderActivity.class, app.current.getClass());
        assertTrue(app.texts().toString(), app.texts().contains(payBillId));

        click(app, "取消订单");

        assertTrue(ShadowToast.showedToast("取消成功"));
        // After cancelling, the server holds payStatus "2" and the bill no longer appears in the
        // list.
        assertEquals("2", StandInServer.order(payBillId).get("payStatus"));
        assertFalse(app.texts().toString(), app.texts().contains(payBillId));
    }

    @Test
    public void aPaidAlipayOrderLeadsToPaySuccessAndOnToStudy() throws Exception {
        app = confirmation();
        String payBillId = app.current.getIntent().getStringExtra("payBillId");
        tap(app, "支付宝支付");
        // The next Alipay SDK call will answer "9000". before keeps the last order info, so the
        // loop below can spot a new one by reference.
        PayUtils.setNextAliPayResultForTest("9000");
        String before = PayUtils.getLastAliPayOrderInfo();

        app.click("立即支付");
        // one main-thread task at a time, until the app has handed the signed order to the SDK
        for (int i = 0; i < 1000 && PayUtils.getLastAliPayOrderInfo() == before; i++) {
            // The loop compares by reference, so any new string the app hands over ends it. It
            // stops after 1000 passes and sleeps 5 ms while the looper is idle, so background
            // requests can post their results.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        StandInServer.pay(payBillId); // the platform's notice reaches the server while the student is in Alipay
        // settle lets the SDK answer and the status query run, and next then follows the success
        // screen.
        settle(app);
        next(app);

        assertEquals(PaySuccessActivity.class, app.current.getClass());
        assertTrue(PayUtils.getLastAliPayOrderInfo().contains(payBillId));
        Map<String, Object> order = StandInServer.order(payBillId);
        // The server is expected to record payType "1" for this Alipay payment, under the account
        // that is logged in.
        assertEquals("1", order.get("payType"));
        assertEquals(order.get("accountId"), BaseSp.getInstance().getAccountId());

        app.click("去学习");
        next(app);
        assertEquals(CEHomeActivity.class, app.current.getClass());
        // Go to study is expected to reopen the home with flag "study".
        assertEquals("study", app.current.getIntent().getStringExtra("flag"));
    }

    @Test
    public void aWeChatPaymentMadeWhileAwayIsConfirmedOnReturn() throws Exception {
        app = confirmation();
        String payBillId = app.current.getIntent().getStringExtra("payBillId");
        // WeChat answers 0 on its next call.
        PayUtils.setNextWxPayResultForTest(0);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();

        app.click("立即支付");
        // The status query is expected only after resume, which the assertNull below checks.
        instrumentation.callActivityOnPause(app.current); // WeChat covers the confirmation
        settle(app);
        assertEquals("wx0000000000000000", PayUtils.getLastWxRequest().getAppid());
        assertNull(StandInServer.lastRequest("appOrder/getPayStatus")); // the result came while away: asked on return
        // The bill is marked paid before resuming, so the query made on return finds it paid.
        StandInServer.pay(payBillId);
        instrumentation.callActivityOnResume(app.current);
        settle(app);
        next(app);

        assertEquals(PaySuccessActivity.class, app.current.getClass());
        // The server is expected to store payType "7" for this WeChat payment.
        assertEquals("7", StandInServer.order(payBillId).get("payType"));
    }

    @Test
    public void aCancelledAlipayPaymentStaysOnTheConfirmation() throws Exception {
        app = confirmation();
        tap(app, "支付宝支付");

        // No Alipay result is set here, and the test expects no activity to start and no status
        // query to be sent.
        click(app, "立即支付");

        // follow() returns false when no activity has been started.
        assertFalse(app.follow());
        assertEquals(OrderConfirmActivity.class, app.current.getClass());
        assertNull(StandInServer.lastRequest("appOrder/getPayStatus"));
    }

    /** 王芳 (nothing bought) orders her unit's course from the course centre and reaches the confirmation. */
    private static AppDriver confirmation() throws Exception {
        // The helper routes straight to course centre "1" instead of tapping the home. next and
        // click settle each step, so the returned driver is on the loaded confirmation screen.
        AppDriver app = home(StandInServer.STUDENT_NOT_BOUGHT, "王芳");
        RouterUtils.goCourseCenter("1", "");
        next(app);
        click(app, "购买");
        return next(app);
    }
}
