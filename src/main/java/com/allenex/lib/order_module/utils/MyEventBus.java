/*
 * One shared serialized PublishSubject; subscribers see only events posted after they subscribe.
 */
package com.allenex.lib.order_module.utils;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class MyEventBus {
    public static final Subject<Object> sub = PublishSubject.create().toSerialized();//订单相关
}
