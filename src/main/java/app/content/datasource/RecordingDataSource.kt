/*
 * Base data source for recording lists; it keeps its paging cursors across fetches and clears both
 * on reset. Each fetch defers a RecordingLoader, which builds or reuses a cursor from the
 * subclass's cursor factories according to the request type. Every emitted item is then tagged
 * with this source's type. The two inner filtering cursors thin an episode stream, either to
 * movies plus one episode per series, or to one episode per series that has no series recording.
 */
package app.content.datasource

import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.datasources.ContentDataSource
import com.symerex.client.connect.core.datasources.RecordingRequestType
import com.symerex.client.connect.core.recording.RecordingUtils
import com.symerex.client.rest.data.Recording
import com.symerex.client.rest.data.SeriesRecording
import paging.Cursor2 as Cursor
import paging.FilteringCursor
import rx.Observable
import java.util.HashSet

abstract class RecordingDataSource : ContentDataSource<RecordingRequestType?> {

    /**
     * Built lazily by RecordingLoader and reused until reset, so each fetch continues from the
     * previous page; the mappers read it to set hasMore.
     */
    var episodeCursor: Cursor<Recording>? = null
    var seriesCursor: Cursor<SeriesRecording>? = null

    constructor(type: ContentDataSource.Type) : super(type, RecordingRequestType::class.java) {
        // Default page size is 30; the loader sizes its filtering and batched cursors from this
        // value.
        pageSize = 30
    }

    override fun reset() {
        super.reset()
        episodeCursor = null
        seriesCursor = null
    }

    override fun fetch(requestData: RecordingRequestType?): Observable<ContentData> {
        // defer postpones the cursor work until subscription, so each subscription sees the cursor
        // state at that moment.
        return Observable.defer(
                        RecordingLoader<ContentData>(this, requestData as RecordingRequestType?))
                .map(SourceTagMapper<ContentData, ContentData>(this))
    }

    override fun isSupported(): Boolean {
        return true
    }

    abstract fun getScheduledCursor(): Cursor<Recording>
    abstract fun getTvCursor(): Cursor<Recording>
    abstract fun getMovieCursor(): Cursor<Recording>
    abstract fun getSeriesData(): Observable<ContentData>

    inner class MovieOrFirstEpisodeCursor(pageSize: Int, individualEpisodeRecordingCursor: Cursor<Recording>) :
            FilteringCursor<Recording>(individualEpisodeRecordingCursor, pageSize) {
        val seenSeriesIds = HashSet<String?>()
        override fun accept(item: Recording): Boolean {
            // Movies always pass; another item passes only if it is the first seen for its series
            // id, because add returns false for a repeated id. The set lives as long as the
            // cursor, so this spans pages, and a null id counts as one id.
            return item._category == "movies" || seenSeriesIds.add(item.series_id)
        }
    }

    inner class SeriesDedupCursor(pageSize: Int, individualEpisodeRecordingCursor: Cursor<Recording>) :
            FilteringCursor<Recording>(individualEpisodeRecordingCursor, pageSize) {
        val seenSeriesIds = HashSet<String?>()
        override fun accept(item: Recording): Boolean {
            // add runs first, so an id is marked as seen even when the item is dropped because a
            // series recording exists; later episodes of that series are dropped too.
            return (seenSeriesIds.add(item.series_id) &&
                    !RecordingUtils.hasSeriesRecording(item.series_id))
        }
    }
}
