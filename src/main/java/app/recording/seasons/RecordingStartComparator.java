/*
 * Orders recordings by ascending start_time; the shared instance can be reused because the
 * comparator holds no state.
 */
package app.recording.seasons;

import com.symerex.client.rest.data.Recording;

import java.util.Comparator;

public final class RecordingStartComparator implements Comparator<Recording> {

    public static final RecordingStartComparator instance = new RecordingStartComparator();

    @Override
    public int compare(final Recording lhs, final Recording rhs) {

        // Long.compare gives the sign without subtracting, so widely separated times cannot
        // overflow.
        return Long.compare(lhs.start_time, rhs.start_time);
    }
}
