package app.alerts;

import rx.Observable;
import rx.functions.Func1;

/**
 * A poll whose alert handling failed ends quietly; the next tick polls again.
 */
public final class AlertErrorFallback implements Func1<Throwable, Observable<?>> {
    public static final AlertErrorFallback INSTANCE = new AlertErrorFallback();

    @Override
    public Observable<?> call(final Throwable throwable) {
        return Observable.empty();
    }
}
