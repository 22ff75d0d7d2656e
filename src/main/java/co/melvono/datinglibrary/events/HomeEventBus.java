/*
 * Delivers each published SwipeEvent to every current subscriber through one static PublishSubject
 * that publish and observe share; earlier events are not replayed.
 */
package co.melvono.datinglibrary.events;

import co.melvono.datinglibrary.ui.fragment.home.SwipeEvent;
import rx.Observable;
import rx.subjects.PublishSubject;

public class HomeEventBus {
    public static final PublishSubject<SwipeEvent> subject = PublishSubject.create();

    public static void publish(SwipeEvent event) {
        subject.onNext(event);
    }
    public static Observable<SwipeEvent> observe() {
        return subject;
    }
}
