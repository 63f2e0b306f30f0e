/*
 * Supplies the cursors the recording loader needs for scheduled recordings. These are: future
 * recordings in start-time order, movie and TV recordings from RecordingManager, and series
 * recordings newest first with one entry per series id. Each store query built here increments
 * RecordingStoreImpl.queryCount. Series data is paged through a batched cursor that is created
 * lazily and kept in seriesCursor until reset.
 */
package app.content.datasource

import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.datasources.ContentDataSource
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.rest.data.Recording
import com.symerex.client.rest.data.Recording_
import com.symerex.client.rest.data.SeriesRecording
import com.symerex.client.rest.data.SeriesRecording_
import app.recording.store.RecordingStoreImpl
import app.util.TimeUtils
import io.objectbox.query.QueryBuilder
import paging.BatchedCursor
import paging.Cursor2 as Cursor
import paging.FilteringCursor
import rx.Observable
import java.util.HashSet

class ScheduledRecordingDataSource() : RecordingDataSource(ContentDataSource.Type.SCHEDULED_RECORDINGS) {
    /**
     * Keeps only the first series recording per series id; the seen set lives as long as the
     * cursor, so duplicates are dropped across pages as well.
     */
    inner class NewSeriesCursor(pageSize: Int): FilteringCursor<SeriesRecording>(makeSeriesIterator(pageSize), pageSize) {
        val seenSeriesIds = HashSet<String?>()
        override fun accept(item: SeriesRecording): Boolean {
            return seenSeriesIds.add(item.series_id)
        }
    }

    // Series recordings, newest first
    private fun makeSeriesIterator(pageSize: Int): Cursor<SeriesRecording> {
        val store = RecordingManager.recordingStore()
        RecordingStoreImpl.queryCount += 1
        val builder = store.seriesBox.query()
        builder.order(SeriesRecording_.creation_time, QueryBuilder.DESCENDING)
        val query = builder.build()
        // Passes twice the page size as the limit, which is 60 with the default page size of 30.
        return RecordingStoreImpl.SeriesQueryCursor(query, (pageSize * 2).toLong())
    }

    override fun getScheduledCursor(): Cursor<Recording> {
        val limit = pageSize.toLong()
        val store = RecordingManager.recordingStore()
        RecordingStoreImpl.queryCount += 1
        val builder = store.recordingBox.query()
        // Only recordings whose start time is strictly after the current server time, in seconds,
        // count as scheduled.
        builder.greater(Recording_.start_time, TimeUtils.serverTimeSeconds())
        // An order flag of 0 is ObjectBox's ascending order, so the soonest recording comes first.
        builder.order(Recording_.start_time, 0)
        val query = builder.build()
        return RecordingStoreImpl.RecordingQueryCursor(query, limit)
    }

    override fun getMovieCursor(): Cursor<Recording> {
        return RecordingManager.findRecordings("movies", pageSize)
    }

    override fun getTvCursor(): Cursor<Recording> {
        // TV recordings are requested at twice the page size, while movies use the plain page
        // size; the loader's SeriesDedupCursor then drops repeated series.
        return RecordingManager.findRecordings("tv", pageSize * 2)
    }


    override fun getSeriesData(): Observable<ContentData> {
        // Created once and reused until reset clears it, so each call moves on to the next page of
        // series.
        if (seriesCursor == null) {
            seriesCursor = BatchedCursor(NewSeriesCursor(pageSize), pageSize)
        }
        return Observable.fromCallable(SeriesRecordingNextCall(this)).flatMap(SeriesRecordingLoader(this) as rx.functions.Func1<Any?, Observable<ContentData>>)
    }
}
