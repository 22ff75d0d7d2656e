/*
 * Delivers each published TabEvent to every current subscriber through one static PublishSubject
 * shared by publish and observe; nothing earlier is replayed.
 */
package co.melvono.datinglibrary.events;

import co.melvono.datinglibrary.ui.fragment.main.TabEvent;
import rx.Observable;
import rx.subjects.PublishSubject;

public class MainEventBus {
    public static final PublishSubject<TabEvent> subject = PublishSubject.create();

    public static void publish(TabEvent event) {
        subject.onNext(event);
    }
    public static Observable<TabEvent> observe() {
        return subject;
    }
}
