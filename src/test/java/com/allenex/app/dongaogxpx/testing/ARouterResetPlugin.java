package com.allenex.app.dongaogxpx.testing;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * ARouter keeps its state in statics, and Robolectric keeps one class loader across tests while it makes a new
 * Application for each: before each test's Application starts, forget the previous test's routes and providers.
 */
public class ARouterResetPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            ARouter.getInstance().destroy();
        } catch (RuntimeException neverInitialised) {
            // first test: nothing to forget
        }
        LogisticsCenter.suspend();
    }
}
