/*
 * Contract for a two-way value link: values are set in and observed out.
 */
package co.melvono.datinglibrary.events;

import rx.Observable;

public interface ValueBinding<T> {
    void setValue(T val);
    Observable<T> observe();
}
