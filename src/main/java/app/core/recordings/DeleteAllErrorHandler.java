package app.core.recordings;

import com.itv.tv.platform.R;

import rx.functions.Action1;

/**
 * A delete-all that failed as a whole: the progress goes, the error is shown and the caller is told
 * nothing changed.
 */
public final class DeleteAllErrorHandler implements Action1<Throwable> {
    public final RecordingActionHandler handler;
    public final SeriesEpisodes series;
    public final ActionCallback callback;

    public DeleteAllErrorHandler(RecordingActionHandler handler, SeriesEpisodes series, ActionCallback callback) {
        this.handler = handler;
        this.series = series;
        this.callback = callback;
    }

    @Override
    public void call(Throwable error) {
        RecordingOptionsView view = handler.view;
        if (view != null) {
            view.hideDeleteProgress();
            view.showMessage(view.dictionary.getString(R.string.delete_all_recordings_error_message));
        }
        if (callback != null) {
            callback.onActionComplete(false, 4);
        }
    }
}
