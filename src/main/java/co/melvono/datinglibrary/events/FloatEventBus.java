/*
 * Broadcasts Float values through one shared static PublishSubject; subscribers miss anything
 * published before they subscribed.
 */
package co.melvono.datinglibrary.events;

import rx.Observable;
import rx.subjects.PublishSubject;

public class FloatEventBus {

    public static final PublishSubject<Float> subject = PublishSubject.create();

    public static void publish(Float f) { subject.onNext(f); }
    public static Observable<Float> observe() {
        return subject;
    }
}
