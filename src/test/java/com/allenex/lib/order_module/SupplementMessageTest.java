package com.allenex.lib.order_module;

import static com.allenex.lib.order_module.OrderApp.click;
import static com.allenex.lib.order_module.OrderApp.home;
import static com.allenex.lib.order_module.OrderApp.next;
import static com.allenex.lib.order_module.OrderApp.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.lib.buyandselect_module.EditInfoActivity;
import com.allenex.stubs.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The study tab asks a student whose profile is incomplete to complete it first. */
@RunWith(RobolectricTestRunner.class)
public class SupplementMessageTest {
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
    public void anIncompleteProfileIsAskedForAndOpensTheProfileForm() throws Exception {
        app = home(StandInServer.STUDENT_NOT_SELECTED, "李娜");
        tap(app, "学习");
        assertTrue(app.texts().toString(), app.texts().contains("为了保障您的学习顺利进行\n请补充相关信息内容"));
        assertNull(StandInServer.lastRequest("courseware/listCourseware")); // courses wait for the profile

        // app.click alone is used here because next waits for the form the confirm button starts
        // and lets it load.
        app.click("确定");
        next(app);

        assertNull(app.dialog());
        assertEquals(EditInfoActivity.class, app.current.getClass());
        assertEquals("2", app.current.getIntent().getStringExtra("isMain"));
        // The form receives the profile as JSON in "bean" with isUpdateFinish 0, and isMain "2".
        assertEquals(0, JSON.parseObject(app.current.getIntent().getStringExtra("bean")).getIntValue("isUpdateFinish"));
        assertTrue(app.texts().toString(), app.texts().contains("李娜"));
    }
}
