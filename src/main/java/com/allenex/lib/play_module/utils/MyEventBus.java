package com.allenex.lib.play_module.utils;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event streams of the player screen. Serialized, so any thread may post; subscribers only get
 * events posted after they subscribe.
 * <ul>
 * <li>sub: String commands, "sync" forces the player to send its offline study logs.</li>
 * <li>subConnect: Integer codes, 44 = the network changed, pause playback.</li>
 * <li>subswitch: List ["switch", courseWareJson], play that courseware (posted by the controller
 * when a video ends and the list has a next one).</li>
 * </ul>
 */
public class MyEventBus {
    public static final Subject<Object> sub = PublishSubject.create().toSerialized();
    public static final Subject<Object> subConnect = PublishSubject.create().toSerialized();
    public static final Subject<Object> subswitch = PublishSubject.create().toSerialized();

    private MyEventBus() {
    }
}
