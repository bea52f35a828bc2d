/*
 * Presenter contract driven by the host's Lifecycle. The annotations route ON_CREATE, ON_DESTROY
 * and every event through ON_ANY to these methods once the presenter is added as an observer.
 */
package com.allenex.lib.live_module.mvp;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Description：子类实现presenter ，需要继承{@link LifecycleObserver}
 * presenter 管理lifecycle需要{@link Lifecycle#addObserver(LifecycleObserver)}和{@link OnLifecycleEvent}联合使用 <br>
 */
public interface IPresenter<V extends IView> extends LifecycleObserver {


    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate(@NonNull LifecycleOwner owner);

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(@NonNull LifecycleOwner owner);


    /**
     * With ON_ANY this fires for every lifecycle event, including create and destroy, next to the
     * specific callbacks above.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    void onLifecycleChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event);

    /**
     * 判断Presenter是否连接view，false为没有（未关联或者被释放）
     */
    boolean isViewAttached();

}
