/*
 * Chooses which item to play from a list of candidates. pickContent walks the list and, for shared
 * refs and series, blocks on Rx chains built on observeContent, which expands an item into ranked
 * playable options and keeps the best. The companion helpers load a shared ref's details when it
 * has no children, and complete after PlaybackOptionsModel.fromSharedRef for shared refs. canPlay
 * and isAvailable use device capabilities, stream positions and recent items.
 */
package app.content.flow

import app.tvcontroller.StringUtils
import app.content.util.ContentUtils as DataSourceFactory
import app.device.DeviceCapabilities2
import app.content.datasource.ContentIds
import app.guide.ui.ContentUtils as StreamPositions
import app.recents.RecentsRepository as RecentItemsService
import app.recording.seasons.PlaybackOptionsModel
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.datasources.ContentDataSource
import com.symerex.client.connect.core.ondemand.SearchRequest
import rx.Observable
import rx.internal.util.ScalarSynchronousObservable

class ContentSelector {

    /**
     * Pairs an item with whether it counts as watched, which pickContent takes from isAvailable;
     * equals and hashCode use both fields.
     */
    class Content(val contentData: ContentData, val isWatched: Boolean) {
        override fun toString(): String {
            return "Content(contentData=$contentData, isWatched=$isWatched)"
        }

        override fun equals(other: Any?): Boolean {
            if (this !== other) {
                if (other is Content &&
                        contentData == other.contentData &&
                        isWatched == other.isWatched) {
                    return true
                } else {
                    return false
                }
            } else {
                return true
            }
        }

        override fun hashCode(): Int {
            var result = contentData.hashCode()
            result = 31 * result + (if (isWatched) 1 else 0)
            return result
        }
    }

    /**
     * Emits one value once the chain completes: the content of the lowest-kind option among the
     * items the primary checker resolves, or null. Items with a repeated id are dropped, keeping
     * the first. For example, a recording and a vod item get kinds 2 and 1, and the sort puts the
     * vod first. A program that is not airing, not a recording and not catch-up eligible gets -1
     * and is filtered out.
     */
    fun observeContent(contentData: ContentData): Observable<ContentData?> {
        return ScalarSynchronousObservable.create(contentData)
                .flatMap { fetchSharedDetails(it) }
                .flatMap { resolveShared(it)
                    .andThen(Observable.from(DeviceCapabilities2.primaryChecker.resolve(it, true))) }
                .distinct { it.id }
                // Playback priority: lower values are preferred, -1 means the content can't be played
                .map { if ("vod".equals(it.refType, ignoreCase = true)) {
                    PlaybackOptionsModel.Option(it, 1) }
                  else if (it.isRecording) {
                    PlaybackOptionsModel.Option(it, 2) }
                  else if (it.isCatchupEligible) {
                    PlaybackOptionsModel.Option(it, 3) }
                  else if (it.type == ContentData.Type.PROGRAM && it.isAiringNow) {
                    PlaybackOptionsModel.Option(it, 4) }
                  else {
                    PlaybackOptionsModel.Option(it, -1) }
                }
                .filter { it.kind != -1 }
                .toSortedList { option1, option2 -> option1.kind.compareTo(option2.kind) }
                .map { if (StringUtils.isNotEmpty(it)) it[0].contentData else null }
    }

    // Returns the first unwatched playable item, else the first watched one, else null.
    fun pickContent(contentDataList: List<ContentData>, searchRequest: SearchRequest): ContentData? {
        var candidate: Content? = null
        var contentData: ContentData? = null
        // A channel is never marked watched, so it ends the loop at once. Program or vod items
        // that canPlay rejects, and any other ref type, are skipped.
        for (item in contentDataList) {
            candidate = when (item.refType) {
                "channel" -> Content(item, false)
                "shared_ref" -> {
                    val contentData: Observable<Content?> = observeContent(item)
                            .map { Content(it ?: item, isAvailable(it ?: item)) }

                    // Blocks the calling thread until the chain emits. If observeContent gives
                    // null, the original item is used instead, so the candidate is non-null
                    // whenever the chain emits.
                    rx.observables.BlockingObservable.from(contentData).firstOrDefault(null)
                }
                "series" -> {
                    val dataSource = AppManager.coreController.dataSource
                    // Mutates the caller's request, and the change persists after the call; the
                    // next series item overwrites it. Clearing ref_types and q first means only
                    // PROGRAM is searched, plus VOD when the device supports it.
                    searchRequest.setValue("series_id", item.seriesId)
                    searchRequest.summary = true
                    searchRequest.removeValue("ref_types")
                    searchRequest.removeValue("q")
                    searchRequest.addRefType(SearchRequest.RefType.PROGRAM)
                    if (DeviceCapabilities2.supportsVodRefs()) {
                        searchRequest.addRefType(SearchRequest.RefType.VOD)
                    }
                    // Takes the first hit that observeContent resolves to a non-recording PROGRAM
                    // and makes its shared-ref options current. If no hit qualifies, it emits
                    // null, so the blocking call still gets a value.
                    val request = dataSource
                            .search(searchRequest)
                            .flatMap(SearchResponseMapper.INSTANCE)
                            .filter(NonNullFilter.INSTANCE)
                            .flatMap { observeContent(it).filter { it != null && !it.isRecording } }
                            .flatMap { fetchSharedDetails(it!!) }
                            .filter { it.type == ContentData.Type.PROGRAM }
                            .take(1)
                            .flatMap { resolveShared(it).andThen(Observable.just<ContentData?>(it)) }
                            .switchIfEmpty(ScalarSynchronousObservable.create<ContentData?>(null))
                            .map { if (it != null) Content(it, isAvailable(it)) else null }

                    rx.observables.BlockingObservable.from(request).firstOrDefault(null)
                }
                "program", "vod" -> if (canPlay(item)) Content(item, isAvailable(item)) else null
                else -> null

            }

            // Only the first watched candidate is kept as the fallback. For example, [A watched, B
            // watched, C unwatched] returns C, while [A watched, B watched] returns A.
            if (candidate != null) {
                if (!candidate.isWatched) {
                    return candidate.contentData
                } else if (candidate.isWatched && contentData == null) {
                    contentData = candidate.contentData
                }
            }
        }
        return contentData
    }

    /**
     * The primary checker decides when it is enabled; otherwise the fallback checker does.
     */
    fun canPlay(contentData: ContentData): Boolean {
        return if (DeviceCapabilities2.isPrimaryEnabled()) {
            DeviceCapabilities2.primaryChecker.canHandle(contentData) } else DeviceCapabilities2.fallbackChecker.canHandle(contentData)
    }

    /**
     * Program and vod count as watched when their stream position is above zero. Channel,
     * shared_ref and series count as watched when a recent item exists for the id. Any other ref
     * type is false. The cast requires the network service to be a RecentItemsService and throws
     * otherwise.
     */
    fun isAvailable(contentData: ContentData): Boolean {
        when (contentData.refType) {
            "program", "vod" -> return if (StreamPositions.getStreamPosition(contentData.id) > 0) true else false
            "channel", "shared_ref", "series" -> return if ((AppManager.coreController.networkService as RecentItemsService).getRecentItem(contentData.id) != null) true else false
        }
        return false
    }

    companion object {

        /** The playback options of a shared ref made current (for ContentDataMapper). */
        @JvmStatic
        fun fetchDetails(selector: ContentSelector, contentData: ContentData): rx.Completable = resolveShared(contentData)

        /** The shared ref's details when they are still to load (for ContentDataMapper). */
        @JvmStatic
        fun loadContent(selector: ContentSelector, contentData: ContentData): Observable<out ContentData> =
            fetchSharedDetails(contentData)

        /**
         * The shared_ref match is case-sensitive; any other item completes at once, so andThen
         * continues immediately.
         */
        private fun resolveShared(contentData: ContentData): rx.Completable {
            return if (contentData.refType == "shared_ref") PlaybackOptionsModel.fromSharedRef(contentData.id, contentData.seriesId) else rx.Completable.complete()
        }

        /**
         * A shared ref that already has children is re-emitted unchanged rather than loaded again.
         */
        private fun fetchSharedDetails(contentData: ContentData): Observable<out ContentData> {
            return if (contentData.refType == "shared_ref" && contentData.children.isEmpty()) {
                DataSourceFactory.createDataSource(ContentDataSource.Type.SHARED_REF_DETAILS)
                        .load(ContentIds(contentData.id))
            } else {
                ScalarSynchronousObservable.create(contentData)
            }
        }
    }
}
