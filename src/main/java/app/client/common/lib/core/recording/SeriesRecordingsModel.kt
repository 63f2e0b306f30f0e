package app.client.common.lib.core.recording

import app.core.recordings.RecordingModel
import app.dictionary.StringDictionary
import app.recording.store.RecordingStore
import app.search.results.ContentRepository
import com.google.common.collect.ImmutableMap
import com.itv.tv.platform.R
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.recording.RecordingManager
import rx.Observable

/**
 * The recorded episodes of one series, as the series recordings list shows them: read from the
 * recording store by the series id, with the series itself and a count-and-hours message.
 */
class SeriesRecordingsModel(
    val seriesId: String,
    val contentRepository: ContentRepository,
    val store: RecordingStore,
    val recordingManager: RecordingManager,
    val dictionary: StringDictionary
) : RecordingModel() {

    /** The series the episodes belong to (its first episode stands for it); null before a load. */
    var seriesContent: ContentData? = null

    fun getSeriesName(): String = seriesContent?.getSeriesName() ?: ""

    override fun load(): Observable<MutableList<ContentData>> {
        loading = true
        val recordings = store.findRecordingIdsBySeriesId(seriesId).mapNotNull { store.getRecordingById(it) }
        // Each episode with its programme (its row shows the programme's times).
        return Observable.from(recordings).concatMap { recordingManager.loadRecordingContent(it.id).toObservable() }.toList().map { list ->
            val episodes = list.toMutableList()
            this.episodes = episodes
            seriesEpisodes = episodes
            seriesContent = episodes.firstOrNull()
            val seconds = episodes.sumOf { it.programData?.duration ?: 0L }
            statusMessage = episodes.size.toString() + " · " + dictionary.getStringReplaced(
                R.string.accessibility_time_hours,
                ImmutableMap.of("{QUANTITY}", (seconds / 3600).toString()))
            loading = false
            episodes
        }
    }
}
