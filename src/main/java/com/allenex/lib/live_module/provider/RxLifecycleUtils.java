package com.allenex.lib.live_module.provider;

import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * Ends a subscription with the lifecycle of a screen.
 */
public class RxLifecycleUtils {

    private RxLifecycleUtils() {
    }

    /**
     * For {@code observable.as(...)}: the subscription is disposed on the lifecycle event that
     * matches the one it was made in (made while created: on destroy, while started: on stop, ...).
     */
    public static <T> AutoDisposeConverter<T> bindLifecycle(LifecycleOwner lifecycleOwner) {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner));
    }
}
