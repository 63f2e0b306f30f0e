/*
 * A MessageAction showing the recording-updated text, with the post-roll kept on the action for
 * whoever reads it.
 */
package app.core.recordings;

import com.itv.tv.platform.R;

/** A recording's extra time was updated. */
public final class UpdateAction extends MessageAction {
    public final int postRoll;

    public UpdateAction(RecordingOptionsView view, int postRoll) {
        super(view, R.string.recording_updated_text);
        this.postRoll = postRoll;
    }
}
