package com.allenex.lib.order_module;

import static com.allenex.lib.order_module.OrderApp.settle;
import static com.allenex.lib.order_module.OrderApp.click;
import static com.allenex.lib.order_module.OrderApp.home;
import static com.allenex.lib.order_module.OrderApp.next;
import static com.allenex.lib.order_module.OrderApp.param;
import static com.allenex.lib.order_module.OrderApp.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.allenex.app.dongaogxpx.CELoginEnterActivity;
import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.play_module.FreeCoursePlayActivity;
import com.allenex.stubs.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Course centre by year, course detail with its lessons and free preview, and placing an order. */
@RunWith(RobolectricTestRunner.class)
public class CourseCentreTest {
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
    public void courseCentreListsTheGoodsOfTheYearPicked() throws Exception {
        app = home(StandInServer.STUDENT_STUDYING, "张伟");
        tap(app, "精品课程");
        next(app);
        assertEquals(CourseCenterActivity.class, app.current.getClass());
        List<String> texts = app.texts();
        // The current year is preselected, and only its goods are listed.
        assertTrue(texts.toString(), texts.contains("2026年") && texts.contains("2026年度会计继续教育(24学分)")
                && texts.contains("2026年度公需科目(免费)"));
        assertFalse(texts.contains("2025年度会计继续教育(24学分)"));

        // Tapping the shown year opens the year choice, and tapping 2025 picks it.
        tap(app, "2026年");
        tap(app, "2025年");

        // The list was reloaded with year 2025 as a request parameter.
        assertEquals("2025", param("listPartnerPeriodGoodsApp", "year"));
        texts = app.texts();
        assertTrue(texts.toString(), texts.contains("2025年度会计继续教育(24学分)"));
        assertFalse(texts.contains("2026年度公需科目(免费)"));
    }

    @Test
    public void detailShowsInfoAndLessonsAndFreePreviewOpensTheLesson() throws Exception {
        app = home(StandInServer.STUDENT_STUDYING, "张伟");
        RouterUtils.goCourseCenterDetail("7102");
        next(app);
        assertEquals(CourseCenterDetailActivity.class, app.current.getClass());
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("2026年度公需科目(免费)",
                "适用人群：北京市在职会计人员", "会计职业道德与法律责任", "数字化转型与财务共享", "532人已学")));
        WebView info = app.current.findViewById(R.id.order_wv_courseinfo);
        // The course info goes into the WebView through loadDataWithBaseURL, whose data the shadow
        // keeps.
        assertTrue(shadowOf(info).getLastLoadDataWithBaseURL().data.contains("会计职业道德与法律责任"));

        tap(app, "课程列表");
        // "试听" starts the free preview; settle lets the click run before next follows the started
        // activity.
        app.click("试听");
        settle(app);
        next(app);

        assertEquals(FreeCoursePlayActivity.class, app.current.getClass());
        // The course is passed as a JSON string extra and the lesson as an index into its detail
        // list; a missing "position" would give -1 and make the lookup throw.
        JSONObject bean = JSON.parseObject(app.current.getIntent().getStringExtra("freeCourseBean"));
        int position = app.current.getIntent().getIntExtra("position", -1);
        assertEquals("CW1001", bean.getJSONArray("partnerPeriodGoodsDetailList").getJSONObject(position).getString("cwId"));
    }

    @Test
    public void aBoughtCourseIsNotOrderedAgain() throws Exception {
        app = home(StandInServer.STUDENT_STUDYING, "张伟");
        // This student already bought 7101, so buying is refused locally before any buy request.
        RouterUtils.goCourseCenterDetail("7101");
        next(app);

        click(app, "立即购买");

        assertEquals("当前课程已购买", ShadowToast.getTextOfLatestToast());
        assertNull(StandInServer.lastRequest("payBank/buy"));
    }

    @Test
    public void aFreeCourseOpensWithoutPayment() throws Exception {
        app = home(StandInServer.STUDENT_STUDYING, "张伟");
        RouterUtils.goCourseCenter("1", "");
        next(app);

        // Row 1 is the free course 7102, as its order entry shows below.
        tapBuy(app, 1);

        assertEquals("开课成功，快去学习吧", ShadowToast.getTextOfLatestToast());
        // Opening a free course starts no payment screen.
        assertFalse(app.follow());
        String orders = JSON.toJSONString(StandInServer.orders(StandInServer.STUDENT_STUDYING));
        // The new order is the student's third entry, and it is marked paid with "1".
        assertEquals("1", JSON.parseArray(orders).getJSONObject(2).getString("payStatus"));
        assertTrue(orders, JSON.parseArray(orders).getJSONObject(2).toJSONString().contains("\"goodId\":\"7102\""));
    }

    @Test
    public void aRefusedOrderShowsTheServersReason() throws Exception {
        app = home(StandInServer.STUDENT_NOT_BOUGHT, "王芳");
        RouterUtils.goCourseCenter("1", "");
        next(app);
        // The price is changed on the server after the list was loaded, so the server refuses the
        // order with its reason.
        StandInServer.set("$.goods[goodId='7201'].goodsPrice", "95.00");

        tapBuy(app, 0);

        assertEquals("商品价格已变更，请刷新后重新购买", ShadowToast.getTextOfLatestToast());
        assertFalse(app.follow());
        // The refusal leaves the student with no orders.
        assertEquals(0, StandInServer.orders(StandInServer.STUDENT_NOT_BOUGHT).size());
    }

    @Test
    public void buyingLoggedOutAsksToLogInFirst() throws Exception {
        // a guest who picked the unit, as the unit list (RecyclerViewAdapter) stores it
        com.allenex.app.dongaogxpx.spfs.SharedPrefHelper.getInstance().setPartnerId("201");
        // Home is opened for a guest, with no login, using the "home" flag extra.
        app = OrderApp.open(new AppDriver(), new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.allenex.app.dongaogxpx.CEHomeActivity.class).putExtra("flag", "home"));
        RouterUtils.goCourseCenter("1", "");
        next(app);

        tapBuy(app, 0);

        // A guest's buy opens the login screen and sends no buy request.
        assertTrue(app.follow());
        assertEquals(CELoginEnterActivity.class, app.current.getClass());
        assertNull(StandInServer.lastRequest("payBank/buy"));
    }

    /** The "购买" of the row'th course (every row has one). */
    private static void tapBuy(AppDriver app, int row) {
        // getChildAt counts only laid-out rows, so the row must be on screen.
        androidx.recyclerview.widget.RecyclerView list = app.current.findViewById(R.id.order_coursecenter_rv);
        list.getChildAt(row).findViewById(R.id.order_coursecenter_tv_buy).performClick();
        settle(app);
    }
}
