/*
 * Two process-wide RxJava event channels. toSerialized allows any thread to emit, and a subscriber
 * only gets events sent after it subscribes.
 */
package com.allenex.lib.exam_module.utils;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class MyEventBus {
    public static final Subject<Object> sub = PublishSubject.create().toSerialized();
    public static final Subject<Object> subjectOfFace = PublishSubject.create().toSerialized();
}
