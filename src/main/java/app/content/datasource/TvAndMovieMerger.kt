/*
 * Converts a mixed page of recordings into one content stream. It sets the data source's hasMore
 * from the episode cursor, converts TV and movie recordings separately, merges both streams, sorts
 * them together with RecordingMergeFilter, and flattens the sorted list back into single items. A
 * null page yields null.
 */
package app.content.datasource

import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.rest.data.Recording
import rx.Observable
import rx.functions.Func1

class TvAndMovieMerger<T, R>(val recordingDataSource: RecordingDataSource) :
        Func1<T, R?> {
    @Suppress("UNCHECKED_CAST")
    override fun call(recordings: T): R? {
        val episodeCursor = recordingDataSource.episodeCursor
        recordingDataSource.hasMore = episodeCursor?.hasMore() ?: false
        return if (recordings != null) {
            // Recordings whose category is neither "movies" nor "tv" are dropped from the result.
            val movies = (recordings as List<Recording>).filter { it._category == "movies" }
            val tv = recordings.filter { it._category == "tv" }
            Observable.merge(
                    RecordingManager.toTvContent(tv),
                    RecordingManager.toMovieContent(movies))
                    .toSortedList(RecordingMergeFilter)
                    .flatMapIterable(RecordingMergeFlatten) as R
        } else null
    }
}
