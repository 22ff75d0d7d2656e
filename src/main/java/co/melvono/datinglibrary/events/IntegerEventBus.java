/*
 * Broadcasts Integer values through one shared static PublishSubject; a subscriber sees only
 * values published after it subscribes.
 */
package co.melvono.datinglibrary.events;

import rx.Observable;
import rx.subjects.PublishSubject;

public class IntegerEventBus {
    public static final PublishSubject<Integer> subject = PublishSubject.create();

    public static void publish(Integer integer) {
        subject.onNext(integer);
    }
    public static Observable<Integer> observe() {
        return subject;
    }
}
