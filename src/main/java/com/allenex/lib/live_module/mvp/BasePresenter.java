/*
 * Base presenter that follows its host's Lifecycle as a LifecycleObserver. On create it keeps the
 * owner and, if the owner is an IView, holds it through a WeakReference; on destroy it drops that
 * view. Subclasses reach the view through getMvpView() and tie Rx streams to the stored owner
 * through bindLifecycle(). The presenter must be added as an observer of the owner's Lifecycle for
 * these callbacks to fire.
 */
package com.allenex.lib.live_module.mvp;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.allenex.lib.live_module.provider.RxLifecycleUtils;
import com.uber.autodispose.AutoDisposeConverter;

import java.lang.ref.WeakReference;

public class BasePresenter<V extends IView> implements IPresenter<V> {
    /**
     * Weak, so the presenter never keeps a destroyed activity or fragment alive. Null before
     * onCreate and after onDestroy.
     */
    private WeakReference<V>           v;
    protected LifecycleOwner lifecycleOwner;

    /**
     * 宿主实现了 IView 时关联为 view，并记录其生命周期
     *
     * @param owner ownerView
     */
    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // The cast is unchecked. An owner that is not an IView leaves the view unset, but its
        // lifecycle is still recorded.
        if (owner instanceof IView) {
            attachView((V) owner);
        }
        // Kept after onDestroy, so bindLifecycle keeps working with the same owner.
        this.lifecycleOwner = owner;

    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        detachView();
    }

    @Override
    public void onLifecycleChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

    }


    private void attachView(V v) {
        this.v = new WeakReference<>(v);
    }

    private void detachView() {
        if (v != null && v.get() != null) {
            v.clear();
        }
        v = null;
    }

    /**
     * Throws when nothing is attached or the view has been collected. Callers that may run after
     * destroy should check isViewAttached() first.
     */
    protected V getMvpView() {
        if (v == null || v.get() == null) {
            throw new IllegalStateException("v can not be null");
        }
        return v.get();
    }

    @Override
    public boolean isViewAttached() {
        return v != null && v.get() != null;
    }

    /**
     * Requires onCreate to have run first; before that lifecycleOwner is null and this throws
     * NullPointerException.
     */
    protected <T> AutoDisposeConverter<T> bindLifecycle() {
        if (lifecycleOwner == null) {
            throw new NullPointerException("lifecycleOwner == null");
        }
        return RxLifecycleUtils.bindLifecycle(lifecycleOwner);
    }
}
