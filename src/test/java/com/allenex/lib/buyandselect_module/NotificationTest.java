/*
 * Drives the app from the home page's message icon to the message list and then into one message's
 * detail screen. It checks the titles the list shows, the text and link span of the detail body,
 * and which messages the server recorded as read. The server starts once per class and is reset
 * before each test, so the seeded messages and the student's read list start over every time. Each
 * test gets its own driver, which is closed afterwards.
 */
package com.allenex.lib.buyandselect_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.widget.TextView;

import com.allenex.app.dongaogxpx.R;
import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.app.dongaogxpx.testing.Login;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.buyandselect_module.util.AutolinkSpan;
import com.allenex.stubs.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Notifications from the home page's message icon: the list, then a message's detail. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own driver, and close()
     * releases it.
     */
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

    @Test
    public void aMessageIsListedThenReadInFull() throws Exception {
        Login.stored(StandInServer.STUDENT_STUDYING);
        AppDriver app = driver;
        RouterUtils.goHome("home");
        app.follow();
        // The home screen fills in after its requests return, so the looper runs before the
        // message icon is looked up and tapped.
        app.run(1500);
        app.current.findViewById(R.id.ce_app_home_message_CeHomeFragment).performClick();
        // The tap must start a screen for follow() to move to; a false here means the icon opened
        // nothing.
        assertTrue(app.follow());
        app.run(1000);
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("订单支付成功", "2026年度学习提醒")));

        app.click("2026年度学习提醒").run(300);
        assertTrue(app.follow());
        app.run(1000);
        assertEquals(MsgDetailActivity.class, app.current.getClass());
        TextView body = app.current.findViewById(com.allenex.lib.buyandselect_module.R.id.buyandselect_tv_msgdetail_contant);
        Spanned text = (Spanned) body.getText();
        assertTrue(text.toString(), text.toString().endsWith("详见学习指南：http://static.cdn.example/doc/guide.pdf"));
        // Exactly one AutolinkSpan must cover the text, and it must carry the guide's URL, so the
        // link in the body can be tapped.
        AutolinkSpan[] links = text.getSpans(0, text.length(), AutolinkSpan.class);
        assertEquals(1, links.length);
        assertEquals("http://static.cdn.example/doc/guide.pdf", links[0].getURL());
        // Only opening the detail marks a message as read, so the student's record must hold
        // exactly the list [m1].
        assertEquals(Arrays.asList("m1"), StandInServer.student(StandInServer.STUDENT_STUDYING).get("readMessages"));
    }
}
