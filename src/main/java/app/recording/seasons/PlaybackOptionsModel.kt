package app.recording.seasons

import app.device.DeviceCapabilities2
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.connect.core.recording.RecordingUtils
import rx.Completable
import rx.Observable
import rx.Single

/**
 * The ways an item can be played (its on-demand copy, a recording, catch-up, or the live airing),
 * best first; setAssetContent works them out and keeps their contents as the section's loaded
 * content, which createLoader emits.
 */
open class PlaybackOptionsModel(val contentData: ContentData) : ContentSection() {

    /** One way to play: the asset, and its rank (1 on demand, 2 recording, 3 catch-up, 4 live, -1 none). */
    class Option(val contentData: ContentData, val kind: Int)

    var options: List<Option> = emptyList()

    /** Ranks the item's playable assets and keeps those that can be played. */
    fun setAssetContent(): Single<List<Option>> = Single.fromCallable {
        val ranked = optionsOf(contentData)
        options = ranked
        loadedContent.clear()
        loadedContent.addAll(ranked.map { it.contentData })
        ranked
    }

    override fun createLoader(): Observable<ContentData> =
        setAssetContent().toObservable().concatMapIterable { options -> options.map { it.contentData } }

    companion object {
        /** The item's playable assets as options, best first. */
        @JvmStatic
        fun optionsOf(item: ContentData): List<Option> = DeviceCapabilities2.primaryChecker.resolve(item, true)
            .map { Option(it, rank(it)) }
            .filter { it.kind != -1 }
            .sortedBy { it.kind }

        /** The rank of an asset as a playback option (see Option). */
        @JvmStatic
        fun rank(item: ContentData): Int = when {
            "vod".equals(item.refType, ignoreCase = true) -> 1
            item.isRecording -> 2
            item.isCatchupEligible -> 3
            item.type == ContentData.Type.PROGRAM && item.isAiringNow -> 4
            else -> -1
        }

        /**
         * Makes the recordings of a shared ref (or of its series) current before its options are
         * ranked: a refresh of the recording store when it holds any of them.
         */
        @JvmStatic
        fun fromSharedRef(sharedRefId: String?, seriesId: String?): Completable =
            if (RecordingUtils.getSharedRefRecordings(sharedRefId).isNotEmpty() || RecordingUtils.isSeriesRecorded(seriesId))
                RecordingManager.refresh().onErrorComplete()
            else Completable.complete()
    }
}
