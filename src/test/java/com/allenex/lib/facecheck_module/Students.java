package com.allenex.lib.facecheck_module;

import com.allenex.app.dongaogxpx.R;
import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.app.dongaogxpx.testing.Login;
import com.allenex.stubs.server.StandInServer;

/** Seed student 刘洋 (partner 301: phone binding, real-name check and face matches required) logged in. */
public final class Students {
    public static final String LIU = StandInServer.STUDENT_FACE_CHECK;

    private Students() {
    }

    /** Sets 刘洋's phone binding and real-name state ("0" not done, "1" passed, "2" in review, "3" failed). */
    public static void liu(String faceFlag) {
        StandInServer.set("$.students[userId='20004'].faceFlag", faceFlag);
        StandInServer.set("$.students[userId='20004'].phoneFlag", "1");
        StandInServer.set("$.students[userId='20004'].mobilephone", "13800000004");
    }

    /** Logs 刘洋 in through the login screen and lands on the home screen. */
    public static AppDriver login() throws Exception {
        return Login.as(LIU, "刘洋");
    }

    /** The study tab of the home screen. */
    public static AppDriver studyTab(AppDriver app) {
        app.current.findViewById(R.id.app_ll_study_HomeActivity).performClick();
        app.run(2000);
        return app;
    }
}
