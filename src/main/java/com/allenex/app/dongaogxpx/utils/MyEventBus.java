/*
 * Process-wide RxJava subject: any code may post objects, and subscribers receive only later
 * posts.
 */
package com.allenex.app.dongaogxpx.utils;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class MyEventBus {
    public static final Subject<Object> sub = PublishSubject.create().toSerialized();
}
