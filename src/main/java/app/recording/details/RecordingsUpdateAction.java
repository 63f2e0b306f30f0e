package app.recording.details;

import rx.functions.Action1;

/**
 * Marks the series recording screen's lists as stale when the recordings change, so the screen
 * reloads them when it is next shown.
 */
public final class RecordingsUpdateAction implements Action1<Object> {
    public final RecordingDetailsFragment fragment;

    public RecordingsUpdateAction(RecordingDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object change) {
        if (fragment.model != null) {
            fragment.model.needsRefresh = true;
        }
    }
}
