/*
 * Handles a failed load of series recording options: the callback, if any, is told the action did
 * not succeed, and the handler shows the error with a retry that asks for the same content's
 * series options again.
 */
package app.core.recordings;

import com.symerex.client.connect.core.datasources.ContentData;

import rx.functions.Action1;

/** The series recording options could not be loaded: the error is shown with a retry. */
public final class SeriesRecordErrorAction implements Action1<Throwable> {
    public final RecordingActionHandler handler;
    public final ActionCallback callback;
    public final ContentData contentData;

    public SeriesRecordErrorAction(RecordingActionHandler handler, ActionCallback callback, ContentData contentData) {
        this.handler = handler;
        this.callback = callback;
        this.contentData = contentData;
    }

    @Override
    public void call(Throwable error) {
        // The callback is optional, so a null one is skipped and only the error is shown.
        if (callback != null) {
            callback.onActionComplete(false, 9);
        }
        handler.handleRecordingError(error, () -> handler.recordSeries(contentData, callback), null);
    }
}
