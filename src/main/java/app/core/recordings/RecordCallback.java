/*
 * When run, MessageAction shows the recording-set message; with a null view nothing shows.
 */
package app.core.recordings;

import com.itv.tv.platform.R;

/** A recording was set. */
public final class RecordCallback extends MessageAction {
    public RecordCallback(RecordingOptionsView view) {
        super(view, R.string.recording_set_text);
    }
}
