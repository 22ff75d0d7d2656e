/*
 * A process-wide stream of Profile objects: publish pushes into a static PublishSubject, and
 * subscribers see only profiles published after they subscribe.
 */
package co.melvono.datinglibrary.util2;

import co.melvono.datinglibrary.data.greendao.Profile;

import rx.Observable;
import rx.subjects.PublishSubject;

public class ProfileBus {

    public static final PublishSubject<Profile> subject = PublishSubject.create();

    public static void publish(Profile event) {
        subject.onNext(event);
    }

    public static Observable<Profile> getProfiles() {
        return subject;
    }
}
