/*
 * Runs once the series options have loaded: the loading indicator is hidden, then the request's
 * loader and the callback are handed to the view, which shows the options.
 */
package app.core.recordings;

import rx.functions.Action0;

/** The series recording options loaded: they are shown. */
public final class SeriesRecordSuccessAction implements Action0 {
    public final RecordingActionHandler handler;
    public final SeriesRecordRequest request;
    public final ActionCallback callback;

    public SeriesRecordSuccessAction(RecordingActionHandler handler, SeriesRecordRequest request, ActionCallback callback) {
        this.handler = handler;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void call() {
        handler.view.hideLoading();
        handler.view.showSeriesOptions(request.loader, callback);
    }
}
