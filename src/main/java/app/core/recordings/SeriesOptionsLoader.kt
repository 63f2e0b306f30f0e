package app.core.recordings

import app.core.recordings.ui.RecordableChannelSource
import app.core.recordings.ui.RecordingChannelsLoader
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.recording.RecordingUtils
import com.symerex.client.connect.core.recording.seriesoptions.SeriesRecordingOptions
import rx.Completable
import rx.Single

/**
 * This class fetches and caches the series recording options.
 *
 * Callers must call [loadOptions] before interacting with [optionsModel]. Otherwise
 * an [UninitializedPropertyAccessException] is thrown.
 */
class SeriesOptionsLoader(
    var contentData: ContentData,
    private val optionsFactory: RecordableChannelSource
) {
    /**
     * Indicates if the options have been successfully loaded or not.
     */
    var optionsLoaded = false
        private set

    /**
     * The series options which were fetched by [loadOptions].
     */
    lateinit var optionsModel: SeriesRecordingOptions

    /** The loaded options (see [optionsModel]). */
    val options: SeriesRecordingOptions
        get() = optionsModel

    /**
     * The series identifier.
     */
    val seriesId: String

    /**
     * The title of the series whose options should be fetched.
     */
    val seriesName: String

    /**
     * Indicates if we should, at minimum, record this program (or series).
     */
    var shouldRecord = false
        private set

    init {
        // Resolve some fields for easier access
        this.seriesId = contentData.seriesId
        this.seriesName = contentData.seriesName

        // Series-level content never sets shouldRecord here; only a non-series item is checked for
        // repeats and instant recording.
        if (contentData.type != ContentData.Type.SERIES) {
            val recManager = RecordingUtils

            // See if the program is a part of a repeat series
            val isRepeat = recManager.isRepeatProgram(contentData.programData) ||
                recManager.isRepeatSeries(seriesId, contentData.channelId)

            // See if the program is currently airing and instant restart recording is supported
            val recordAiringNow = contentData.isAiringNow &&
                recManager.supportsInstantRecording(contentData)

            // We'll set this true as we can instant record a non-repeat program
            if (contentData.type == ContentData.Type.PROGRAM && (!isRepeat || recordAiringNow)) {
                // A PROGRAM qualifies if it is not a repeat, or if it is airing now and instant
                // recording is supported, so a currently airing repeat still qualifies.
                shouldRecord = true
            }
        }
    }

    /**
     * Needs to be called before using this class!
     */
    fun loadOptions(): Completable {
        // A successful load is cached, so later calls complete at once without fetching again.
        return if (optionsLoaded) {
            Completable.complete()
        } else Single
            .defer(RecordingChannelsLoader(optionsFactory, seriesId))
            .doOnSuccess { loadedOptions ->
                optionsModel = loadedOptions
                // optionsLoaded is set only on success, so a failed load is retried by the next
                // call.
                optionsLoaded = true
            }
            .doOnError { optionsModel = SeriesRecordingOptions(seriesId, emptyList(), null) }
            .toCompletable()
    }
}
