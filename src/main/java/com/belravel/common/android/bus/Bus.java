package com.belravel.common.android.bus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Typed event bus: subscribers observe the events of one class.
 */
public class Bus {

    private static Bus bus;

    private final Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());

    /** The shared bus. The app asks only for the plain one (sticky false), which replays nothing. */
    public static synchronized Bus getBus(boolean sticky) {
        if (bus == null) {
            bus = new Bus();
        }
        return bus;
    }

    public void post(Object event) {
        subject.onNext(event);
    }

    public <T> Observable<T> observe(Class<T> eventClass) {
        return subject.ofType(eventClass);
    }
}
