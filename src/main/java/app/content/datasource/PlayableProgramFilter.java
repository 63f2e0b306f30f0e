/*
 * Predicate that keeps search hits whose program exists, is recordable per RecordingUtils and has
 * a channel.
 */
package app.content.datasource;

import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.SearchHitDetails;

import java.util.Objects;

public final class PlayableProgramFilter implements rx.functions.Func1 {

    public final BaseSearchDataSource filter;

    public PlayableProgramFilter(BaseSearchDataSource filter) {
        this.filter = filter;
    }

    @Override
    public final Object call(Object obj) {
        BaseSearchDataSource baseSearchDataSource = filter;
        SearchHitDetails hitDetails = (SearchHitDetails) obj;
        // Fails with NullPointerException when the filter was built with a null source.
        Objects.requireNonNull(baseSearchDataSource);
        ProgramData programData = hitDetails.result.program;

        // Short-circuits, so isRecordable is never called for a hit without a program.
        return programData != null && RecordingUtils.INSTANCE.isRecordable(programData)
                && hitDetails.result.channel != null;
    }
}
