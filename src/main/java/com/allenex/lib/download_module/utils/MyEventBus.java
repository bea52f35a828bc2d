package com.allenex.lib.download_module.utils;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Module-wide event stream ("delete" after a downloaded courseware was removed). toSerialized lets
 * several threads post in turn; subscribers only get events posted after they subscribe.
 */
public class MyEventBus {
    public static final Subject<Object> sub = PublishSubject.create().toSerialized();
}
