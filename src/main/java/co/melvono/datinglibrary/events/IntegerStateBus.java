/*
 * Keeps the last published Integer in a static BehaviorSubject, so observe() replays it to each
 * new subscriber before later values.
 */
package co.melvono.datinglibrary.events;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class IntegerStateBus {

    public static final BehaviorSubject<Integer> subject = BehaviorSubject.create();

    public static void publish(Integer integer) { subject.onNext(integer); }
    public static Observable<Integer> observe() {
        return subject;
    }
}
