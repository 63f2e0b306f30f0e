package app.core.recordings

import app.content.util.ContentUtils
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.rest.data.SeriesData
import com.symerex.client.rest.data.SeriesRecording
import rx.Observable
import rx.functions.Func1

/**
 * Turns series recordings into content rows, in their order, each with the details of its series
 * when they were loaded.
 */
class SeriesRecordingMapper(val recordings: List<SeriesRecording>) : Func1<List<SeriesData>, Observable<ContentData>> {
    override fun call(seriesList: List<SeriesData>): Observable<ContentData> {
        val byId = seriesList.associateBy { it.id }
        return Observable.from(recordings.map { recording ->
            val content = ContentUtils.fromSeriesRecording(recording)
            byId[recording.series_id]?.let { content.seriesData = it }
            content
        })
    }
}
