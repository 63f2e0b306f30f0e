/*
 * Passes a fetched recents list through unchanged while emitting TRUE on the manager's update
 * subject, so subscribers of getUpdates learn of the refresh; if the subject was never created
 * nothing is emitted.
 */
package app.recents;

import java.util.List;

import rx.functions.Func1;

import rx.subjects.PublishSubject;

/**
 * Recents Update Notifier
 *
 */
public final class RecentsChangeNotifier implements Func1 {

    public final RecentsManager manager;

    public RecentsChangeNotifier(RecentsManager manager) {
        this.manager = manager;
    }

    @Override
    public final Object call(Object list) {
        RecentsManager manager = this.manager;
        List list1 = (List) list;
        PublishSubject updates = manager.updates;
        if (updates != null) {
            Boolean value = Boolean.TRUE;
            updates.onNext(value);
        }
        return list1;
    }
}
