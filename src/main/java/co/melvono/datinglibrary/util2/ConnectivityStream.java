/*
 * A process-wide connectivity stream: publish pushes a status into a shared BehaviorSubject, and
 * each new subscriber first receives the latest value.
 */
package co.melvono.datinglibrary.util2;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class ConnectivityStream {

    public static final BehaviorSubject<Boolean> connectivitySubject = BehaviorSubject.create();

    public static void publish(Boolean connectionStatus) {
        connectivitySubject.onNext(connectionStatus);
    }

    public static Observable<Boolean> asObservable() {
        return connectivitySubject;
    }

}
