package app.core.recordings;

import com.itv.tv.platform.R;

/** A movie's recording was scheduled (a future showing) or started (one on now). */
public final class RecordMovieCallback extends MessageAction {
    public RecordMovieCallback(RecordingOptionsView view, boolean isFuture) {
        super(view, isFuture ? R.string.recording_scheduled_text : R.string.recording_started_text);
    }
}
