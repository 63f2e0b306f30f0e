/*
 * When run, MessageAction shows the recording-updated message; with a null view nothing shows.
 */
package app.core.recordings;

import com.itv.tv.platform.R;

/** A recording's options were updated. */
public final class RecordOptionsCallback extends MessageAction {
    public RecordOptionsCallback(RecordingOptionsView view) {
        super(view, R.string.recording_updated_text);
    }
}
