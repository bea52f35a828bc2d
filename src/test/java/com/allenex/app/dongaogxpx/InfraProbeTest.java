package com.allenex.app.dongaogxpx;

import static org.junit.Assert.*;

import com.allenex.lib.arouter_module.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InfraProbeTest {
    @Test
    public void appStarts() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        System.out.println("app provider: " + ((BaseApplication) BaseApplication.getContext()).getAppProvider());
        System.out.println("exam provider: " + ((BaseApplication) BaseApplication.getContext()).getExamProvider());
        System.out.println("R string: " + RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
