/*
 * Routes alerts to one listener through an ObservableQueue held by a lazily created shared
 * instance. enqueue pushes an alert straight into the queue's subject when something observes it,
 * and otherwise parks it in the pending list. subscribe attaches a subscriber that receives alerts
 * on the Android main thread, then drains the pending list into the subject.
 */
package app.alert2;

import rx.Subscriber;
import rx.Scheduler;
import app.settings.debounce.ObservableQueue;
import rx.subjects.PublishSubject;

public final class AlertManager {
    public static AlertManager instance;
    public ObservableQueue<BaseAlert> queue;

    public AlertManager() {
        this.queue = new ObservableQueue<>(false);
    }

    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static AlertManager getInstance() {
        if (AlertManager.instance == null) {
            AlertManager.instance = new AlertManager();
        }
        return AlertManager.instance;
    }

    public void enqueue(final BaseAlert e) {
        final ObservableQueue<BaseAlert> queue = this.queue;
        if (queue.subject.hasObservers()) {
            queue.subject.onNext(e);
        } else {
            queue.pending.add(e);
        }
    }

    public void subscribe(final Subscriber<? super BaseAlert> subs) {
        final ObservableQueue<BaseAlert> queue = this.queue;
        final Scheduler scheduler = rx.android.schedulers.AndroidSchedulers.mainThread();
        // When the queue allows a single subscriber and one is already attached, the new
        // subscriber is neither attached nor given the pending alerts.
        if (queue.allowMultipleSubscribers || !queue.subject.hasObservers()) {
            queue.subject.observeOn(scheduler).subscribe(subs);
            // hand over what was queued while nobody listened; queue items reporting false are dropped
            if (queue.subject.hasObservers()) {
                while (true) {
                    final Object item = queue.pending.poll();
                    if (item == null) {
                        return;
                    }
                    if (item instanceof ObservableQueue.QueueItem) {
                        if (((ObservableQueue.QueueItem) item).isFatal()) {
                            ((PublishSubject) queue.subject).onNext(item);
                        }
                        continue;
                    }
                    ((PublishSubject) queue.subject).onNext(item);
                }
            }
        }
    }
}
