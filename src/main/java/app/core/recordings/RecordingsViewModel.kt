package app.core.recordings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.content.util.ContentUtils
import app.recording.RecordingMeterModel
import app.util.TimeUtils
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.models.LoadingStatus
import com.symerex.client.connect.core.recording.QuotaChangeType
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.connect.core.recording.RecordingUtils
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.schedulers.Schedulers

/**
 * The state of the manage-recordings screens (mobile and TV): the recorded and the scheduled
 * recordings split into movies, series and episodes, the quota meter, the loading state and the
 * quota changes seen while the screen is open. [refresh] syncs with the recording service and
 * rebuilds it from the recording store.
 */
class RecordingsViewModel : ViewModel() {
    /** Recorded movies and series. */
    class RecordedModel(@JvmField val movies: List<ContentData>, @JvmField val series: List<ContentData>)

    /** Scheduled movies, series (series recordings) and single episodes. */
    class ScheduledDataUpdated(@JvmField val movies: List<ContentData>, @JvmField val series: List<ContentData>,
                               @JvmField val episodes: List<ContentData>) {
        override fun toString() =
            "ScheduledDataUpdated(movies=${movies.size}, series=${series.size}, episodes=${episodes.size})"
    }

    /** A failed load, with what to run to try again. */
    class RecordedDataUpdated(@JvmField val error: Throwable, @JvmField val retryAction: Action0) {
        val errorMessage: String get() = error.message ?: error.toString()
    }

    @JvmField val recordedItems = MutableLiveData<RecordedModel>()
    @JvmField val scheduledItems = MutableLiveData<ScheduledDataUpdated>()
    @JvmField val loadingState = MutableLiveData<LoadingStatus>()
    @JvmField val loadError = MutableLiveData<RecordedDataUpdated>()
    /** "in_progress" while the service is still syncing, "error" when the sync failed. */
    @JvmField val statusEvents = MutableLiveData<String>()
    @JvmField val meterData = MutableLiveData<RecordingMeterModel>()
    @JvmField val upgradeEvent = MutableLiveData<Boolean>()
    @JvmField val downgradeEvent = MutableLiveData<QuotaChangeEvent>()

    private var refreshing: Subscription? = null
    private val quotaSubscription: Subscription = RecordingManager.observeQuotaChanges()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { event -> onQuotaChanged(event) }

    fun refresh() {
        refreshing?.unsubscribe()
        loadingState.value = LoadingStatus.SHOW_LOADER
        if (RecordingManager.syncStatus.value == "in_progress") {
            statusEvents.value = "in_progress"
        }
        refreshing = RecordingManager.refresh()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                publish()
                loadingState.value = LoadingStatus.HIDE_LOADER
            }, { error ->
                // What is stored still shows; the error is told with a way to retry.
                publish()
                statusEvents.value = "error"
                loadError.value = RecordedDataUpdated(error, Action0 { refresh() })
                loadingState.value = LoadingStatus.LOAD_FAILED
            })
    }

    /** Loads again (as [refresh]), e.g. from a retry button. */
    fun reload() = refresh()

    /** Rebuilds the lists and the meter from the recording store. */
    private fun publish() {
        val store = RecordingManager.recordingStore()
        val now = TimeUtils.serverTimeSeconds()
        val recordings = store.recordingBox.all
        val (scheduled, recorded) = recordings.partition { RecordingUtils.isScheduled(it) && it.start_time > now }
        val recordedMovies = recorded.filter { "movies" == it._category }.map(ContentUtils::fromRecording)
        // One entry a series: its latest recording.
        val recordedSeries = recorded.filter { "movies" != it._category && it.series_id != null }
            .groupBy { it.series_id }.values.map { episodes -> ContentUtils.fromRecording(episodes.maxByOrNull { it.start_time }!!) }
        recordedItems.value = RecordedModel(recordedMovies, recordedSeries)

        val scheduledMovies = scheduled.filter { "movies" == it._category }.map(ContentUtils::fromRecording)
        val seriesRules = store.getAllSeriesRecordings().distinctBy { it.series_id }
        val episodes = scheduled.filter { "movies" != it._category && !RecordingUtils.isSeriesRecorded(it.series_id) }
            .sortedBy { it.start_time }.map(ContentUtils::fromRecording)
        scheduledItems.value = ScheduledDataUpdated(scheduledMovies, seriesRules.map(ContentUtils::fromSeriesRecording), episodes)

        meterData.value = RecordingMeterModel(RecordingManager, store.getUsageSummary())
    }

    private fun onQuotaChanged(event: QuotaChangeEvent) {
        if (event.changeType == QuotaChangeType.UPGRADE) upgradeEvent.value = true
        downgradeEvent.value = event
        refresh()
    }

    override fun onCleared() {
        refreshing?.unsubscribe()
        quotaSubscription.unsubscribe()
    }

    companion object {
        /** When the recordings were last refreshed on a manage-recordings screen (server millis). */
        @JvmField
        var lastUpdated: Long = 0
    }
}
