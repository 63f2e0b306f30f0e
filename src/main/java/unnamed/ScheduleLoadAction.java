/*
 * Actions on a ScheduleLoader.Holder. Kind 0 starts loading: it builds an Observable from
 * ScheduleOnSubscribe and subscribes the holder's state to it on the io scheduler, so the work
 * runs off the calling thread. Kind 1 marks that state as loaded.
 */
package unnamed;

import app.client.base.main.core.recordings.ScheduleLoader;
import app.client.base.main.core.recordings.ScheduleOnSubscribe;

import rx.Observable;

import java.util.Objects;

import rx.schedulers.Schedulers;

public final class ScheduleLoadAction implements rx.functions.Action0 {
    // Selects which of the merged lambda bodies runs.
    public final int kind;
    public final Object target;

    @Override
    public final void call() {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            ((ScheduleLoader.Holder) this.target).state.loaded = true;
            return;
        }
        ScheduleLoader.Holder holder = (ScheduleLoader.Holder) this.target;
        Objects.requireNonNull(holder);
        Observable observable = Observable.create(new ScheduleOnSubscribe(holder));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(observable, "Observable.create(object\u2026         }\n            })");
        // subscribeOn runs the ScheduleOnSubscribe work on Schedulers.io(), and holder.state
        // receives the results on that thread.
        observable.subscribeOn(Schedulers.io()).subscribe(holder.state);
    }

    public ScheduleLoadAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
