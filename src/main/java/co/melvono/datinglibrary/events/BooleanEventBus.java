/*
 * Process-wide broadcast of Boolean values through one static PublishSubject; subscribers receive
 * only values published after subscribing.
 */
package co.melvono.datinglibrary.events;

import rx.Observable;
import rx.subjects.PublishSubject;

public class BooleanEventBus {

    public static final PublishSubject<Boolean> subject = PublishSubject.create();

    public static void publish(Boolean b) { subject.onNext(b); }
    public static Observable<Boolean> observe() {
        return subject;
    }

}
