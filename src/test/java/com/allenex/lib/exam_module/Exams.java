package com.allenex.lib.exam_module;

import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.allenex.app.dongaogxpx.bean.CESecendUser;
import com.allenex.app.dongaogxpx.bean.YearInfo;
import com.allenex.app.dongaogxpx.http.CELoginEnterApiService;
import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;
import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.stubs.server.StandInServer;

import java.util.HashMap;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import java.util.Map;

/** What the exam tests share: a logged-in seed student and the exam home opened by its route. */
final class Exams {
    private Exams() {
    }

    /** Logs the student in through the app's login service and stores the answer as CELoginEnterActivity.getSecondLogin does. */
    static void login(String idCard) {
        Map<String, Object> s = StandInServer.student(idCard);
        Map<String, String> params = new HashMap<>();
        params.put("partnerId", String.valueOf(s.get("partnerId")));
        params.put("loginParamA", idCard);
        params.put("loginParamB", String.valueOf(s.get("name")));
        params.put("loginType", "2");
        CESecendUser user = OkHttpUtils.getRetrofit().create(CELoginEnterApiService.class).secondLogin(params)
                .blockingFirst().getBody();
        SharedPrefHelper sp = SharedPrefHelper.getInstance();
        sp.setPartnerName(user.getPartnerName());
        sp.setPartnerId(user.getPartnerId());
        sp.setAccessToken(user.getMobileAccessToken());
        sp.setIsLogin(true);
        sp.setUserId(user.getUserID());
        sp.setLoginUsername(user.getUserCode());
        sp.setYearList(user.getYearList());
        for (YearInfo y : JSON.parseArray(user.getYearList(), YearInfo.class)) {
            if (user.getCurrentYear().equals(y.getYearName())) {
                sp.setCurYear(JSON.toJSONString(y));
            }
        }
        sp.setLoginUserCode(user.getUserCode());
        sp.setCurrentYear(user.getCurrentYear());
    }

    /** Logs the student in and opens the exam home as the home tab does (RouterUtils.goExam). */
    static AppDriver home(String idCard) throws Exception {
        login(idCard);
        AppDriver app = new AppDriver();
        RouterUtils.goExam();
        assertTrue("the exam route opened nothing", app.follow());
        settle(app);
        return app;
    }

    /** Taps the exam card's formal ("开始考试") or simulation ("模拟考试") button. */
    static void start(AppDriver app, boolean formal) {
        app.current.findViewById(formal ? R.id.exam_tv_button1_MyExamLayout : R.id.exam_tv_button2_MyExamLayout).performClick();
        settle(app);
    }

    /** Lets the app run until no request of it has been under way for 250 ms of wall time (at most 20 s). */
    static AppDriver settle(AppDriver app) {
        Dispatcher calls = ((OkHttpClient) OkHttpUtils.getRetrofit().callFactory()).dispatcher();
        long start = System.currentTimeMillis();
        long lastBusy = start;
        while (System.currentTimeMillis() - lastBusy < 250 && System.currentTimeMillis() - start < 20000) {
            app.run(50);
            if (calls.runningCallsCount() + calls.queuedCallsCount() > 0) {
                lastBusy = System.currentTimeMillis();
            }
        }
        return app.run(300);
    }
}
