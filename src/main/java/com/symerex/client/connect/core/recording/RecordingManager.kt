package com.symerex.client.connect.core.recording

import android.content.Context
import app.core.recordings.QuotaChangeEvent
import app.content.util.ContentUtils
import app.core.recordings.SeriesRecordingRule
import app.recording.store.RecordingStoreImpl
import app.util.TimeUtils
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.rest.data.MyObjectBox
import com.symerex.client.rest.data.CreateSeriesRecording
import com.symerex.client.rest.data.ProgramData
import com.symerex.client.rest.data.Recording
import com.symerex.client.rest.data.RecordingInput
import com.symerex.client.rest.data.RecordingUsageSummary
import com.symerex.client.rest.data.Recording_
import com.symerex.client.rest.data.SeriesRecording
import com.symerex.client.rest.data.UpdateSeriesRecording
import io.objectbox.query.QueryBuilder
import paging.Cursor2
import recording.mapping.RecordingApi
import rx.Completable
import rx.Observable
import rx.Single
import rx.Subscription
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The recording hub: schedules, updates and deletes recordings and series recordings through the
 * recording service, keeps the local recording store and the usage summary in step with it, and
 * tells observers when recordings or the quota change.
 *
 * [init] must be called once, with the application context and the recording service, before use.
 */
object RecordingManager {
    /** This object, under the name some Java callers use (as INSTANCE). */
    @JvmField val instance: RecordingManager = this

    private const val STATUS_FILTER = "completed,ongoing,scheduled,partial,discontinuity"

    /** The storage the subscription gives, from the last usage summary. */
    @JvmField
    var quotaType: QuotaType = QuotaType.FIXED

    /** "in_progress" while the recordings are being fetched from the service, else "idle". */
    @JvmField
    val syncStatus: BehaviorSubject<String> = BehaviorSubject.create("idle")

    private val changes: PublishSubject<Unit> = PublishSubject.create()
    private val recordingChanges: PublishSubject<ContentData> = PublishSubject.create()
    private val quotaChanges: PublishSubject<QuotaChangeEvent> = PublishSubject.create()
    private var quotaKnown = false

    private lateinit var api: RecordingApi
    private lateinit var store: RecordingStoreImpl
    private var updates: Subscription? = null

    @JvmStatic
    fun init(context: Context, recordingApi: RecordingApi) {
        api = recordingApi
        if (!::store.isInitialized) {
            store = RecordingStoreImpl(
                MyObjectBox.builder().baseDirectory(File(context.filesDir, "recordings")).build()
            )
        }
    }

    fun recordingStore(): RecordingStoreImpl = store

    private val auth: String get() = api.token
    private val profileId: String get() = api.profileId

    // ---- reads from the store

    fun getRecording(recordingId: String?): Recording? = store.getRecordingById(recordingId)

    fun getRecordingForProgram(programId: String?): Recording? = store.getRecordingByProgramId(programId)

    /** The recording of that id, as stored; null once it is deleted. */
    fun getRecordingForId(recordingId: String?): Recording? = getRecording(recordingId)

    /**
     * The content of a recorded programme: the guide's programme joined with its recording, or the
     * recording alone when the guide no longer has the programme.
     */
    fun loadProgramContent(programId: String?): rx.Single<ContentData> {
        val recording = getRecordingForProgram(programId)
            ?: return rx.Single.error(IllegalArgumentException("No recording for program $programId"))
        return loadContent(recording)
    }

    /**
     * The recording of a programme as the server has it now: the store is refreshed first (a
     * failed refresh keeps what it holds); null when the programme has no recording.
     */
    fun fetchRecording(programId: String?): rx.Single<ContentData?> =
        refresh().onErrorComplete().andThen(rx.Single.fromCallable {
            getRecordingForProgram(programId)?.let { app.content.util.ContentUtils.fromRecordingOnly(it) }
        })

    /** TV recordings as content rows, in order. */
    fun toTvContent(recordings: List<Recording>): Observable<ContentData> =
        Observable.from(recordings).map { app.content.util.ContentUtils.fromRecording(it) }

    /** Movie recordings as content rows, in order. */
    fun toMovieContent(recordings: List<Recording>): Observable<ContentData> =
        Observable.from(recordings).map {
            app.content.util.ContentUtils.fromRecording(it).apply { contentKind = ContentData.ContentType.MOVIE }
        }

    /** Recordings of any kind as content rows: movies as movies, the rest as TV. */
    fun mapRecordings(recordings: List<*>): Observable<ContentData> =
        Observable.from(recordings.filterIsInstance<Recording>()).concatMap {
            if (it._category == "movies") toMovieContent(listOf(it)) else toTvContent(listOf(it))
        }

    /** The content of the recording with this id (see loadProgramContent); unknown ids fail. */
    fun loadRecordingContent(recordingId: String?): rx.Single<ContentData> {
        val recording = getRecording(recordingId)
            ?: return rx.Single.error(IllegalArgumentException("No recording with id $recordingId"))
        return loadContent(recording)
    }

    private fun loadContent(recording: Recording): rx.Single<ContentData> {
        val programId = recording.program_id
            ?: return rx.Single.just(app.content.util.ContentUtils.fromRecordingOnly(recording))
        return com.symerex.client.connect.core.AppManager.coreController.getGuideRepository().getProgram(programId)
            .map { app.content.util.ContentUtils.fromRecordingWithProgram(recording, it) }
            .onErrorReturn { app.content.util.ContentUtils.fromRecordingOnly(recording) }
    }

    fun getUsageSummary(): RecordingUsageSummary = store.getUsageSummary()

    /** The ids of the recordings of a shared reference. */
    fun getRecordingIds(sharedRefId: String?): List<String> = store.findRecordingIdsBySharedRefId(sharedRefId)

    /** The recordings of a shared reference. */
    fun getRecordings(sharedRefId: String?): List<Recording> = RecordingUtils.getSharedRefRecordings(sharedRefId)

    /** Pages through the stored recordings of a category ("movies" or "tv"), newest first. */
    fun findRecordings(category: String, pageSize: Int): Cursor2<Recording> {
        RecordingStoreImpl.queryCount += 1
        val query = store.recordingBox.query()
            .equal(Recording_._category, category, QueryBuilder.StringOrder.CASE_SENSITIVE)
            .order(Recording_.start_time, QueryBuilder.DESCENDING)
            .build()
        return RecordingStoreImpl.RecordingQueryCursor(query, pageSize.toLong())
    }

    /** The series rule of a series that is recorded; null when the series has no series recording. */
    fun getSeriesRule(seriesId: String): SeriesRecordingRule? =
        if (store.findSeriesRecordingsBySeriesId(seriesId).isEmpty()) null else findSeriesRecording(seriesId)

    /** The series rule of a series: its channels, reruns and extra time, from its series recordings. */
    fun findSeriesRecording(seriesId: String): SeriesRecordingRule {
        val rule = SeriesRecordingRule(seriesId)
        store.findSeriesRecordingsBySeriesId(seriesId).forEach(rule::applyRecording)
        return rule
    }

    /**
     * The content of each completed recording, emitted again each time the stored recordings
     * change.
     */
    fun observeRecordedContent(): Observable<ContentData> = changes.asObservable()
        .concatMap {
            Observable.from(store.recordingBox.all.filter { RecordingUtils.isCompleted(it) })
                .map { app.content.util.ContentUtils.fromRecording(it) }
        }

    /** Emits whenever the stored recordings change. */
    fun observeRecordings(): Observable<Unit> = changes.asObservable()

    /** Emits the content of each recording that is recorded, changed or deleted here. */
    fun observeRecordingChanges(): Observable<ContentData> = recordingChanges.asObservable()

    /** The content of the stored recording of a programme, or null when it has none. */
    fun getRecordingByExternalId(programId: String?): Single<ContentData?> = Single.fromCallable {
        store.getRecordingByProgramId(programId)?.let { ContentUtils.fromRecordingOnly(it) }
    }

    /** Emits whenever the quota type changes: up or down, from which quota. */
    fun observeQuotaChanges(): Observable<QuotaChangeEvent> = quotaChanges.asObservable()

    // ---- sync with the service

    /** Fetches the single and series recordings and the usage summary, and replaces the stored ones. */
    fun refresh(): Completable = Completable.defer {
        syncStatus.onNext("in_progress")
        val started = TimeUtils.serverTimeSeconds()
        val singles = api.guideAPI.getListSingleRecording(auth, profileId, STATUS_FILTER, null)
            .doOnNext { response ->
                synchronized(store) {
                    store.storeRecordings(response.recording)
                    store.deleteRecordingsUpdatedBefore(started)
                }
            }
        val series = api.guideAPI.getListSeriesRecording(auth, profileId, null, null, null, null, null, null, null, false)
            .doOnNext { response -> synchronized(store) { store.replaceSeriesRecordings(response.series_recording) } }
        Observable.concat(singles, series).toCompletable()
            .andThen(refreshUsage())
            .doOnTerminate { syncStatus.onNext("idle") }
            .doOnCompleted { changes.onNext(Unit) }
    }

    /** Fetches the usage summary, stores it and derives the quota type from its allotment. */
    fun refreshUsage(): Completable =
        api.guideAPI.getRecordingUsageSummary(auth, null, profileId)
            .doOnNext { summary ->
                store.storeUsageSummary(summary)
                val type = if (summary.time_alloted > 0) QuotaType.FIXED else QuotaType.ZERO
                val previous = quotaType
                quotaType = type
                if (type != previous) {
                    val change = if (type > previous) QuotaChangeType.UPGRADE else QuotaChangeType.DOWNGRADE
                    quotaChanges.onNext(QuotaChangeEvent(change, previous, !quotaKnown, type))
                }
                quotaKnown = true
            }
            .toCompletable()

    /** Refreshes now and then every minute, until [stopUpdates]. */
    fun startUpdates() {
        updates?.unsubscribe()
        updates = Observable.interval(0, 1, TimeUnit.MINUTES, Schedulers.io())
            .concatMap { refresh().onErrorComplete().toObservable<Unit>() }
            .subscribe()
    }

    fun stopUpdates() {
        updates?.unsubscribe()
        updates = null
    }

    // ---- single recordings

    private fun manage(action: String, input: RecordingInput): Completable =
        api.manageSingleRecording(action, input)
            .doOnSuccess { recording ->
                // One writer at a time: the store looks a recording up by its id before it puts it.
                synchronized(store) { if ("delete" == action) store.deleteRecording(recording) else store.storeRecording(recording) }
                changes.onNext(Unit)
                recordingChanges.onNext(ContentUtils.fromRecordingOnly(recording))
            }
            .toCompletable()

    private fun input(programId: String?, channelId: String?, postRoll: String?) = RecordingInput().apply {
        program_id = programId
        channel_id = channelId
        post_roll_duration = postRoll
    }

    /** Schedules (or, when airing, starts) the recording of the content's programme. */
    fun recordProgram(contentData: ContentData): Completable {
        val program = contentData.programData
            ?: return Completable.error(IllegalArgumentException("No programme to record"))
        return manage("create", input(program.id, program.channel_id, null))
    }

    /**
     * Sends the content's recording again, as it stands (its programme and channel); a scheduled
     * one is cancelled (the recording actions' Cancel).
     */
    fun updateRecording(contentData: ContentData): Completable {
        val program = contentData.programData
        val recording = contentData.recording
        val stored = recording ?: getRecordingForProgram(program?.id)
        return when {
            "scheduled".equals(stored?.recording_status, ignoreCase = true) -> deleteRecording(contentData)
            program != null -> updateProgramRecording(program, recording?.post_roll_duration, "update", true)
            recording != null -> updateRecording(recording, recording.post_roll_duration, "update")
            else -> Completable.error(IllegalArgumentException("Can not perform Update Recording Operation"))
        }
    }

    fun updateProgramRecording(programData: ProgramData, postRollDuration: String?, action: String,
                               refreshUsage: Boolean): Completable {
        val done = manage(action, input(programData.id, programData.channel_id, postRollDuration))
        return if (refreshUsage) done.andThen(refreshUsage().onErrorComplete()) else done
    }

    fun updateRecording(recording: Recording, postRollDuration: String?, action: String): Completable =
        manage(action, input(recording.program_id, recording.channel_id, postRollDuration))

    /** Deletes the content's recording (or cancels it when scheduled). */
    fun deleteRecording(contentData: ContentData): Completable {
        val recording = contentData.recording ?: getRecordingForProgram(contentData.programData?.id)
            ?: return Completable.error(IllegalArgumentException("No recording to delete"))
        return manage("delete", input(recording.program_id, recording.channel_id, null))
            .andThen(refreshUsage().onErrorComplete())
    }

    // ---- series recordings

    /** Stops the series' recording on all its channels, and forgets its scheduled episodes. */
    fun cancelSeriesRecording(seriesId: String): Completable =
        api.guideAPI.cancelSeriesRecordingsAcrossAllChannels(auth, profileId, seriesId)
            .doOnNext {
                store.findSeriesRecordingsBySeriesId(seriesId).forEach(store::deleteSeriesRecording)
                store.deleteScheduledEpisodesBySeriesId(seriesId)
                changes.onNext(Unit)
            }
            .toCompletable()

    /**
     * Sends a series rule: the series is recorded on each of the rule's channels (created where it
     * was not, updated where it was) and no longer on the channels it leaves out.
     */
    fun saveSeriesRule(rule: SeriesRecordingRule): Completable = Completable.defer {
        val current = store.findSeriesRecordingsBySeriesId(rule.seriesId)
        val byChannel = current.associateBy { it.channel_id }
        val postRoll = rule.postRoll.toString()
        val calls = ArrayList<Completable>()
        for (channelId in rule.channelIds) {
            val existing = byChannel[channelId]
            val call = if (existing == null) {
                api.guideAPI.createSeriesRecordings(auth, profileId, CreateSeriesRecording().apply {
                    series_id = rule.seriesId
                    channel_id = channelId
                    allow_repeat_recording = rule.allowReruns
                    post_roll_duration = postRoll
                    is_series_across_all_channels = rule.acrossAllChannels
                })
            } else {
                api.guideAPI.updateSeriesRecordings(auth, profileId, UpdateSeriesRecording().apply {
                    id = existing.id
                    series_id = rule.seriesId
                    channel_id = channelId
                    allow_repeat_recording = rule.allowReruns
                    post_roll_duration = postRoll
                    is_series_across_all_channels = rule.acrossAllChannels
                })
            }
            calls.add(call.doOnNext { response ->
                response.series_recording?.let { synchronized(store) { store.storeSeriesRecording(it) } }
            }.toCompletable())
        }
        current.filter { it.channel_id !in rule.channelIds }.forEach { dropped ->
            calls.add(api.guideAPI.cancelSeriesRecordings(auth, profileId, rule.seriesId, dropped.channel_id)
                .doOnNext { store.deleteSeriesRecording(dropped) }
                .toCompletable())
        }
        Completable.concat(calls).doOnCompleted { changes.onNext(Unit) }
    }

    /** Sends a changed series rule (see [saveSeriesRule]); the name is the series' own. */
    fun updateSeriesRecording(seriesName: String?, rule: SeriesRecordingRule): Completable = saveSeriesRule(rule)

    /** The series recordings of a series as stored. */
    fun getSeriesRecordings(seriesId: String?): List<SeriesRecording> = store.findSeriesRecordingsBySeriesId(seriesId)

    // ---- quota downgrade to none

    /** Cancels every recording that has not started yet, as a subscription without storage has none. */
    fun cancelRecordings() {
        val now = TimeUtils.serverTimeSeconds()
        store.recordingBox.all.filter { it.start_time > now }.forEach { recording ->
            updateRecording(recording, null, "delete").onErrorComplete().subscribe()
        }
    }

    /** Drops the stored series recordings (reservations of future episodes). */
    fun deleteReservations() {
        store.deleteAllSeriesRecordings()
        store.deleteAllScheduledEpisodes()
        changes.onNext(Unit)
    }

    /** Tells the observers now of the changes made so far. */
    fun flushNotifications() {
        changes.onNext(Unit)
    }
}
