package com.allenex.lib.exam_module;

import static org.junit.Assert.assertTrue;

import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.app.dongaogxpx.testing.Login;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.stubs.server.StandInServer;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** What the exam tests share: a logged-in seed student and the exam home opened by its route. */
final class Exams {
    private Exams() {
    }

    /** Logs the student in and opens the exam home as the home tab does (RouterUtils.goExam). */
    static AppDriver home(String idCard) throws Exception {
        Login.stored(idCard);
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
