/*
 * Orders recordings by start time, newest first, by swapping the arguments to Long.compare.
 */
package app.episodes.sort;

import com.symerex.client.rest.data.Recording;

import java.util.Comparator;

public class RecordingStartComparator implements Comparator<Recording> {
    @Override
    public int compare(Recording recording, Recording t1) {
        return Long.compare(t1.recording_start_time, recording.recording_start_time);
    }
}
