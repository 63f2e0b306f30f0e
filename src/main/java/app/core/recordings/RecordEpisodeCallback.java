package app.core.recordings;

import com.itv.tv.platform.R;

/** An episode's recording was scheduled (a future episode) or started (one on now). */
public final class RecordEpisodeCallback extends MessageAction {
    public RecordEpisodeCallback(RecordingOptionsView view, boolean isFuture) {
        super(view, isFuture ? R.string.recording_scheduled_text : R.string.recording_started_text);
    }
}
