/*
 * Drives the address book from the paper-invoice tab of ApplyInvoiceActivity: adding an address,
 * picking one, editing it from the list and deleting the last one. Each test reaches the invoice
 * through paperInvoice. It moves between screens with tap, RouterUtils and next, and hands each
 * finished screen's result back by hand through returnTo, which also checks the result code. The
 * edit flow needs the list paused and resumed, so controlled builds that list with an
 * ActivityController. The server is started once and reset before each test, and every driver is
 * closed afterwards.
 */
package com.allenex.lib.order_module;

import static com.allenex.lib.order_module.OrderApp.settle;
import static com.allenex.lib.order_module.OrderApp.click;
import static com.allenex.lib.order_module.OrderApp.home;
import static com.allenex.lib.order_module.OrderApp.next;
import static com.allenex.lib.order_module.OrderApp.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.buyandselect_module.ApplyInvoiceActivity;
import com.allenex.stubs.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The address book as the paper-invoice screen uses it: add (result 9), pick, edit and delete (result 10). */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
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
    public void anAddressAddedFromThePaperInvoiceIsCheckedSavedAndUsedThere() throws Exception {
        // The invoice activity is kept so that later results can be delivered to it as the caller.
        app = paperInvoice();
        Activity invoice = app.current;
        tap(app, "请添加收货地址");
        next(app);
        assertEquals(AddAddressActivity.class, app.current.getClass());
        // The name and the address are typed with spaces; the saved values below have none, so
        // spaces are stripped before upload.
        type(app, R.id.order_et_consigneeName_AddAddressActivity, "王 小明");
        // Only ten digits, so saving is refused with a toast and no add request is sent.
        type(app, R.id.order_et_telphone_AddAddressActivity, "1380000001");
        type(app, R.id.order_et_address_AddAddressActivity, "朝阳路 1号");
        type(app, R.id.order_et_invoicePostCode_AddAddressActivity, "100020");
        // Opens the area picker and confirms its preselected area; that area is what the server
        // stores as "110101".
        app.current.findViewById(R.id.order_tv_provinceName_AddAddressActivity).performClick();
        click(settle(app), "确定");

        click(app, "保存");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(StandInServer.lastRequest("appConsignee/addConsignee"));

        // Eleven digits pass the check, and this save goes through.
        type(app, R.id.order_et_telphone_AddAddressActivity, "13800000011");
        click(app, "保存");

        // Adding returns result code 9 to the invoice.
        assertEquals(9, returnTo(app, invoice));
        Map<?, ?> added = (Map<?, ?>) ((List<?>) StandInServer.query("$.addresses[consigneeName='王小明']")).get(0);
        assertEquals("朝阳路1号", added.get("address"));
        assertEquals("110101", added.get("area"));
        // The invoice shows the name and the phone separated by runs of spaces, exactly as matched
        // here.
        assertTrue(app.texts().toString(), app.texts().contains("王小明      13800000011"));
        assertTrue(app.texts().toString(), app.texts().contains("北京市北京市东城区朝阳路1号"));
    }

    @Test
    public void aPickedAddressEditedInTheListGoesBackEditedWithCode10() throws Exception {
        app = paperInvoice();
        Activity invoice = app.current;
        // Opens the list with request code 99.
        RouterUtils.goAddressList(invoice, 99); // as the invoice screen does once it has an address
        next(app);
        // Tapping the phone of the existing address picks it, which also returns code 9.
        tap(app, "13800000001"); // picks 张伟's address
        assertEquals(9, returnTo(app, invoice));
        assertTrue(app.texts().toString(), app.texts().contains("张伟      13800000001"));

        // Tapping the shown address opens the list again; it is built with a controller because
        // the edit screen pauses it.
        tap(app, "张伟      13800000001");
        ActivityController<? extends Activity> list = controlled(app);
        assertTrue(app.texts().toString(), app.texts().contains("当前地址"));
        app.click("编辑");
        // Pauses the list as the device does when the edit screen covers it.
        list.pause();
        next(app);
        assertTrue(app.texts().toString(), app.texts().contains("修改地址"));
        type(app, R.id.order_et_address_AddAddressActivity, "东城区某街2号");
        click(app, "保存");
        // The server's copy of address A1 is changed, and the edit screen has finished.
        assertEquals("东城区某街2号", StandInServer.query("$.addresses[consigneeId='A1'].address[0]"));
        assertTrue(app.current.isFinishing());

        // Resuming lets the list pick up the edit before back is pressed.
        list.resume();
        app.current = list.get();
        settle(app);
        // Back from the list after an edit returns code 10 rather than 9.
        app.current.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals(10, returnTo(app, invoice));
        assertTrue(app.texts().toString(), app.texts().contains("北京市北京市东城区东城区某街2号"));
        // The list's controller is closed separately, since the driver did not create it.
        list.close();
    }

    @Test
    public void deletingTheLastAddressLeavesThePaperInvoiceWithoutOne() throws Exception {
        app = paperInvoice();
        Activity invoice = app.current;
        RouterUtils.goAddressList(invoice, 99);
        next(app);

        click(app, "删除");
        // The first click asks; the second confirms.
        click(app, "删除"); // the confirmation's button

        assertTrue(((List<?>) StandInServer.query("$.addresses[consigneeId='A1']")).isEmpty());
        // Deleting the last address leaves "1" stored under "flag".
        assertEquals("1", BaseSp.getInstance().getValueForKey("flag"));
        app.current.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back from the emptied list returns 10, and the invoice shows its add prompt again.
        assertEquals(10, returnTo(app, invoice));
        assertTrue(app.texts().toString(), app.texts().contains("请添加收货地址"));
    }

    /** 张伟 applies for a paper invoice for his paid 2026 order. */
    private static AppDriver paperInvoice() throws Exception {
        AppDriver app = home(StandInServer.STUDENT_STUDYING, "张伟");
        // Starts the invoice screen for a paid order; next follows the activity it started.
        RouterUtils.goApplyInvoice("P202600000001", "1");
        next(app);
        assertEquals(ApplyInvoiceActivity.class, app.current.getClass());
        // tap returns the driver, so the driver is left on the paper tab.
        return tap(app, "纸质发票");
    }

    /**
     * Sets the text directly, with no keystrokes.
     */
    private static void type(AppDriver app, int id, String text) {
        ((TextView) app.current.findViewById(id)).setText(text);
    }

    /** Hands the finished current screen's result to the screen that started it, as the system does; returns the code. */
    private static int returnTo(AppDriver app, Activity caller) {
        // Requires the current screen to be finishing, then reads its result code and intent
        // through its shadow.
        Activity done = app.current;
        assertTrue(done.getClass().getSimpleName() + " did not finish", done.isFinishing());
        int code = shadowOf(done).getResultCode();
        // The finished screen's own intent is passed as the one that started it, so the caller's
        // shadow can match the request.
        shadowOf(caller).receiveResult(done.getIntent(), code, shadowOf(done).getResultIntent());
        app.current = caller;
        settle(app);
        return code;
    }

    /** Builds the screen the app started last with a controller, so that it can be paused and resumed as the device does. */
    private static ActivityController<? extends Activity> controlled(AppDriver app) throws ClassNotFoundException {
        // Takes the start the app queued last and builds that activity class through setup, so it
        // is created and resumed.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        app.current = c.get();
        settle(app);
        return c;
    }
}
