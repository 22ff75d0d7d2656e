/*
 * Broadcasts String values through one shared static PublishSubject; subscribers get only values
 * published after subscribing.
 */
package co.melvono.datinglibrary.events;

import rx.Observable;
import rx.subjects.PublishSubject;

public class StringEventBus {

    public static final PublishSubject<String> subject = PublishSubject.create();

    public static void publish(String s) { subject.onNext(s); }
    public static Observable<String> observe() {
        return subject;
    }
}
