/*
 * Fills in the invoice form of the seed student's paid order, reached through the home's mine tab
 * and my orders. Tests check the app's own input checks, the request it sends, and the order
 * StandInServer then holds. Each test runs on a 360×1400 dp screen with fresh server state, on a
 * driver that is closed after it. Fields are typed straight into EditTexts. The paper test also
 * adds an address on its own screen and pays postage through PayUtils' test hook and the server's
 * pay call.
 */
package com.allenex.lib.buyandselect_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.allenex.app.dongaogxpx.CEHomeActivity;
import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.app.dongaogxpx.testing.Login;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.order_module.AddAddressActivity;
import com.allenex.lib.pay_module.PayUtils;
import com.allenex.stubs.server.StandInServer;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Applying for an invoice for a paid order: electronic or paper, the title checks, postage. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class InvoiceTest {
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
    }

    /** The invoice form of the paid 2026 order, from my orders' paid tab. */
    private AppDriver invoiceForm() throws Exception {
        Login.stored(StandInServer.STUDENT_STUDYING);
        AppDriver app = driver;
        RouterUtils.goHome("home");
        app.follow();
        // The my-orders entry and then the paid order's apply-invoice button each start a screen
        // that follow must pick up.
        app.run(1500).click("我的").run(1000);
        app.click("我的订单").run(300);
        assertTrue(app.follow());
        app.run(1500).click("申请发票").run(300);
        assertTrue(app.follow());
        app.run(1500);
        assertEquals(ApplyInvoiceActivity.class, app.current.getClass());
        return app;
    }

    /**
     * Each form row is a compound view whose inner EditText has the same id in every row, so the
     * row is found first and then the field inside it.
     */
    private static void type(AppDriver app, int field, String text) {
        ((EditText) app.current.findViewById(field).findViewById(R.id.buy_et_value_ApplyInvoiceHaveEditText)).setText(text);
    }

    @Test
    public void anElectronicCompanyInvoiceIsApplied() throws Exception {
        AppDriver app = invoiceForm();
        type(app, R.id.buy_he_title_applyinvoice, "北京某某科技有限公司");
        type(app, R.id.buy_he_no_applyinvoice, "91110101MA01234567");
        // The third row takes a phone number.
        type(app, R.id.buy_he_num_applyinvoice, "13800000001");
        app.click("提交").run(500);
        // Submit only opens a confirmation; the request is sent on confirming.
        app.click("确认提交").run(1500);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> order = StandInServer.order("P202600000001");
        // After the electronic request the server marks the order with invoice status "7", and the
        // request carried titleType "1" with this company title and tax number.
        assertEquals("7", order.get("invoiceStatus"));
        Map<?, ?> sent = (Map<?, ?>) StandInServer.lastRequest("applyEleInvoice").get("params");
        assertEquals("1", sent.get("titleType"));
        assertEquals("91110101MA01234567", sent.get("taxpayerNo"));
        assertEquals("北京某某科技有限公司", sent.get("invoiceTitle"));
        assertTrue(app.current.isFinishing());
    }

    @Test
    public void aCompanyTitleNeedsAValidTaxNumber() throws Exception {
        AppDriver app = invoiceForm();
        type(app, R.id.buy_he_title_applyinvoice, "北京某某科技有限公司");
        // A 14-character lowercase number, where the accepted one has 18 characters in upper case;
        // the app rejects it before any confirmation or request.
        type(app, R.id.buy_he_no_applyinvoice, "91110101ma0123");
        type(app, R.id.buy_he_num_applyinvoice, "13800000001");
        app.click("提交").run(500);

        assertEquals("请输入正确的企业税号", ShadowToast.getTextOfLatestToast());
        assertFalse(app.texts().contains("确认提交"));
        assertNull(StandInServer.lastRequest("applyEleInvoice"));
    }

    @Test
    public void aPaperInvoiceGetsAnAddressThenItsPostageIsPaid() throws Exception {
        AppDriver app = invoiceForm();
        app.click("纸质发票").run(300);
        // Choosing paper turns submit into a pay button that is disabled until an address is set;
        // this reference is read again after coming back from the address screen.
        View submit = app.current.findViewById(R.id.buy_tv_submit_applyinvoice);
        assertEquals("立即支付", ((TextView) submit).getText().toString());
        assertFalse(submit.isEnabled());

        // without an address the address row leads to adding one, whose result fills the form
        app.current.findViewById(R.id.buy_rl_toaddress_applyinvoice).performClick();
        assertTrue(app.follow());
        app.run(1000);
        assertEquals(AddAddressActivity.class, app.current.getClass());
        ((EditText) app.current.findViewById(R.id.order_et_consigneeName_AddAddressActivity)).setText("张伟");
        ((EditText) app.current.findViewById(R.id.order_et_telphone_AddAddressActivity)).setText("13800000001");
        ((EditText) app.current.findViewById(R.id.order_et_address_AddAddressActivity)).setText("东城区某街1号");
        ((EditText) app.current.findViewById(R.id.order_et_invoicePostCode_AddAddressActivity)).setText("100010");
        // The province field opens a picker, whose confirm is tapped without picking anything
        // else.
        app.current.findViewById(R.id.order_tv_provinceName_AddAddressActivity).performClick();
        app.run(300).click("确定").run(300);
        app.current.findViewById(R.id.order_tv_save_AddAddressActivity).performClick();
        app.run(1500);
        // Back from the saved address returns to the form, which now shows the new name and phone
        // and enables the pay button.
        assertTrue(app.back());
        app.run(500);
        assertTrue(submit.isEnabled());
        assertTrue(app.texts().toString(), app.texts().contains("张伟      13800000001"));

        type(app, R.id.buy_he_title_applyinvoice, "北京某某科技有限公司");
        type(app, R.id.buy_he_no_applyinvoice, "91110101MA01234567");
        app.click("支付宝支付").run(300);
        app.click("立即支付").run(500);
        // The payment sheet shows 15.00 of postage.
        assertTrue(app.texts().toString(), app.texts().contains("¥15.00"));
        // Sets the result that the Alipay step reports for the next payment.
        PayUtils.setNextAliPayResultForTest("9000");
        app.click("确认支付");
        // the payment platform reports the postage paid once the app has asked it to pay
        for (int i = 0; i < 100 && StandInServer.lastRequest("alipay/pay") == null; i++) {
            app.run(50);
        }
        // The server's pay call for this order must report success before the app is run on.
        assertTrue(StandInServer.pay("P202600000001"));
        app.run(3000);

        Map<String, Object> order = StandInServer.order("P202600000001");
        // The order then holds invoiceType "2" and postage status "1", and the success screen's
        // home button opens the home with flag "home".
        assertEquals("2", order.get("invoiceType"));
        assertEquals("1", ((Map<?, ?>) order.get("postage")).get("status"));
        assertTrue(app.follow());
        assertEquals(InvoicePaySuccActivity.class, app.current.getClass());
        assertTrue(app.texts().toString(), app.texts().contains("支付成功"));
        app.click("返回首页").run(300);
        assertTrue(app.follow());
        assertEquals(CEHomeActivity.class, app.current.getClass());
        assertEquals("home", app.current.getIntent().getStringExtra("flag"));
    }
}
