package app.settings.debounce;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * Items published to subscribers; while nobody listens they wait in pending, and AlertManager hands
 * them over when one subscribes.
 */
public class ObservableQueue<T> {
    public final Subject<T, T> subject = PublishSubject.create();
    public final Queue<T> pending = new ConcurrentLinkedQueue<>();
    public final boolean allowMultipleSubscribers;

    public ObservableQueue(final boolean allowMultipleSubscribers) {
        this.allowMultipleSubscribers = allowMultipleSubscribers;
    }

    /**
     * An item that says whether it is kept when the queue is handed over to a new subscriber.
     */
    public interface QueueItem {
        boolean isFatal();
    }
}
