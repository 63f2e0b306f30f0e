package app.core.recordings;

import rx.functions.Action0;
import rx.functions.Action1;

/** The step before a recording is updated: it runs once a user is logged in. */
public final class RecordSetCallback<T> implements Action1<Action0> {
    public final RecordingOptionsView view;
    public final ActionCallback callback;

    public RecordSetCallback(RecordingOptionsView view, ActionCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void call(Action0 request) {
        view.requestAction(request);
    }
}
