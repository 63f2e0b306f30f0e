package app.core.recordings;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.rest.data.Recording;

/**
 * Looks up the stored recording of a content item's programme.
 */
public class RecordingQuery {

    /** The recording found. */
    public static class Result {
        public final String recordingId;

        public Result(String recordingId) {
            this.recordingId = recordingId;
        }
    }

    public final ContentData content;
    public final RecordingManager manager;

    public RecordingQuery(ContentData content, RecordingManager manager) {
        this.content = content;
        this.manager = manager;
    }

    /** The recording of the content's programme, or null when it has none. */
    public Result execute() {
        if (content == null || content.programData == null) {
            return null;
        }
        Recording recording = manager.getRecordingForProgram(content.programData.id);
        return recording != null ? new Result(recording.id) : null;
    }
}
