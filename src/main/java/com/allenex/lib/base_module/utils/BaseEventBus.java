package com.allenex.lib.base_module.utils;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event stream shared by all modules. Events are plain objects ("init", "refreshFinish",
 * Integer codes, lists, beans); subscribers filter with ofType. Serialized, so any thread may
 * post; subscribers only get events posted after they subscribe.
 */
public class BaseEventBus {

    public static final Subject<Object> sub = PublishSubject.create().toSerialized();

    private BaseEventBus() {
    }
}
