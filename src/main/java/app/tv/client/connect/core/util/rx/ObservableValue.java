package app.tv.client.connect.core.util.rx;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * A value that can be read now, and observed: each subscriber gets the current value, then each
 * change.
 */
public class ObservableValue<T> {
    public volatile T value;
    private final BehaviorSubject<T> subject;
    public final Observable<T> observable;

    public ObservableValue(T initial) {
        value = initial;
        subject = BehaviorSubject.create(initial);
        observable = subject.asObservable();
    }

    /** Sets the value; observers are told only when it changes. */
    public void set(T newValue) {
        boolean changed = value == null ? newValue != null : !value.equals(newValue);
        value = newValue;
        if (changed) {
            subject.onNext(newValue);
        }
    }
}
