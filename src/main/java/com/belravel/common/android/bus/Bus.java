package com.belravel.common.android.bus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.ReplaySubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Typed event bus: subscribers observe the events of one class.
 */
public class Bus {

    private static Bus bus;
    private static Bus stickyBus;

    private final Subject<Object, Object> subject;

    private Bus(boolean sticky) {
        subject = new SerializedSubject<>(sticky ? ReplaySubject.create() : PublishSubject.create());
    }

    /** The shared bus; a sticky bus replays earlier events to new subscribers. */
    public static synchronized Bus getBus(boolean sticky) {
        if (sticky) {
            if (stickyBus == null) {
                stickyBus = new Bus(true);
            }
            return stickyBus;
        }
        if (bus == null) {
            bus = new Bus(false);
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
