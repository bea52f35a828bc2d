package com.allenex.lib.arouter_module;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.utils.BaseEventBus;
import com.allenex.lib.base_module.utils.ToastUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * The application class (manifest android:name). It does the start-up work the modules rely on:
 * the router, the shared preferences (BaseSp), toasts, the crash hook, and — only once the user
 * has accepted the privacy agreement — the privacy-gated SDK set-up. getContext() returns this
 * instance, so callers may cast it back to BaseApplication to reach the module providers.
 */
public class BaseApplication extends Application {

    private static final String TAG = "BaseApplication";
    /**
     * Event the splash screen posts on BaseEventBus once the user accepted the privacy agreement.
     */
    private static final String EVENT_PRIVACY_INIT = "init";

    private static BaseApplication instance;

    private final AtomicBoolean privacyInitDone = new AtomicBoolean(false);
    private Disposable privacySubscription;

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (instance != null && instance.privacySubscription != null) {
            // A previous Application of this process (tests start one per test) stops listening.
            instance.privacySubscription.dispose();
        }
        instance = this;
        initRouter();
        BaseSp.getInstance().init(this);
        ToastUtils.init(this);
        installCrashHandler();
        installRxErrorHandler();
        // The player's tables (local database only, nothing collected): no consent needed.
        Providers.IVideoProvider video = getVideoProvider();
        if (video != null) {
            video.initDB(this);
        }
        // Registration only; nothing is collected before the user agrees.
        PushHelper.preInit(this);
        privacySubscription = BaseEventBus.sub.ofType(String.class)
                .filter(EVENT_PRIVACY_INIT::equals)
                .subscribe(event -> initAfterPrivacyAgreed(), throwable -> Log.e(TAG, "privacy init", throwable));
        // Later launches: the agreement was given before, so set up at once.
        if (MyPreferences.getInstance(this).isAgreePrivacyAgreement()) {
            initAfterPrivacyAgreed();
        }
    }

    private void initRouter() {
        if (isDebuggable()) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        try {
            ARouter.init(this);
        } catch (RuntimeException e) {
            Log.e(TAG, "ARouter init failed", e);
        }
    }

    /**
     * The SDK set-up that needs the user's consent (push channel registration). Runs once per
     * process.
     */
    private void initAfterPrivacyAgreed() {
        if (!privacyInitDone.compareAndSet(false, true)) {
            return;
        }
        PushHelper.init(this);
    }

    /**
     * On a crash the app provider resets its running state (downloads) first; then the previous
     * handler (the system's) takes over. Installed once per process.
     */
    private void installCrashHandler() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (!(current instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(current));
        }
    }

    private static final class CrashHandler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previous;

        CrashHandler(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            try {
                BaseApplication app = instance;
                Providers.IAppProvider provider = app == null ? null : app.getAppProvider();
                if (provider != null) {
                    provider.uncaughtException();
                }
            } catch (Throwable t) {
                Log.e(TAG, "uncaughtException hook failed", t);
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            } else {
                Process.killProcess(Process.myPid());
                System.exit(10);
            }
        }
    }

    /**
     * Errors that arrive after a request was disposed (screen closed) have nobody to go to;
     * they are logged instead of crashing the app.
     */
    private void installRxErrorHandler() {
        RxJavaPlugins.setErrorHandler(throwable -> {
            Throwable cause = throwable instanceof UndeliverableException ? throwable.getCause() : throwable;
            Log.w(TAG, "undeliverable Rx error", cause);
        });
    }

    private boolean isDebuggable() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public Providers.IAppProvider getAppProvider() {
        return provider(Providers.APP_PROVIDER, Providers.IAppProvider.class);
    }

    public Providers.IFaceProvider getFaceProvider() {
        return provider(Providers.FACE_PROVIDER, Providers.IFaceProvider.class);
    }

    public Providers.IExamProvider getExamProvider() {
        return provider(Providers.EXAM_PROVIDER, Providers.IExamProvider.class);
    }

    public Providers.IVideoProvider getVideoProvider() {
        return provider(Providers.VIDEO_PROVIDER, Providers.IVideoProvider.class);
    }

    /**
     * Looks a provider up by its route path (Providers constants). The lookup by interface
     * (navigation(Class)) is only a fallback: the providers are nested interfaces, whose binary
     * names ("Providers$IAppProvider") do not match the names the route index is keyed by.
     */
    private static <T> T provider(String path, Class<T> type) {
        Object found = ARouter.getInstance().build(path).navigation();
        if (type.isInstance(found)) {
            return type.cast(found);
        }
        return ARouter.getInstance().navigation(type);
    }
}
