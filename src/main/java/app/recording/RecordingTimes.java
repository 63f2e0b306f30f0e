package app.recording;

import com.symerex.client.rest.data.Recording;

/**
 * The times of a recording.
 */
public final class RecordingTimes {
    private RecordingTimes() {
    }

    /** How long the recording runs, from its recorded start to its recorded end. */
    public static Long getDuration(Recording recording) {
        return recording.recording_end_time - recording.recording_start_time;
    }
}
