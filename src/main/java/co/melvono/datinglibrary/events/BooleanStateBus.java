/*
 * Package-private holder of the latest Boolean in a static BehaviorSubject, which replays the
 * latest published value to each new subscriber.
 */
package co.melvono.datinglibrary.events;

import rx.Observable;
import rx.subjects.BehaviorSubject;

class BooleanStateBus {

    public static final BehaviorSubject<Boolean> subject = BehaviorSubject.create();

    public static void publish(Boolean value) { subject.onNext(value); }
    public static Observable<Boolean> observe() {
        return subject;
    }
}
