package app.core.recordings.ui

import app.di.AppComponent
import app.di.AppComponent2
import app.epg.guide.ChannelItem
import app.epg.guide.EpgManager
import app.guide.ui.ContentUtils
import app.util.TimeUtils
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.rest.GuideAPI
import java.util.HashMap
import rx.Observable
import rx.schedulers.Schedulers

/**
 * Loads the list of recordable channels for the specified series id.
 */
class RecordableChannelSource(provider: AppComponent) {

    /** The manager for interacting with the recording API. */
    val recordingManager: RecordingManager

    /** The client for getting guide data for facets API. */
    val guideApi: GuideAPI

    /** Manager for communicating with the EPG API. */
    val epgDataLoader: EpgManager

    init {
        // The cast fails with ClassCastException if the provider is not an AppComponent2.
        val appComp = provider as AppComponent2.ApiComponent
        recordingManager = appComp.recordingManager
        guideApi = appComp.guideApi
        epgDataLoader = appComp.getEpgManager()
    }

    /**
     * Load the list of channel ids that have programs recordable within the series displayed.
     */
    fun loadRecordableChannels(seriesId: String): Observable<ChannelItem> {

        // Rounds the current server time down to a multiple of 5 so the search start lines up with
        // that interval.
        val startDate = TimeUtils.floorToInterval(TimeUtils.serverTimeSeconds(),
                5)

        val searchParams = HashMap<String, String>()
        searchParams.put("ref_types", "program")
        searchParams.put("series_id", seriesId)
        // Facets on channel_id make the response list the matching channels as navigator entries.
        searchParams.put("facets", "channel_id")
        searchParams.put("start_time", startDate.toString())
        // 1209600 seconds is 14 days, so only programs airing in the next two weeks count.
        searchParams.put("timeslice", 1209600L.toString())
        searchParams.put("regions", ContentUtils.getUserRegions2())

        // Each navigator entry name is taken as a channel id and passed through the recordable
        // filter.
        return ContentUtils.searchDetails(
                guideApi,
                searchParams,
                null,
                Schedulers.io(),
                false,
                ""
        ).map(SearchResultNameMapper())
                .flatMap(RecordableChannelFilter(this))
    }
}
