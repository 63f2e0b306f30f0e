/*
 * Decides what a recording data source loads for one fetch. It clears hasMore and returns an empty
 * stream when the recording quota type is ZERO. Otherwise it branches on the request type's
 * ordinal: series data, TV episodes deduplicated per series, movies, or scheduled recordings
 * reduced to movies plus the first episode per series. Episode cursors are created only when none
 * exists, so repeated fetches page through the same cursor until reset clears it.
 */
package app.content.datasource

import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.datasources.RecordingRequestType
import com.symerex.client.connect.core.recording.QuotaType
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.connect.core.ui.alert.SimpleException
import com.symerex.client.rest.data.Recording
import paging.BatchedCursor
import rx.Observable
import rx.functions.Func0

class RecordingLoader<R>(val recordingDataSource: RecordingDataSource,
                         val requestType: RecordingRequestType?) :
        Func0<Observable<R>> {
    @Suppress("UNCHECKED_CAST")
    override fun call(): Observable<R> {
        // Cleared up front so that a zero-quota or error result leaves hasMore false; the page
        // mappers set it again from the cursor.
        recordingDataSource.hasMore = false
        return if (RecordingManager.quotaType == QuotaType.ZERO) {
            Observable.empty<R>()
        } else {
            // branches follow the declaration order of RecordingRequestType
            when (requestType?.ordinal) {
                0 -> recordingDataSource.getSeriesData()
                1 -> {
                    // This checks the shared episodeCursor, so if the request type changes without
                    // a reset, paging continues on the cursor built for the earlier type.
                    if (recordingDataSource.episodeCursor == null) {
                        // TV recordings pass through SeriesDedupCursor and are then wrapped in a
                        // BatchedCursor of pageSize.
                        recordingDataSource.episodeCursor = BatchedCursor(
                                recordingDataSource.SeriesDedupCursor(
                                        recordingDataSource.pageSize, recordingDataSource.getTvCursor()), recordingDataSource.pageSize)
                    }
                    Observable.fromCallable(CursorNextCallable<List<Recording>>(recordingDataSource))
                            .flatMap(RecordingListMapper<List<Recording>?, Observable<ContentData>>(recordingDataSource))
                }
                2 -> {
                    if (recordingDataSource.episodeCursor == null) {
                        // The movie cursor is used without any filtering.
                        recordingDataSource.episodeCursor = recordingDataSource.getMovieCursor()
                    }
                    Observable.fromCallable(RecordingNextCall(recordingDataSource))
                            .flatMap(RecordingListMapper2(recordingDataSource) as rx.functions.Func1<Any?, Observable<ContentData>>)
                }
                3 -> {
                    if (recordingDataSource.episodeCursor == null) {
                        // Scheduled recordings keep every movie and the first episode of each
                        // series; TvAndMovieMerger then converts and merges the page.
                        recordingDataSource.episodeCursor = BatchedCursor(
                                recordingDataSource.MovieOrFirstEpisodeCursor(
                                        recordingDataSource.pageSize, recordingDataSource.getScheduledCursor()), recordingDataSource.pageSize)
                    }
                    Observable.fromCallable(EpisodeCursorCallable<List<Recording>>(recordingDataSource))
                            .flatMap(TvAndMovieMerger<List<Recording>?, Observable<ContentData>>(recordingDataSource))
                }
                else -> Observable.error<ContentData>(SimpleException("This type of ContentData is not supported"))
            } as Observable<R>
        }
    }
}
