package app.movie.details;

import rx.functions.Action1;

/**
 * When the recordings change, the recording details screen binds its buttons again (its record
 * button follows the recording's new state).
 */
public final class RecordingsSubscriber implements Action1<Object> {
    public final RecordingDetailsFragment fragment;

    public RecordingsSubscriber(RecordingDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object change) {
        if (fragment.getView() != null && fragment.contentData != null && fragment.playButton != null) {
            fragment.handler.post(() -> RecordingDetailsFragment.bindRecordingDetails(fragment));
        }
    }
}
