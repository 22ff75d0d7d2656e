/*
 * Holds its own latest Integer, separate from IntegerStateBus, in a static BehaviorSubject that
 * replays it to new subscribers.
 */
package co.melvono.datinglibrary.events;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class IntegerStateRelay {
    public static final BehaviorSubject<Integer> subject = BehaviorSubject.create();

    public static void publish(Integer integer) { subject.onNext(integer); }
    public static Observable<Integer> observe() {
        return subject;
    }
}
