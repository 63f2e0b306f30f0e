package app.core.recordings

import app.dictionary.StringDictionary
import app.search.results.ContentRepository
import app.util.TimeUtils
import com.itv.tv.platform.R
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.connect.core.recording.RecordingUtils
import com.symerex.client.rest.GuideAPI
import com.symerex.client.rest.data.Recording
import rx.Completable
import rx.Observable
import rx.Single
import rx.schedulers.Schedulers

/**
 * The recordings of one series for the TV series recording screens: its recorded episodes, its
 * scheduled episodes, whether the series itself is being recorded and the hours its recordings
 * take. The lists are read from the recording store after it is refreshed from the service; a
 * failed refresh leaves the stored lists and sets fetchError.
 */
class SeriesRecordingModel(
    @JvmField val seriesId: String?,
    private val contentRepository: ContentRepository,
    private val guideApi: GuideAPI,
    private val recordingManager: RecordingManager,
    private val dictionary: StringDictionary
) {
    /** The series' content, as the screen was opened with. */
    @JvmField
    var contentData: ContentData? = null

    /** The recorded episodes. */
    @JvmField
    var recordings: MutableList<ContentData> = ArrayList()

    /** The scheduled episodes. */
    @JvmField
    var episodes: MutableList<ContentData> = ArrayList()

    /** The programme of the series' content, whose recordings are checked for changes. */
    @JvmField
    var recordingList: String? = null

    @JvmField
    var needsRefresh = false

    @JvmField
    var fetchError = false

    fun isSeriesRecording(): Boolean = RecordingUtils.isSeriesRecorded(seriesId)

    /** The hours the series' recorded episodes take, as the header shows them. */
    fun getHourTitle(): String {
        val seconds = seriesRecordings().filter { !isScheduled(it) }.sumOf { maxOf(0L, it.end_time - it.start_time) }
        val hours = Math.round(seconds / 360.0) / 10.0
        return "$hours " + dictionary.getText(R.string.meter_unit_hours)
    }

    fun fetchRecordings(): Completable = refreshed().andThen(withProgrammes { seriesRecordings().filter { !isScheduled(it) } }
        .doOnSuccess { recordings = it }.toCompletable())

    fun getScheduledRecordings(): Completable = refreshed().andThen(withProgrammes { seriesRecordings().filter { isScheduled(it) }
        .sortedBy { it.start_time } }.doOnSuccess { episodes = it }.toCompletable()).subscribeOn(Schedulers.io())

    /** Each recording with its programme (the screens' rows show the programme's times and titles). */
    private fun withProgrammes(list: () -> List<Recording>): Single<MutableList<ContentData>> = Observable.defer {
        Observable.from(list()).concatMap { recordingManager.loadRecordingContent(it.id).toObservable() }
    }.toList().toSingle().map { it.toMutableList() }

    private fun refreshed(): Completable = recordingManager.refresh()
        .doOnCompleted {
            fetchError = false
            needsRefresh = false
            recordingList = contentData?.programData?.id
        }
        .doOnError { fetchError = true }
        .onErrorComplete()

    private fun seriesRecordings(): List<Recording> =
        recordingManager.recordingStore().recordingBox.all.filter { seriesId != null && seriesId == it.series_id }

    private fun isScheduled(recording: Recording): Boolean =
        RecordingUtils.isScheduled(recording) && recording.start_time > TimeUtils.serverTimeSeconds()
}
