package com.allenex.app.dongaogxpx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;
import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.app.dongaogxpx.testing.Login;
import com.allenex.stubs.server.StandInServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StudyTabTest {
    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void fresh() {
        StandInServer.reset();
    }

    @Test
    public void explore() throws Exception {
        AppDriver app = Login.as(StandInServer.STUDENT_STUDYING, "张伟");
        ShadowLog.stream = System.out;
        app.tap("学习").run(3000);
        System.out.println("TEXTS " + app.texts());
        for (java.util.Map<String,Object> r : StandInServer.requests()) System.out.println("REQ " + r.get("url") + " " + r.get("params") + " -> " + r.get("code") + " " + r.get("msg"));
        System.out.println("STARTED " + app.started());
    }
}
