package app.core.recordings;

import rx.functions.Action0;
import rx.functions.Action1;

/** The step before the storage check of a recording: it runs once a user is logged in. */
public final class ActionOptionsCallback<T> implements Action1<Action0> {
    public final RecordingOptionsView view;
    public final ActionCallback callback;

    public ActionOptionsCallback(RecordingOptionsView view, ActionCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void call(Action0 request) {
        view.requestAction(request);
    }
}
