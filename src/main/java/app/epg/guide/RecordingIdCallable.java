/*
 * Looks up the recording for the holder's programme through RecordingQuery and wraps its recording
 * ID in a Single, using an empty string when the query returns no result.
 */
package app.epg.guide;

import app.content.util.ContentUtils;
import app.core.recordings.RecordingQuery;
import com.symerex.client.connect.core.recording.RecordingManager;

import java.util.concurrent.Callable;

public final class RecordingIdCallable implements Callable {
    public final AssetHolder holder;

    public RecordingIdCallable(AssetHolder holder) {
        this.holder = holder;
    }

    public final Object call() {

        RecordingQuery.Result r = (new RecordingQuery(ContentUtils.fromProgram(this.holder.getProgram()), RecordingManager.INSTANCE)).execute();
        return rx.Single.just(r != null ? r.recordingId : "");
    }
}
