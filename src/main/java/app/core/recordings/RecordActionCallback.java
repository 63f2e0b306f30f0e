/*
 * When run, MessageAction shows the recording-deleted message; with a null view nothing shows.
 */
package app.core.recordings;

import com.itv.tv.platform.R;

/** A recording was deleted. */
public final class RecordActionCallback extends MessageAction {
    public RecordActionCallback(RecordingOptionsView view) {
        super(view, R.string.recording_deleted_text);
    }
}
