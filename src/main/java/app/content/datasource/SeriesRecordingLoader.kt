/*
 * Turns a page of series recordings into content. It updates the owner's hasMore flag from the
 * series cursor, loads the series ids in batches one after another, and hands the merged list with
 * the original recordings to SeriesRecordingMapper.
 */
package app.content.datasource

import app.core.recordings.RecordingBatchFlatMapper
import app.core.recordings.RecordingBatchMapper
import app.core.recordings.SeriesRecordingMapper
import com.symerex.client.connect.core.recording.RecordingUtils
import com.symerex.client.rest.data.SeriesRecording
import rx.functions.Func1

class SeriesRecordingLoader(val owner: RecordingDataSource) : Func1<Any?, Any?> {
    override fun call(o: Any?): Any? {
        val recordings = o as List<SeriesRecording>?
        owner.hasMore = owner.seriesCursor?.hasMore() == true
        // A null input gives null instead of an Observable.
        return recordings?.let {
            // Series ids are requested in batches of 30.
            rx.Observable.from(RecordingUtils.splitList(recordings.map { it.series_id }, 30))
                .concatMap(RecordingBatchMapper)
                .flatMap(RecordingBatchFlatMapper)
                .toList()
                .flatMap(SeriesRecordingMapper(recordings))
        }
    }
}
