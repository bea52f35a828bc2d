package com.allenex.app.dongaogxpx.testing;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Robolectric keeps one class loader across tests while it makes a new Application for each, but the app keeps
 * its state in statics (ARouter's route tables and providers, singletons holding the first Application's
 * SharedPreferences, FileProvider's roots). Before each test's Application starts, this forgets them, as a fresh process would.
 */
public class AppStateResetPlugin implements TestEnvironmentLifecyclePlugin {
    /** Singletons that hold a Context, SharedPreferences, receivers or dialogs of an earlier Application. */
    private static final String[] SINGLETONS = {
            "com.allenex.app.dongaogxpx.spfs.SharedPrefHelper",
            "com.allenex.lib.download_module.utils.SharedPrefHelper",
            "com.allenex.lib.download_module.utils.AppContext",
            "com.allenex.lib.base_module.data.BaseSp",
            "com.allenex.lib.base_module.utils.ToastUtils",
            "com.allenex.lib.arouter_module.MyPreferences",
            "androidx.localbroadcastmanager.content.LocalBroadcastManager",
            // a dialog left showing by one test would swallow the next test's dialog
            "com.allenex.app.dongaogxpx.widget.dialogUtil.DialogManager",
            "com.allenex.lib.download_module.utils.DialogManager",
            "com.allenex.lib.play_module.utils.DialogManager",
            "com.allenex.lib.base_module.utils.DialogUtils",
            // the live room's Room database, opened on an earlier Application's files
            "com.allenex.lib.live_module.dao.AllenexDataBase",
    };

    /**
     * Double-tap guards keeping the last click's time (SystemClock, which a new test's clock starts before, or the wall
     * clock, which a quick earlier test leaves less than a second behind): a new test is a new process, where they are 0.
     */
    private static final String[] CLICK_GUARDS = {
            "com.allenex.lib.buyandselect_module.util.ClickUtil",
            "com.allenex.app.dongaogxpx.CELoginEnterActivity",
            "com.allenex.lib.base_module.utils.ButtonUtils",
    };

    @Override
    public void onSetupApplicationState() {
        // bindService reaches the app's own declared services as on a device (Room's multi-instance
        // invalidation service); otherwise Robolectric answers every bind with a null component.
        System.setProperty("robolectric.bindRealServices", "true");
        for (String name : CLICK_GUARDS) {
            try {
                for (Field f : Class.forName(name).getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                            && (f.getType() == long.class || f.getType() == int.class)) {
                        f.setAccessible(true);
                        f.set(null, f.getType() == long.class ? (Object) 0L : (Object) 0);
                    }
                }
            } catch (ClassNotFoundException | IllegalAccessException notInThisBuild) {
                // the class isn't part of the build
            }
        }
        stopLocalFileServers();
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            // the app's crash hook hands on to the handler it found; the JVM's own way (print it) instead of exiting
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
                System.err.print("Exception in thread \"" + t.getName() + "\" ");
                e.printStackTrace();
            });
        }
        try {
            ARouter.getInstance().destroy();
        } catch (RuntimeException neverInitialised) {
            // first test: nothing to forget
        }
        LogisticsCenter.suspend();
        for (String name : SINGLETONS) {
            forget(name);
        }
        try {
            // FileProvider keeps the roots it resolved against the first Application's data folder
            Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The providers ARouter made for the last test may hold a local file server (AppProviderImp's NanoHTTPD on
     * port 12335): a process ends with its sockets, so the next test's provider must find the port free.
     */
    private static void stopLocalFileServers() {
        try {
            Field f = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers");
            f.setAccessible(true);
            for (Object provider : ((java.util.Map<?, ?>) f.get(null)).values()) {
                for (Field server : provider.getClass().getDeclaredFields()) {
                    if (server.getType().getName().equals("com.allenex.app.core.util.NanoHTTPD")) {
                        server.setAccessible(true);
                        Object running = server.get(provider);
                        if (running != null) {
                            running.getClass().getMethod("stop").invoke(running);
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clears the class's static instance and what its instance keeps of the old Application. */
    private static void forget(String className) {
        try {
            Class<?> c = Class.forName(className);
            for (Class<?> k : new Class<?>[]{c, holder(c)}) {
                if (k == null) {
                    continue;
                }
                for (Field f : k.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) {
                        continue;
                    }
                    f.setAccessible(true);
                    Object v = f.get(null);
                    if (v != null && f.getType() == c && Modifier.isFinal(f.getModifiers())) {
                        clearContextFields(v);
                    } else if (!Modifier.isFinal(f.getModifiers()) && (f.getType() == c || holdsApp(f.getType()))) {
                        f.set(null, null);
                    }
                }
            }
        } catch (ClassNotFoundException | IllegalAccessException notInThisBuild) {
            // the class isn't part of the build
        }
    }

    private static Class<?> holder(Class<?> c) {
        for (Class<?> inner : c.getDeclaredClasses()) {
            if (inner.getSimpleName().endsWith("Holder")) {
                return inner;
            }
        }
        return null;
    }

    private static void clearContextFields(Object instance) throws IllegalAccessException {
        for (Field f : instance.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && holdsApp(f.getType())) {
                f.setAccessible(true);
                f.set(instance, null);
            }
        }
    }

    private static boolean holdsApp(Class<?> type) {
        return Context.class.isAssignableFrom(type) || SharedPreferences.class.isAssignableFrom(type)
                || android.app.Dialog.class.isAssignableFrom(type)
                || SharedPreferences.Editor.class.isAssignableFrom(type);
    }
}
