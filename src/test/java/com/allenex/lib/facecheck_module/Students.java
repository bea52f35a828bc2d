package com.allenex.lib.facecheck_module;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.allenex.app.dongaogxpx.R;
import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;
import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.stubs.server.StandInServer;

import org.robolectric.RuntimeEnvironment;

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

    /** Logs 刘洋 in through the login screen (organisation picked as its list does) and lands on the home screen. */
    public static AppDriver login() throws Exception {
        SharedPrefHelper.getInstance().setPartnerId("301");
        ARouter.getInstance().build("/login/login_activity").navigation();
        AppDriver app = new AppDriver();
        assertTrue(app.follow());
        ((EditText) app.current.findViewById(R.id.user_login_edt1)).setText(LIU);
        ((EditText) app.current.findViewById(R.id.user_login_edt2)).setText("刘洋");
        ((CheckBox) app.current.findViewById(R.id.app_cb_LoginActivity)).setChecked(true);
        app.current.findViewById(R.id.user_login_btn).performClick();
        for (int i = 0; i < 100 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            app.run(100);
        }
        assertTrue("login did not go on to the home screen", app.follow());
        app.run(2000);
        return app;
    }

    /** The study tab of the home screen. */
    public static AppDriver studyTab(AppDriver app) {
        app.current.findViewById(R.id.app_ll_study_HomeActivity).performClick();
        app.run(2000);
        return app;
    }
}
