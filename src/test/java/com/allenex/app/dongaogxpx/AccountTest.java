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

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void fresh() {
        StandInServer.reset();
    }

    @Test
    public void logsIn() throws Exception {
        AppDriver app = Login.as(StandInServer.STUDENT_STUDYING, "张伟");
        System.out.println("TEXTS " + app.texts());
        assertEquals(CEHomeActivity.class, app.current.getClass());
        assertTrue(SharedPrefHelper.getInstance().isLogin());
    }
}
