package app.content.datasource

import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.datasources.ContentDataSource
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.rest.data.Recording
import com.symerex.client.rest.data.Recording_
import app.recording.store.RecordingStoreImpl
import app.util.TimeUtils
import io.objectbox.query.QueryBuilder
import paging.Cursor2 as Cursor
import rx.Observable

/**
 * Recently recorded: recordings that have started by server time, newest first, with the TV and
 * movie lists of the recording store.
 */
class RecordingContentSource : RecordingDataSource(ContentDataSource.Type.RECENTLY_RECORDED) {

    override fun getScheduledCursor(): Cursor<Recording> {
        val store = RecordingManager.recordingStore()
        RecordingStoreImpl.queryCount += 1
        val builder = store.recordingBox.query()
        builder.lessOrEqual(Recording_.start_time, TimeUtils.serverTimeSeconds())
        builder.order(Recording_.start_time, QueryBuilder.DESCENDING)
        return RecordingStoreImpl.RecordingQueryCursor(builder.build(), pageSize.toLong())
    }

    override fun getTvCursor(): Cursor<Recording> {
        return RecordingManager.findRecordings("tv", pageSize * 2)
    }

    override fun getMovieCursor(): Cursor<Recording> {
        return RecordingManager.findRecordings("movies", pageSize)
    }

    /** Recorded lists show episodes, so no series rows are added. */
    override fun getSeriesData(): Observable<ContentData> {
        return Observable.empty()
    }
}
