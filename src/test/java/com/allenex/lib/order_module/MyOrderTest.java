package com.allenex.lib.order_module;

import static com.allenex.lib.order_module.OrderApp.click;
import static com.allenex.lib.order_module.OrderApp.home;
import static com.allenex.lib.order_module.OrderApp.next;
import static com.allenex.lib.order_module.OrderApp.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.stubs.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** My orders: paying again, the e-invoice, order detail, and a posted paper invoice (detail, receipt). */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {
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
    public void anUnpaidOrderIsPaidAgainFromTheUnpaidTab() throws Exception {
        app = home(StandInServer.STUDENT_NOT_BOUGHT, "王芳");
        RouterUtils.goCourseCenter("1", "");
        next(app);
        click(app, "购买");
        next(app);
        // The pay bill id is read from the confirmation's intent before backing out. That lets the
        // unpaid tab be checked to reopen this same bill rather than a new one.
        String payBillId = app.current.getIntent().getStringExtra("payBillId");
        app.current.onBackPressed();
        RouterUtils.goMyOrder();
        next(app);

        app.click("去支付");
        next(app);

        assertEquals(OrderConfirmActivity.class, app.current.getClass());
        assertEquals(payBillId, app.current.getIntent().getStringExtra("payBillId"));
        assertTrue(app.texts().toString(), app.texts().contains("¥90.00"));
    }

    @Test
    public void thePaidTabShowsTheEInvoiceAndTheOrderDetail() throws Exception {
        app = home(StandInServer.STUDENT_STUDYING, "张伟");
        RouterUtils.goMyOrder();
        next(app);
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("P202600000001", "支付宝", "¥120.00", "申请发票",
                "P202500000002", "查看发票")));

        app.click("查看发票");
        next(app);
        assertEquals(ViewInvoiceActivity.class, app.current.getClass());
        assertEquals("https://app-api.example/invoice/INV0001.pdf", app.current.getIntent().getStringExtra("message"));
        assertNotNull(StandInServer.lastRequest("invoice/INV0001.pdf"));

        // The order list is reopened through the router rather than by going back. next waits for
        // a started activity and fails after 20 s if none comes, and going back starts none.
        app.current.finish();
        RouterUtils.goMyOrder();
        next(app);
        // tap also accepts the row around the text, so tapping the order number opens that row's
        // detail.
        tap(app, "P202600000001");
        next(app);
        assertEquals(OrderDetailsActivity.class, app.current.getClass());
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("P202600000001", "支付宝", "订单已完成",
                "2026年度会计继续教育(24学分)")));
    }

    @Test
    public void aPostedPaperInvoiceShowsItsDetailAndItsReceiptIsConfirmed() throws Exception {
        app = home(StandInServer.STUDENT_FACE_CHECK, "刘洋");
        RouterUtils.goMyOrder();
        next(app);
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("fpINV0901", "已寄送", "确认收货")));

        tap(app, "fpINV0901");
        next(app);
        assertEquals(InvoiceDetailsActivity.class, app.current.getClass());
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("纸质发票", "P202600000901", "刘洋",
                "广东省深圳市南山区科技园路8号", "顺丰快递", "SF1029384756")));

        // This is routed again so that next has a newly started activity to follow.
        RouterUtils.goMyOrder();
        next(app);
        click(app, "确认收货");
        // click settles until the receipt request has finished, so the server's stored order can
        // be read right after.
        click(app, "确定");

        assertTrue(ShadowToast.showedToast("收货成功"));
        // Once the receipt is confirmed, the server's invoiceStatus for this order is expected to
        // be "2" and the list to show the new status text.
        assertEquals("2", StandInServer.order("P202600000901").get("invoiceStatus"));
        assertTrue(app.texts().toString(), app.texts().contains("已生效"));
    }
}
