/*
 * Keeps a local and a remote ValueBinding in step. The first distinct local value is pushed to
 * remote. After that, whenever the latest local and remote values differ, the remote value is
 * written into local, so remote wins. Every write runs as a Task on the given scheduler, and
 * unsubscribing the returned Subscription stops the syncing.
 */
package co.melvono.datinglibrary.util2;

import co.melvono.datinglibrary.events.ValueBinding;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.observables.ConnectableObservable;
import rx.subscriptions.CompositeSubscription;

public class SubscriptionMerger {

    public static <T> Subscription syncLatestChanges(
            final ValueBinding<T> local,
            final ValueBinding<T> remote,
            final Scheduler scheduler) {

        // publish() shares one upstream subscription to local between the first-value task and
        // combineLatest, and nothing is emitted until connect() is called.
        ConnectableObservable<T> localObservable = local.observe()
                .distinctUntilChanged()
                .publish();

        ConnectableObservable<Task> initRemoteTask = localObservable
                .take(1)
                .map(new Func1<T, Task>() {
                    @Override
                    public Task call(final T t) {
                        return new Task() {
                            @Override
                            public void run() {
                                remote.setValue(t);
                            }
                        } ;
                    }
                })
                .publish();

        // Remote values are dropped until the first-value task emits, so stale remote state cannot
        // overwrite local before local has been pushed. Example: local emits A, so remote is set
        // to A; remote then emits A, and the pair (A, A) gives NO_OP. If remote later emits B, the
        // pair (A, B) sets local to B, local emits B, and (B, B) gives NO_OP.
        Observable<Task> remoteTask = Observable.combineLatest(
                localObservable,
                remote.observe().skipUntil(initRemoteTask),
                new Func2<T, T, Task>() {
                    @Override
                    public Task call(final T t, final T t2) {
                        if (!java.util.Objects.equals(t, t2)) {
                            return new Task() {
                                @Override
                                public void run() {
                                    local.setValue(t2);
                                }
                            };
                        } else {
                            return Task.NO_OP;
                        }
                    }
                });

        CompositeSubscription subscription = new CompositeSubscription();
        subscription.add(
                Observable.merge(initRemoteTask, remoteTask)
                        .observeOn(scheduler)
                        .subscribe(new Action1<Task>() {
                            @Override
                            public void call(final Task task) {
                                task.run();
                            }
                        }));
        // The connection order matters. The merged subscriber is already in place, and
        // initRemoteTask is connected before localObservable so its take(1) is listening when
        // local's first value arrives.
        subscription.add(initRemoteTask.connect());
        subscription.add(localObservable.connect());

        return subscription;
    }

}
