package app.settings.debounce;

import rx.Subscriber;

/**
 * A subscriber to a stream of changes that takes only the values: completion and errors are
 * ignored unless a subclass handles them.
 */
public abstract class ChangeSubscriber extends Subscriber<Object> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(final Throwable e) {
    }
}
