package app.alerts;

import rx.Completable;
import rx.functions.Func1;

/**
 * Maps a failed poll step to a completed one, so polling goes on.
 */
public final class AlertMapper implements Func1<Throwable, Completable> {
    public static final AlertMapper INSTANCE = new AlertMapper();

    @Override
    public Completable call(final Throwable throwable) {
        return Completable.complete();
    }
}
