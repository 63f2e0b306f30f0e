/*
 * Gathers the content layer's shared helpers in one object. It authorizes playback by running
 * device checks and then queuing a stream-session acquire. It picks featured assets from a shared
 * ref's children and resolves a ref id and ref type to a ContentData through the guide, recording,
 * VOD and shared-ref services. It also maps the service objects (programs, VOD, recordings, tiles,
 * series, channels, networks, search hits) into ContentData. Most loaders return RxJava Single or
 * Observable values that subscribe on the io or computation scheduler. The seek-thumbnail builders
 * share the mutable urlTemplate and vodMediaType fields, so each buildSeekUrls call overwrites
 * what the previous call left there.
 */
package app.content.util

import app.di.AppComponent2
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.support.v4.media.session.MediaControllerCompat
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.blackout.BlackoutApi
import app.content.buttons.ActionButtonData
import app.content.buttons.ServiceData
import app.content.datasource.AggregatorTileSource
import app.content.datasource.BaseSearchDataSource
import app.content.datasource.ChannelContentSource
import app.content.datasource.ChannelSearchDataSource
import app.content.datasource.DefaultFallbackDataSource
import app.content.datasource.EpisodeListSource
import app.content.datasource.EpisodeSearchSource
import app.content.datasource.FullSearchDataSource
import app.content.datasource.LiveContentSource
import app.content.datasource.MarketingTilesDataSource
import app.content.datasource.MovieDataSource
import app.content.datasource.MovieRecommendationDataSource
import app.content.datasource.MoviesOnNowDataSource
import app.content.datasource.MusicDataSource
import app.content.datasource.NetworkContentSource
import app.content.datasource.PlainContentData
import app.content.datasource.ProgramListSource
import app.content.datasource.RecentlyWatchedSource
import app.content.datasource.RecommendationContentSource
import app.content.datasource.RecommendationDataSource
import app.content.datasource.RecordingContentSource
import app.content.datasource.RelatedContentSource
import app.content.datasource.RelatedToRecentsDataSource
import app.content.datasource.ScheduledRecordingDataSource
import app.content.datasource.SearchResultDataSource
import app.content.datasource.SeriesDataSource
import app.content.datasource.SeriesRecommendationDataSource
import app.content.datasource.SharedRefContentSource
import app.content.datasource.SharedRefDetailsDataSource
import app.content.datasource.SharedRefListSource
import app.content.datasource.SportsOnNowDataSource
import app.content.datasource.VodDataSource
import app.core.content.ContentSection
import app.core.logging.Logger2
import app.di.AppComponent2.ApiComponent
import app.dictionary.StringDictionary
import app.epg.guide.ChannelItem
import app.epg.guide.EpgConfig2
import app.epg.guide.ProgramLoader
import app.error.codes.ErrorCodeBuilder
import app.guide.ui.AccessibilityFocusTask
import app.guide.ui.AssetRefFilter
import app.guide.ui.CacheControlNetworkFetcher
import app.guide.ui.ContentDataMapper
import app.guide.ui.PreferenceStore
import app.guide.ui.SharedRefMapper
import app.guide.ui.TimeRange
import app.guide.ui.ContentUtils as UiUtils
import app.recording.loading.Loadable as LoadHandler
import media.init.PlaybackInfo
import app.metadata.format.MetadataFormatter
import app.pager.FragmentTabs
import personalization.prefs.PrefsModelProxy
import app.device.DeviceCapabilities2
import app.playback.checks.PlaybackChecks
import app.playback.checks.rules.ActivityCheck
import app.playback.checks.rules.ApplicationCheck
import app.playback.checks.rules.ReceiverCheck
import app.playback.model.PlaybackSession
import app.playback.session.auth.AuthorizeCompletion
import app.playback.session.auth.AuthorizeError
import app.playback.session.auth.AuthorizedPlayback
import app.playback.stream.StreamErrorSink
import app.playback.streaming.StreamSession.StreamSessionResult.StreamDenied
import app.playback.stream.SymerexStreamSession
import app.profile.AvatarLoader
import app.recents.RecentItem
import app.recording.seasons.ChannelContentLoader
import app.recording.seasons.EpisodeLoader
import app.recording.seasons.MovieLoader
import app.recording.seasons.SeriesContentLoader
import app.flags.overrides.PrefOverrides
import app.tvcontroller.StringUtils
import app.alert2.InfoAlert
import app.ui.inline.InlineViewContentCallable
import app.ui.inline.InlineViewDataFunc
import app.ui.inline.InlineViewUpdate
import app.ui.inline.LoadConfiguration
import app.detail.child.AbstractPresenter as ItemPresenter
import app.ui.module.row.ModuleViewHolder
import app.ui.module.row.BaseModulePresenter as RowModule
import app.module.item.ButtonItemModule as ButtonPresenter
import app.module.item.CardGridModule as CardPresenter
import app.module.item.LandscapeBriefPresenter as LandscapePresenter
import app.module.item.LogoItemModule as LogoPresenter
import app.module.item.PosterBriefModule as PosterPresenter
import app.module.item.SmallLandscapeListModule as SmallLandscapePresenter
import app.module.scroll.ButtonRowModule
import app.module.scroll.CardScrollModule
import app.module.scroll.FullBleedModule
import app.module.scroll.LandscapeBriefModule
import app.module.scroll.LandscapeFreeScrollModule
import app.module.scroll.LandscapeGridModule
import app.module.scroll.LogoScrollModule
import app.module.scroll.PosterGridModule
import app.module.scroll.PosterHorizontalScrollModule
import app.module.scroll.PosterRowBriefModule
import app.module.scroll.SmallLandscapeListModule
import app.module.scroll.SnapScrollModule
import app.ui.tiles.ContentTile
import app.ui.span.IconSpan
import app.util.TimeUtils
import app.vending.offers.OfferChoice as VendingOffer
import app.vending.offers.EntitlementChecker
import app.vod.OnDemandItemsFunc
import app.search.results.ContentListResponse as VodListResult
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.drawee.backends.pipeline.DraweeConfig
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.ImageTranscoderType
import com.facebook.imagepipeline.core.MemoryChunkType
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.itv.tv.platform.R
import com.symerex.client.auth.AuthController
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.mobile.modules.featured.ModuleChildActivity
import com.symerex.client.connect.core.aggregator.rest.Tile
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.datasources.ContentDataSource
import com.symerex.client.connect.core.epg.EpgDmaManager
import com.symerex.client.connect.core.log.event.EventConstants
import com.symerex.client.connect.core.login.ProfileManager
import com.symerex.client.connect.core.media.constants.MediaConstants
import com.symerex.client.connect.core.media.constants.SupportedMediaType
import com.symerex.client.connect.core.media.data.SeekThumbnailQualityConfiguration
import com.symerex.client.connect.core.media.session.authorization.AcquireStreamCallback
import com.symerex.client.connect.core.media.streammanager.StreamSessionManager
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.connect.core.recording.RecordingUtils
import com.symerex.client.connect.core.ui.alert.ErrorType
import com.symerex.client.connect.core.ui.alert.SimpleException
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps
import com.symerex.client.rest.data.ExtendedMetaData
import com.symerex.client.rest.data.ImageData
import com.symerex.client.rest.data.NetworkData
import com.symerex.client.rest.data.OfferInfo
import com.symerex.client.rest.data.ProgramData
import com.symerex.client.rest.data.Recording
import com.symerex.client.rest.data.SearchHitDetails
import com.symerex.client.rest.data.SeriesData
import com.symerex.client.rest.data.SeriesRecording
import com.symerex.client.rest.data.VideoOnDemandData
import com.symerex.client.rest.data.sharedref.HintedAssetRef
import com.symerex.client.rest.data.sharedref.SharedRef
import com.symerex.client.rest.data.sharedref.SharedRefBaseObject
import com.symerex.client.rest.data.sharedref.SharedRefDetailsResponse
import com.symerex.client.vending.VendingManager
import com.symerex.talsara.MobiTalsaRaProvider
import okhttp3.OkHttpClient
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import org.json.JSONException
import rx.Completable
import rx.Observable
import rx.Single
import rx.internal.operators.CompletableOnSubscribeConcatIterable
import rx.schedulers.Schedulers

object ContentUtils {
    /**
     * Holds the working seek-thumbnail template. buildSeekUrls sets it to the default (non-list)
     * template for the media type and then fills in the placeholders. buildLiveUrl rewrites it in
     * place, so it must be non-null before that call.
     */
    @JvmField
    var urlTemplate: String? = null

    /**
     * Records which media kind (live, VOD or recording) the last buildSeekUrls call built URLs
     * for. Only buildSeekUrls writes it, and only for the three media types it handles.
     */
    @JvmField
    var vodMediaType: MobiTalsaRaProvider.VS_MEDIA_TYPE? = null

    @JvmField
    var configJson: JsonObject? = null

    /**
     * Suspends until playback is cleared. First come the device checks, unless the request options
     * skip them. A request that needs no stream session then returns at once without a session or
     * manager. Otherwise one SymerexStreamSession is built and queued with StreamSessionManager as
     * the only slot, and the method resumes when AcquireStreamCallback completes the continuation.
     */
    @JvmStatic
    suspend fun authorizePlayback(
        context: Context,
        activity: Activity?,
        authController: AuthController,
        playbackSession: PlaybackSession,
        playbackInfo: PlaybackInfo,
        tag: String?,
        mediaController: MediaControllerCompat?
    ): AuthorizedPlayback {
        // checkDeviceCapabilities suspends here, so no stream session is built until the checks
        // have finished.
        if (!playbackInfo.playbackRequestOptions.skipPlaybackChecks) {
            // The activity is preferred because only an Activity context adds the ActivityCheck; a
            // plain context still runs the application and receiver checks.
            val contextHolder = activity ?: context
            checkDeviceCapabilities(contextHolder, playbackSession)
        }
        // This early return happens after the checks, so even session-less playback is checked
        // unless the options skip checks.
        if (!playbackInfo.playbackRequestOptions.requiresStreamSession) {
            return AuthorizedPlayback(
                null,
                null,
                3
            )
        }
        // Logged under the PLAYBACKSEQUENCE tag at verbose level, so it marks the point where the
        // session request starts in the playback sequence log.
        Logger2.getInstance().log(
            "PLAYBACKSEQUENCE",
            EventConstants.LogLevel.VERBOSE,
            "acquire stream session"
        )
        // Kept in a Ref holder so the callback and this method share the same mutable reference to
        // the session.
        val streamSession = Ref.ObjectRef<SymerexStreamSession>()
        streamSession.element =
            SymerexStreamSession(
                context,
                authController,
                playbackInfo.playerType,
                tag,
                mediaController
            )
        return suspendCoroutine { cont ->
            val sessionManager = Ref.ObjectRef<StreamSessionManager?>()
            // The manager holder starts empty because enqueueSessionAcquire only returns the
            // manager after the callback has been built. The callback gets the holder itself, not
            // the value, so it can reach the manager once this assignment has run.
            sessionManager.element = null
            // A single-element list: this request offers exactly one session slot to the manager.
            val availableSessionSlots: List<SymerexStreamSession> = listOf(streamSession.element)
            val callback = AcquireStreamCallback(
                cont,
                sessionManager,
                playbackInfo,
                streamSession,
                mediaController
            )
            // The continuation is resumed only through the callback, so the coroutine stays
            // suspended until the manager reports back.
            sessionManager.element = StreamSessionManager.enqueueSessionAcquire(
                playbackInfo,
                availableSessionSlots,
                callback
            )
        }
    }

    /**
     * Runs the playback checks one after another on the computation scheduler and suspends until
     * they finish. The continuation is resumed through AuthorizeCompletion on completion or
     * AuthorizeError on error.
     */
    private suspend fun checkDeviceCapabilities(context: Context, playbackSession: PlaybackSession) {
        suspendCoroutine<Any?> { continuation ->
            val playbackChecks = PlaybackChecks()
            // The checks are told whether the device is a phone, meaning any device that
            // AppManager does not report as a tablet.
            val phoneMode = !AppManager.isTablet()
            val activity = context as? Activity
            playbackChecks.phoneMode = phoneMode
            val checks: MutableList<Completable> = ArrayList()
            // ActivityCheck is added only when the context really is an Activity, so a plain
            // context runs two checks instead of three.
            if (activity != null) {
                checks.add(playbackChecks.toCompletable(ActivityCheck(activity)))
            }
            // The application context is passed so the application check does not hold on to an
            // activity.
            checks.add(playbackChecks.toCompletable(ApplicationCheck(context.applicationContext)))
            checks.add(playbackChecks.toCompletable(ReceiverCheck(playbackSession.receiver)))
            // CompletableOnSubscribeConcatIterable subscribes to the checks in list order,
            // starting each one only after the previous completes. The first error ends the chain,
            // so later checks do not run.
            Completable.create(CompletableOnSubscribeConcatIterable(checks))
                .subscribeOn(Schedulers.computation())
                .subscribe(AuthorizeCompletion(continuation), AuthorizeError(continuation))
        }
    }

    /**
     * Builds up to five featured picks from a shared ref's assets, one per category in fixed
     * order. The categories are: the VOD matched by the newest recent, a scheduled recording, the
     * catch-up asset matched by the newest recent, a program airing now, and a recording in
     * progress. Each category filters the whole input, so one asset can fill more than one slot,
     * and a category with no candidates adds nothing. Example: an input of one VOD and nothing
     * else yields a one-element list.
     */
    @JvmStatic
    fun pickFeaturedAssets(sharedRefAssets: List<ContentData>): List<ContentData> {
        val featuredAssets: MutableList<ContentData> = ArrayList()
        // Recents come from the cached copy, so no network request is made here. The cast assumes
        // the network service is a PrefsModelProxy and throws ClassCastException otherwise.
        val recents: List<RecentItem> =
            (AppManager.coreController.getNetworkService() as PrefsModelProxy).getCachedRecents()
        // With VODs present but no recent match, findLatestRecentMatch returns the first VOD, so
        // this slot is filled whenever any VOD exists.
        findLatestRecentMatch(sharedRefAssets.filter { it.isVod() }, recents)?.let {
            featuredAssets.add(it)
        }
        // Only assets carrying a recording that RecordingUtils reports as scheduled take part in
        // this pick.
        getScheduledRecordingWithRecentRef(
            sharedRefAssets.filter {
                it.recording != null && RecordingUtils.isScheduledRecording(it)
            },
            recents
        )?.let {
            featuredAssets.add(it)
        }
        findLatestRecentMatch(
            sharedRefAssets.filter { it.isCatchupEligible() },
            recents
        )?.let { featuredAssets.add(it) }
        // Currently airing programs are picked without looking at recents; the tie-breaks are
        // start time and catch-up duration.
        getCurrentlyAiringProgramWithoutRecentRef(sharedRefAssets.filter {
            it.isCurrentProgram()
        })?.let { featuredAssets.add(it) }
        // A recording counts as ongoing when it has started and not yet ended, both judged by
        // RecordingUtils.
        getOngoingRecording(sharedRefAssets.filter {
            val recording: Recording? = it.recording
            recording != null &&
                    RecordingUtils.hasRecordingStarted(recording) &&
                    !RecordingUtils.hasRecordingEnded(recording)
        })?.let {
            featuredAssets.add(it)
        }
        return featuredAssets
    }

    /**
     * Returns the asset whose content id matches the newest recent entry by creation_time. It
     * falls back to the first asset when no recent refers to any of them, and returns null for
     * empty input. Example: assets A and B with recents for A at 100 and B at 200 give B; with no
     * matching recents, A.
     */
    @JvmStatic
    fun findLatestRecentMatch(
        assets: List<ContentData>,
        recents: List<RecentItem>
    ): ContentData? {
        if (assets.isEmpty()) {
            return null
        }
        val filtered: MutableList<RecentItem> = ArrayList()
        for (asset in assets) {
            // Collects every recent whose ref_id equals an asset's content id; an asset watched
            // twice adds two entries, which does not change the maximum.
            filtered.addAll(recents.filter { it.item.ref_id == asset.contentId })
        }
        // Ties in creation_time go to the first of them in collection order, which follows asset
        // order and then recents order.
        val latest = filtered.maxByOrNull { it.item.creation_time }
        return if (latest != null) {
            assets.find { it.contentId == latest.item?.ref_id }
        } else {
            // Reached only when no recent matched, so the input order decides the fallback.
            assets[0]
        }
    }

    /**
     * Chooses one scheduled recording. The one matching the newest recent entry wins first.
     * Failing that, a lone TBA recording is taken. Otherwise the recording with the latest
     * recording_start_time wins. Example: recordings starting at 1000 and 2000, with no recents
     * and no TBA, give the one at 2000.
     */
    private fun getScheduledRecordingWithRecentRef(
        scheduledRecordings: List<ContentData>,
        recents: List<RecentItem>
    ): ContentData? {
        val winner: ContentData? = if (scheduledRecordings.isEmpty()) {
            null
        } else {
            val matches: MutableList<RecentItem> = ArrayList()
            scheduledRecordings.forEach { asset ->
                recents.forEach { recent ->
                    if (recent.item.ref_id == asset.contentId) {
                        matches.add(recent)
                    }
                }
            }
            // Same newest-recent rule as findLatestRecentMatch, built here with nested loops over
            // recordings and recents.
            val latest = matches.maxByOrNull { it.item.creation_time }
            if (latest != null) {
                scheduledRecordings.find { it.contentId == latest.item?.ref_id }
            } else {
                val tbaRecordings: List<ContentData> = scheduledRecordings.filter {
                    RecordingUtils.isTbaRecording(it.recording)
                }
                // Exactly one TBA recording is taken as it is. With zero or several, the latest
                // start time is compared across all scheduled recordings, TBA or not.
                if (tbaRecordings.size == 1) {
                    tbaRecordings.single()
                } else {
                    scheduledRecordings.maxByOrNull { it.recording.recording_start_time }
                }
            }
        }
        return winner
    }

    /**
     * Picks the currently airing program: the only one if there is a single entry,
     * otherwise one of the programs with the latest start time.
     */
    private fun getCurrentlyAiringProgramWithoutRecentRef(currentlyAiringPrograms: List<ContentData>): ContentData? {
        // Empty input gives null and a single program is returned without any comparison.
        val featuredProgram: ContentData? = if (currentlyAiringPrograms.isEmpty()) {
            null
        } else if (currentlyAiringPrograms.size == 1) {
            currentlyAiringPrograms[0]
        } else {
            val startTimeMap: Map<Long, List<ContentData>> =
                currentlyAiringPrograms.groupBy { it.getStartTime() }
            // When every program shares one start time, the longest catchup_duration wins.
            // compareByDescending puts null durations after all others, and the stable sort keeps
            // input order for ties. Example: durations 3600, null and 7200 pick 7200.
            val result: ContentData? = if (startTimeMap.size == 1) {
                currentlyAiringPrograms.sortedWith(
                    compareByDescending<ContentData> { it.programData?.catchup_duration }
                )[0]
            } else {
                // Otherwise only the programs with the latest start time compete, with the same
                // duration tie-break. Example: starts 100, 200 and 200 leave the two starting at
                // 200.
                val startTimeGroups: Map<Long, List<ContentData>> =
                    currentlyAiringPrograms.groupBy { it.getStartTime() }
                val largestStartTime = currentlyAiringPrograms.maxByOrNull { it.getStartTime() }
                val programsWithLargestStartTime: List<ContentData>? =
                    largestStartTime?.let { startTimeGroups[it.getStartTime()] }
                programsWithLargestStartTime?.let {
                    val sortedList: List<ContentData> = it.sortedWith(
                        compareByDescending<ContentData> { program -> program.programData?.catchup_duration }
                    )
                    sortedList[0]
                }
            }
            result
        }
        return featuredProgram
    }

    /**
     * Returns the recording in progress that started last. One element is returned directly and an
     * empty list gives null; ties in start time go to the first in the list.
     */
    private fun getOngoingRecording(ongoingRecordings: List<ContentData>): ContentData? {
        return if (ongoingRecordings.isEmpty()) {
            null
        } else if (ongoingRecordings.size == 1) {
            ongoingRecordings[0]
        } else {
            ongoingRecordings.maxByOrNull { it.recording.recording_start_time }
        }
    }

    /**
     * Formats epoch seconds as a yyyy-MM-dd date in GMT. airDate is used when date is 0, and an
     * empty string is returned when both are 0. Example: 86400 formats to 1970-01-02.
     */
    @JvmStatic
    fun formatDate(date: Long, airDate: Long): String {
        var displayDate = date
        if (date == 0L) {
            if (airDate == 0L) return EMPTY_STRING
            displayDate = airDate
        }
        // A new SimpleDateFormat is built on every call, so no formatter instance is shared
        // between callers. GMT makes the day independent of the device time zone.
        val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        inputFormat.timeZone = TimeZone.getTimeZone("GMT")
        // The value is in seconds, so it is multiplied by 1000 because Date takes milliseconds.
        return inputFormat.format(Date(displayDate * 1000L))
    }

    /**
     * Same fallback as formatDate, but only the four-digit GMT year is returned. Example: date 0
     * with airDate 31536000 gives 1971.
     */
    @JvmStatic
    fun formatYear(date: Long, airDate: Long): String {
        var displayDate = date
        if (date == 0L) {
            if (airDate == 0L) return EMPTY_STRING
            displayDate = airDate
        }
        val inputFormat = SimpleDateFormat("yyyy", Locale.US)
        inputFormat.timeZone = TimeZone.getTimeZone("GMT")
        return inputFormat.format(Date(displayDate * 1000L))
    }

    /**
     * Reads the seek_thumbnail_quality object from the client config. The cast assumes
     * AppManager.dependencies is an ApiComponent; the live, VOD and recording quality strings come
     * from this object.
     */
    @JvmStatic
    fun getSeekThumbnailQuality(): SeekThumbnailQualityConfiguration {
        return (AppManager.dependencies as AppComponent2.ApiComponent).getClientConfig().getObject(
            "seek_thumbnail_quality",
            SeekThumbnailQualityConfiguration::class.java
        )
    }

    /**
     * Only a list containing the exact, case-sensitive string movies yields MOVIE; null, empty or
     * any other list yields EPISODE.
     */
    @JvmStatic
    fun toContentType(categories: List<String>?): ContentData.ContentType {
        return if (categories != null && categories.contains("movies")) ContentData.ContentType.MOVIE else ContentData.ContentType.EPISODE
    }

    /**
     * Fetches shared ref details restricted to the user's preferred regions, which the EPG DMA
     * manager supplies as one comma-separated string.
     */
    @JvmStatic
    fun getSharedRefDetails2(id: String?): Observable<SharedRefDetailsResponse> {
        val searchRegion: String? =
            (AppManager.dependencies as AppComponent2.ApiComponent).getEpgDmaManager()
                .preferredUserRegionsCsv
        return fetchSharedRefDetails(id, searchRegion)
    }

    /**
     * Chooses between two guide API overloads by the V52 switch; with it on, two extra arguments
     * are passed as null.
     */
    @JvmStatic
    fun fetchSharedRefDetails(
        id: String?,
        searchRegion: String?
    ): Observable<SharedRefDetailsResponse> {
        return if (UiUtils.isUseV52Api()) AppManager.coreController.getGuideApi()
            .getSharedRefDetails(searchRegion, id, null, null) else AppManager.coreController.getGuideApi()
            .getSharedRefDetails(searchRegion, id)
    }

    /**
     * Renders the {parental_guidance_rating} token through MetadataFormatter, so the result is
     * whatever text that token produces for this content, possibly empty.
     */
    @JvmStatic
    fun getParentalRating(data: ContentData): String {
        return MetadataFormatter.format(data, "{parental_guidance_rating}")
    }

    /**
     * Checks whether the given rating is in the configured list of blocked ratings.
     */
    @JvmStatic
    fun isBlockedRating(value: String?): Boolean {
        // The blocked list is one config string split by StringUtils.splitToList. A missing or
        // empty value blocks nothing, and a match must equal the given value exactly as a list
        // entry.
        val blockedRatings: String? = ServiceLocator.getClientConfig().getString(
            BLOCKED_CHILD_PROTECTION_RATINGS_KEY
        )
        if (StringUtils.isNotEmpty(blockedRatings)) {
            return StringUtils.splitToList(blockedRatings).contains(value)
        }
        return false
    }

    /**
     * Returns the time range (in seconds) of guide data to load.
     */
    @JvmStatic
    fun buildTimeRange(includeOffset: Boolean, rounded: Boolean): TimeRange {
        val retentionInSec: Long =
            EpgConfig2.getInstance().retentionSeconds
        // Rounded mode floors server time to an interval of 5 with TimeUtils.floorToInterval.
        // Otherwise time is rounded up to the next multiple of 100 seconds, and the step is added
        // even on an exact multiple: 1234 becomes 1300, and 1200 also becomes 1300.
        val current: Long = if (rounded) {
            TimeUtils.floorToInterval(TimeUtils.serverTimeSeconds(), 5)
        } else {
            val time: Long = TimeUtils.serverTimeSeconds()
            time - time % 100L + 100L
        }
        // Without the offset the window ends at the current time; with it the window reaches as
        // far past the current time as before it.
        var duration: Long = retentionInSec
        if (includeOffset) {
            duration = retentionInSec * 2L
        }
        // Example: retention 3600 and current 10000 give start 6400 with duration 3600, or
        // duration 7200 reaching 13600 when includeOffset is set.
        return TimeRange(current - retentionInSec, duration)
    }

    /**
     * The guide's retention period in seconds; getPastDataSeconds also falls back to it when the
     * catch-up config cannot be read.
     */
    @JvmStatic
    fun getDefaultWindowSeconds(): Long {
        return EpgConfig2.getInstance().retentionSeconds
    }

    /**
     * Server time is rounded up to the next multiple of 100 seconds, then the past-data window is
     * subtracted. Example: time 1000050 and 7 past days give 1000100 - 604800 = 395300.
     */
    @JvmStatic
    fun getCatchupWindowStart(): Long {
        val serverCurrentTimeSeconds: Long = TimeUtils.serverTimeSeconds()
        return serverCurrentTimeSeconds - serverCurrentTimeSeconds % 100L + 100L - getPastDataSeconds()
    }

    /**
     * Converts catchup_config.past_data_days from the client config into seconds, so 7 days
     * becomes 604800. A JSONException while reading falls back to the guide retention period.
     */
    @JvmStatic
    fun getPastDataSeconds(): Long {
        val pastDataDays: Int = try {
            ServiceLocator.getClientConfig().getJsonObject("catchup_config")
                .getInt("past_data_days")
        } catch (e: JSONException) {
            // The return inside the catch leaves the method at once, so the day-to-second
            // conversion below only handles values read from config.
            return getDefaultWindowSeconds()
        }
        return (pastDataDays * 86400).toLong()
    }

    @JvmStatic
    fun isAvailableNow(data: ContentData): Boolean {
        var currentlyAvailable = false
        // Entitlement is checked first, so content the user is not entitled to is never available,
        // whatever its expiry.
        if (EntitlementChecker.isEntitled(data)) {
            val expiration: Long
            val assetType = data.type
            val loadedVod = data.vodData
            val loadedRecording: Recording? = data.recording
            val loadedProgram: ProgramData? = data.programData
            val loadedTile = data.tile

            // check different fields depending on the type to get the expiration time
            expiration = if (data.isVod() && loadedVod != null) {
                loadedVod.expires
            } else if (data.isRecording() && loadedRecording != null) {
                loadedRecording.expiry_time
            } else if (ContentData.Type.PROGRAM == assetType && loadedProgram != null) {
                loadedProgram.expires
            } else if (ContentData.Type.CHANNEL == assetType || loadedTile == null) {
                // Channels never expire, and any other type with no tile is also treated as
                // non-expiring. Only a non-channel item with a tile and none of the earlier data
                // reads the tile's expiry.
                0L
            } else {
                loadedTile.expires
            }
            // An expiry of 0 means no expiry. An expiry equal to the current server second still
            // counts as available: expires 500 is available at time 500 but not at 501.
            currentlyAvailable = expiration == 0L || expiration >= TimeUtils.serverTimeSeconds()
        }
        return currentlyAvailable
    }

    /**
     * A thumbnail request does no lookup. It builds an ImageData from the item's name and
     * shortDescription, which the mappers in this object fill with the thumbnail id and first
     * thumbnail format. Any other type is looked up by name in the item's images, and a null item
     * gives null.
     */
    @JvmStatic
    fun getImageByType(imageType: String?, data: ContentData?): ImageData? {
        if (data == null) {
            return null
        }
        if ("thumbnail" == imageType) {
            return ImageData(data.name, data.shortDescription, "thumbnail")
        }
        return findImageByName(imageType, data.getImages())
    }

    /**
     * Attempts to find the [ImageData] object in an image list according to given name
     *
     * @param name image name
     * @return requested image or null if the image does not exist
     */
    @JvmStatic
    fun findImageByName(
        name: String?,
        images: List<ImageData>?
    ): ImageData? {
        if (StringUtils.isNotEmpty(images) && StringUtils.isNotEmpty(name)) {
            for (image in images!!) {
                // Names compare case-insensitively. A same-named image is returned only if it has
                // an id and at least one format; otherwise the search continues, so a later image
                // with that name can still match.
                if (name!!.equals(image.name, ignoreCase = true)) {
                    if (image.id != null && StringUtils.isNotEmpty(image.formats)) {
                        return image
                    }
                }
            }
        }
        return null
    }

    /**
     * Attempts to return the original airdate for any of the defined dto's.
     *
     * @param tagged The data item who's original date is being searched for
     * @return The date found or, if none found, [Long.MIN_VALUE].
     */
    @JvmStatic
    fun getOriginalAirDate(tagged: ContentData?): Long {
        if (tagged == null) return Long.MIN_VALUE
        val airdate: Long
        val type = tagged.type
        // Programs and individual recordings read only programData, and a missing programData
        // gives MIN_VALUE without trying any other source.
        if (type == ContentData.Type.PROGRAM || type == ContentData.Type.INDIVIDUAL_RECORDING) {
            val programData = tagged.programData
            airdate = programData?.original_air_date ?: Long.MIN_VALUE
        } else {
            // Every other type tries the shared ref first, then the VOD data, and only then the
            // tile's string value.
            val sharedRef: SharedRefBaseObject? = tagged.sharedRef
            if (sharedRef != null) {
                airdate = sharedRef.original_air_date
            } else {
                val vodData = tagged.vodData
                if (vodData != null) {
                    airdate = vodData.original_air_date
                } else {
                    if (sharedRef != null) {
                        return sharedRef.original_air_date
                    }
                    val data = tagged.tile
                    // The tile keeps the date as a string. A value that does not parse as a long
                    // is logged with the raw text and treated as absent.
                    airdate = if (data != null && StringUtils.isNotEmpty(data.original_air_date)) {
                        try {
                            data.original_air_date.toLong()
                        } catch (nfe: NumberFormatException) {
                            Logger2.getInstance().log(
                                TAG,
                                EventConstants.LogLevel.ERROR,
                                "Expected original_air_date as long in Tile but received: " + data.original_air_date
                            )
                            Long.MIN_VALUE
                        }
                    } else {
                        Long.MIN_VALUE
                    }
                }
            }
        }
        // Zero and negative values from any source become MIN_VALUE, so callers need one check for
        // a missing date.
        return if (airdate > 0L) airdate else Long.MIN_VALUE
    }

    /**
     * Extract the season number for any of the defined dto's. Falls back to shared ref as a last effort.
     *
     * @param tagged The data item for which the season number is to be fetched.
     * @return The season number if available else empty string .
     */
    @JvmStatic
    fun getSeasonNumber(tagged: ContentData): String? {
        //check vod data first
        val vodData = tagged.vodData
        // When VOD data exists it is the only source. A season of 0 or less gives the empty string
        // rather than trying program or shared ref data.
        if (vodData != null) {
            if (vodData.season_number > 0) {
                return vodData.season_number.toString()
            }
        } else {
            val type = tagged.type
            // Program and recording types return the program's season string as it is, which may
            // be null. Shared refs are recognised by refType, compared ignoring case, not by type.
            if (type == ContentData.Type.PROGRAM || type == ContentData.Type.INDIVIDUAL_RECORDING) {
                val programData = tagged.programData
                if (programData != null) {
                    return programData.season_number
                }
            } else if (SHARED_REF.equals(tagged.refType, ignoreCase = true)) {
                val ref = tagged.sharedRef
                if (ref != null) {
                    return ref.season_number
                }
            }
        }
        return EMPTY_STRING
    }

    /**
     * Extract the episode number for any of the defined dto's. Falls back to shared ref as a last effort.
     *
     * @param tagged The data item for which the episode number is to be fetched.
     * @return The episode number if available else empty string .
     */
    @JvmStatic
    fun getEpisodeNumber(tagged: ContentData): String? {
        //check vod data first
        val vodData = tagged.vodData
        // Same order as getSeasonNumber: a VOD item with episode 0 or less yields the empty string
        // without consulting program or shared ref data.
        if (vodData != null) {
            if (vodData.episode_number > 0) {
                return vodData.episode_number.toString()
            }
        } else {
            val type = tagged.type
            if (type == ContentData.Type.PROGRAM || type == ContentData.Type.INDIVIDUAL_RECORDING) {
                val programData = tagged.programData
                if (programData != null) {
                    return programData.episode_number
                }
            } else if (SHARED_REF.equals(tagged.refType, ignoreCase = true)) {
                val ref: SharedRefBaseObject? = tagged.sharedRef
                if (ref != null) {
                    return ref.episode_number
                }
            }
        }
        return EMPTY_STRING
    }

    /**
     * Returns the runtime in seconds of a given content data item.
     *
     * @param item The item to find the duration from.
     * @return The duration of the item, or 0 if the type doesn't contain a duration value.
     */
    @JvmStatic
    fun getDurationSeconds(item: ContentData): Long {
        when (item.type) {
            ContentData.Type.SHARED_REF -> {
                // A shared ref takes its first child's sizeBytes, which fromVod and fromProgram
                // fill from the duration field; later children are ignored.
                val children: List<ContentData>? = item.getChildren()
                if (StringUtils.isNotEmpty(children)) {
                    return children!![0].sizeBytes
                }
            }
            ContentData.Type.SHARED_REF_SEARCH_HIT -> {
                val assets: List<HintedAssetRef>? =
                    item.getHintedAssets()
                if (StringUtils.isNotEmpty(assets)) {
                    // only program assets hold a usable start and end time
                    val assetItem: HintedAssetRef = assets!!.firstOrNull { tile: HintedAssetRef ->
                        tile.ref_type.equals(REF_TYPE_PROGRAM)
                    }
                        ?: return 0
                    // The result is the end minus the start of the first program hint, for example
                    // 3600 for start 1000 and end 4600. Any other type, and a hint list with no
                    // program entry, yields 0.
                    return assetItem.end_time - assetItem.start_time
                }
            }
            else -> {}
        }

        return 0
    }

    /**
     * Copies the episode information from the tile into the program data.
     *
     * @param tile The tile to use for episode information.
     * @return The given program data.
     */
    @JvmStatic
    fun copyTileMetadata(data: ProgramData, tile: Tile): ProgramData {
        data.category = tile.category
        data.genre_list = tile.genre_list
        data.year = tile.year
        data.series_id = tile.series_id
        data.series_name = tile.series_name
        data.season_number = tile.season_number
        data.episode_number = tile.episode_number
        data.child_protection_rating = tile.child_protection_rating
        // original_air_date is overwritten only when the tile has a value; a non-numeric string
        // makes toLong throw NumberFormatException out of this method.
        if (StringUtils.isNotEmpty(tile.original_air_date)) {
            data.original_air_date = tile.original_air_date.toLong()
        }
        return data
    }

    @JvmStatic
    fun loadCurrentProgram(data: ContentData): Single<ContentData> {
        // For a channel, looks up the program airing at the current server second on the io
        // scheduler and maps it to program content. Anything else is returned unchanged without a
        // lookup, and repository errors reach the subscriber.
        if (data.type == ContentData.Type.CHANNEL) {
            return AppManager.coreController.getGuideRepository()
                .getProgramAtTime(data.contentId, TimeUtils.serverTimeSeconds())
                .subscribeOn(Schedulers.io())
                .map { fromProgram(it) }
        }
        return Single.just(data)
    }

    /**
     * The content a parental check judges: for a channel, the program on it now (its rating is
     * the one that matters); anything else as it is. Same as [loadCurrentProgram].
     */
    @JvmStatic
    fun getChannelObservable(data: ContentData): Single<ContentData> = loadCurrentProgram(data)

    /**
     * Extension on Throwable that builds an error code from the prefix, the numeric sub code and
     * the throwable via ErrorCodeBuilder. Java callers see a static method that takes the
     * throwable as its first argument.
     */
    @JvmStatic
    fun Throwable.getDiagnosticCode(codePrefix: String, code: Int): String {
        val builder = ErrorCodeBuilder(codePrefix)
        builder.subCode = code
        builder.withThrowable(this)
        return builder.build()
    }

    /**
     * Only subscription moves to the io scheduler; downstream operators also run there unless the
     * caller adds observeOn.
     */
    @JvmStatic
    fun <T> subscribeOnIo(observable: Observable<T>): Observable<T> {
        return observable.subscribeOn(Schedulers.io())
    }

    /**
     * Replaces the button's layout params with wrap-content LinearLayout params whose left and
     * right margins equal the dialog padding dimension. Any earlier params, such as a weight, are
     * discarded.
     */
    @JvmStatic
    fun applyDialogButtonMargins(button: Button) {
        val padding = button.resources.getDimension(R.dimen.animated_alert_dialog_padding).toInt()
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(padding, 0, padding, 0)
        button.layoutParams = params
    }

    /**
     * Returns the first value of the first attribute whose field name equals fieldName exactly
     * (case-sensitive) and whose value list is non-empty. A null list or no match gives null.
     */
    @JvmStatic
    fun getExtendedMetadataValue(fieldName: String?, attributes: List<ExtendedMetaData>?): String? {
        if (attributes != null) {
            for (attr in attributes) {
                if (attr.fieldName.equals(fieldName) && StringUtils.isNotEmpty(attr.fieldValue)) {
                    return attr.fieldValue[0]
                }
            }
        }
        return null
    }

    /**
     * Resolves with no preloaded candidate, so every type goes to its backing service.
     */
    @JvmStatic
    fun getContentObservable(
        id: String?,
        type: String?
    ): Single<ContentData> {
        return resolveContent(id, type, null)
    }

    @JvmStatic
    fun resolveWithFallback(
        id: String?,
        type: String?,
        fallbackId: String?,
        data: ContentData?
    ): Single<ContentData> {
        // If the request is for a specific shared ref asset, resolve the fallback shared ref first.
        if (StringUtils.isNotEmpty(fallbackId) && !SHARED_REF.equals(
                type,
                ignoreCase = true
            )
        ) {
            // The fallback shared ref is resolved first, and only if it errors are the original id
            // and type tried. Both Singles are built before subscription, so the eager parts of
            // resolveContent run for both ids: argument checks, TBA parsing, the recording lookup
            // and the blocking channel load.
            return resolveContent(fallbackId, SHARED_REF, data)
                .onErrorResumeNext(resolveContent(id, type, data))
        }
        return resolveContent(id, type, data)
    }

    /**
     * Maps a ref type, compared ignoring case, to the service that loads it. Recordings go through
     * RecordingManager, programs through the guide repository with a recording fallback, VOD
     * through the on-demand API, shared refs through the details API, channels through the loaded
     * channel list and series through SeriesContentLoader. A passed candidate short-circuits the
     * load when its refType matches and it already carries the needed data. An empty id or type,
     * or an unknown type, gives an error Single.
     */
    @JvmStatic
    fun resolveContent(
        id: String?,
        type: String?,
        data: ContentData?
    ): Single<ContentData> {
        if (StringUtils.isEmpty(id) || StringUtils.isEmpty(type)) {
            return Single.error(IllegalArgumentException("Empty refId or refType"))
        }
        val container: List<HintedAssetRef>? = null
        var candidate = data
        // A candidate whose refType differs from the requested type is dropped, so an object of
        // another kind is never returned for this request.
        candidate = if (candidate != null && !type.equals(candidate.refType, ignoreCase = true)) {
            // don't hold onto the reference for incorrect types
            null
        } else {
            candidate
        }
        return if (RECORDING.equals(
                type,
                ignoreCase = true
            )
        ) {
            // The recording must already be known to RecordingManager; otherwise an error Single
            // is returned. The content is then loaded from the recording's program_id, not from
            // the recording id.
            val displayRecording: Recording = RecordingManager.getRecording(id!!)
                ?: return Single.error(
                    SimpleException(
                        ErrorType.RECORDING_NOT_FOUND_ERROR,
                        "Failed to find recording with id = $id"
                    )
                )
            RecordingManager.loadProgramContent(displayRecording.program_id)
        } else if (PROGRAM.equals(type, ignoreCase = true)) {
            if (candidate != null && candidate.programData != null) {
                return Single.just(candidate)
            }
            // A TBA id holds its own data. After the prefix is removed, the underscore-separated
            // parts give two long values for the placeholder and an optional channel id third.
            // Example: _tba_100_200_ch1 gives 100, 200 and ch1. _tba_100 has one part and throws,
            // and non-numeric parts throw NumberFormatException from toLong.
            if (id!!.startsWith(TBA_CONTENT_ID_PREFIX)) {
                var channelId = ""
                val idData = id.replace(TBA_CONTENT_ID_PREFIX, EMPTY_STRING).split(UNDERSCORE)
                    .dropLastWhile { it.isEmpty() }
                if (idData.size > 2) channelId = idData[2]
                if (idData.size > 1) {
                    return Single.just(
                        fromProgram(
                            ProgramLoader.createPlaceholder(
                                channelId,
                                idData[0].toLong(),
                                idData[1].toLong()
                            )
                        )
                    )
                }
                // This is thrown from the method itself rather than returned as an error Single,
                // so it surfaces at the call, not at subscription.
                throw IllegalArgumentException("Id is not a valid TBA id")
            }
            // When the guide lookup errors, the same id is retried as recording content.
            AppManager.coreController.getGuideRepository().getProgram(id)
                .map { obj: ProgramData -> fromProgram(obj) }
                .onErrorResumeNext(RecordingManager.loadRecordingContent(id))
        } else if (VOD.equals(
                type,
                ignoreCase = true
            )
        ) {
            if (candidate != null && candidate.vodData != null) {
                return Single.just(candidate)
            }

            // search for the individual vod and perform mapping
            val vodModel = AppManager.coreController.getGuideApi()
            val vodResult: Observable<VodListResult> = if (StringUtils.isEmpty(id)) {
                Observable.error(IllegalArgumentException("Inventory ID is empty!"))
            } else {
                val inventoryIds = ArrayList<String?>(1)
                inventoryIds.add(id)
                if (StringUtils.isEmpty(inventoryIds)) {
                    Observable.error(IllegalArgumentException("Inventory ids list is empty!"))
                } else {
                    // The on-demand API is queried with the id, each returned item is mapped
                    // through fromVod, and the collected list is wrapped in a result that
                    // ContentDataMapper turns into the content for this id and type.
                    vodModel.getOnDemand(StringUtils.join(inventoryIds))
                        .flatMap(OnDemandItemsFunc.INSTANCE)
                        .map { vod: VideoOnDemandData -> fromVod(vod) }
                        .toList()
                        .map { list -> VodListResult(list) }
                }
            }
            // toList makes exactly one emission, which is what toSingle requires; an upstream
            // error still reaches the Single as an error.
            vodResult
                .map(ContentDataMapper(id, type))
                .toSingle() as Single<ContentData>
        } else if (SHARED_REF.equals(
                type,
                ignoreCase = true
            )
        ) {
            // A shared ref candidate is reused only when it already has children and is not a
            // search hit, so search hits are always fetched again.
            if (candidate != null && StringUtils.isNotEmpty(candidate.getChildren())
                && candidate.type != ContentData.Type.SHARED_REF_SEARCH_HIT
            ) {
                return Single.just(candidate)
            }
            // The candidate's hinted assets, such as a search hit's, are handed to AssetRefFilter
            // after mapping; without a candidate a null list is passed.
            val assetArray: List<HintedAssetRef>? =
                if (candidate != null) candidate.getHintedAssets() else container
            getSharedRefDetails2(id)
                .map(SharedRefMapper(id, type))
                .map(AssetRefFilter(assetArray))
                .toSingle() as Single<ContentData>
        } else if (CHANNEL.equals(
                type,
                ignoreCase = true
            )
        ) {
            // A channel candidate is reused only when its content id equals the requested id
            // exactly.
            if (candidate != null && candidate.contentId.equals(id)) {
                return Single.just(candidate)
            }
            val repo = AppManager.coreController.getGuideRepository()
            // This blocks the calling thread until the channel list has loaded once, and it runs
            // when resolveContent is called, not on subscription. The channel is then looked up in
            // the default DMA mode.
            repo.loadChannels().toBlocking().first()
            val channelItemResult: ChannelItem? = repo.getChannelWithMode(id, EpgDmaManager.EpgDmaMode.Default)
            if (channelItemResult != null) {
                val newData: ContentData = fromChannel(channelItemResult)
                Single.just(newData)
            } else {
                Single.error(
                    IllegalArgumentException("No channel found for channel: $id")
                )
            }
        } else if (SERIES.equals(
                type,
                ignoreCase = true
            )
        ) {
            // Series are always loaded again; a passed series candidate is never reused.
            SeriesContentLoader.loadSeries(id)
        } else {
            Single.error(IllegalArgumentException("Unsupported ref type = $type"))
        }
    }

    /**
     * Starts the async load of the data shown inline for the given item.
     */
    @JvmStatic
    fun loadArtwork(
        tagged: ContentData,
        cfg: LoadConfiguration?
    ): Single<InlineViewUpdate>? {
        // Stays null, so an item matched by neither dispatch below yields null instead of a
        // Single.
        val loader: Single<InlineViewUpdate>? = null
        val category = cfg?.category
        // Dispatches on the ordinal of ContentData.Type, so reordering that enum changes which
        // branch runs. This first branch loads the program by content id on the io scheduler and
        // needs a non-null cfg, which it marks as having requested the program.
        when (tagged.type.ordinal) {
            2 -> {
                cfg!!.programRequested = true
                return ProgramLoader.loadProgram(tagged.contentId)
                    .subscribeOn(Schedulers.io())
                    .flatMap(InlineViewDataFunc(cfg))
            }
            // These two ordinals load channel content first, then defer building the update until
            // that load completes, so the callable sees the loaded data.
            5, 7 -> {
                val channelLoader = ChannelContentLoader(tagged, category)
                return channelLoader
                    .load()
                    .subscribeOn(Schedulers.io())
                    .andThen(Single.defer(InlineViewContentCallable(channelLoader, cfg) as java.util.concurrent.Callable<Single<InlineViewUpdate>>))
            }
            else -> {}
        }
        // Otherwise the ordinal of the content kind picks an episode loader or a movie loader,
        // each configured with cfg or a fresh default configuration.
        val loadable: LoadHandler? =
            when (tagged.contentKind.ordinal) {
                0, 2 -> {
                    val builder = EpisodeLoader.Builder(tagged)
                    builder.configure(cfg ?: LoadConfiguration())
                    EpisodeLoader(builder)
                }
                1, 3, 4 -> {
                    val builder = MovieLoader.Builder(tagged)
                    builder.configure(cfg ?: LoadConfiguration())
                    MovieLoader(builder)
                }
                else -> null
            }
        // The loader itself is emitted as the inline update once its load completes on the io
        // scheduler.
        return if (loadable != null) {
            loadable
                .load()
                .subscribeOn(Schedulers.io())
                .andThen(Single.just<InlineViewUpdate>(loadable))
        } else {
            loader
        }
    }

    /**
     * The use_thumbnail_list config flag selects which template variant PreferenceStore returns
     * for the media type.
     */
    @JvmStatic
    fun getUrlTemplate(type: SupportedMediaType): String {
        return PreferenceStore.getInstance().getThumbnailTemplate(
            ServiceLocator.getClientConfig().getBoolean("use_thumbnail_list"),
            type
        )
    }

    /**
     * Same lookup with the list flag forced off; buildSeekUrls keeps this variant in urlTemplate.
     */
    @JvmStatic
    fun getDefaultUrlTemplate(mediaType: SupportedMediaType): String {
        return PreferenceStore.getInstance().getThumbnailTemplate(false, mediaType)
    }

    /**
     * Fills {MID} and {QUALITY} into two templates: the shared urlTemplate in place, and a fresh
     * template from getUrlTemplate, which is returned. urlTemplate must already be set, as
     * buildSeekUrls does before calling, or the non-null assertion throws. Example: a template
     * ending /{MID}/{QUALITY} with mid 42 and live quality hd ends /42/hd.
     */
    @JvmStatic
    fun buildLiveUrl(
        channelMid: String
    ): String {
        val quality = getSeekThumbnailQuality().getLive()
        urlTemplate =
            urlTemplate!!.replace(COLUMN_MID, channelMid).replace(COLUMN_QUALITY, quality)
        return getUrlTemplate(SupportedMediaType.LIVE)
            .replace(COLUMN_MID, channelMid)
            .replace(COLUMN_QUALITY, quality)
    }

    /**
     * Returns the seek-thumbnail URL pair for the media type and, as a side effect, sets
     * vodMediaType and urlTemplate. Live gives the channel URL and null, and VOD gives the VOD URL
     * and null. Recording gives the recording URL and, second, the default live template filled
     * for the same channel. Any other type gives two nulls and leaves both fields untouched.
     */
    @JvmStatic
    fun buildSeekUrls(
        type: MediaConstants.MEDIA_TYPE,
        program: ContentData?,
        recording: ContentData?
    ): Pair<String?, String?> {
        // ordinals: 0 live, 1 vod, 2 recording
        when (type.ordinal) {
            // Live needs a non-null program; its channel's media id fills {MID}.
            0 -> {
                vodMediaType = MobiTalsaRaProvider.VS_MEDIA_TYPE.LIVE
                urlTemplate = getDefaultUrlTemplate(SupportedMediaType.LIVE)
                return Pair(buildLiveUrl(program!!.channelInfo.mediaId), null)
            }
            1 -> {
                vodMediaType = MobiTalsaRaProvider.VS_MEDIA_TYPE.VOD
                urlTemplate = getDefaultUrlTemplate(SupportedMediaType.VOD)
                val vodquality = getSeekThumbnailQuality().getVod()
                // urlTemplate keeps the default VOD template with media id and quality filled in.
                // The returned URL is built from getUrlTemplate, which may be the list variant.
                urlTemplate = urlTemplate!!.replace(
                    COLUMN_MID, program!!.vodData.media_id
                ).replace(COLUMN_QUALITY, vodquality)
                return Pair(
                    getUrlTemplate(SupportedMediaType.VOD)
                        .replace(COLUMN_MID, program.vodData.media_id)
                        .replace(COLUMN_QUALITY, vodquality), null
                )
            }
            2 -> {
                vodMediaType = MobiTalsaRaProvider.VS_MEDIA_TYPE.RECORDING
                val channelInfo: ChannelItem? = program?.channelInfo
                // The channel for the live part comes from the program's channel info when
                // present, else from the recording's backend channel id.
                val mid =
                    if (channelInfo != null) channelInfo.mediaId else recording!!.recording.backend_channel_id
                urlTemplate = getDefaultUrlTemplate(SupportedMediaType.LIVE)
                // buildLiveUrl fills urlTemplate in place with the live channel values. That
                // string is saved as the second element before urlTemplate is switched to the
                // recording template; the returned live URL is discarded.
                buildLiveUrl(mid)
                val trickPlayBuffer: String? = urlTemplate
                urlTemplate = getDefaultUrlTemplate(SupportedMediaType.RECORDING)
                val recordingData: Recording = recording!!.recording
                val skuIds: List<String>? = recordingData.sku_id
                // A recording with no sku ids is rejected with IllegalArgumentException instead of
                // producing a URL with an unfilled {SKUID}.
                if (skuIds == null || skuIds.isEmpty()) {
                    throw IllegalArgumentException("Recording has no sku ids! Are you using recording details dto?")
                }
                val sku = recordingData.sku_id[0]
                val recQuality = getSeekThumbnailQuality().getRecording()
                // backend_channel_id is preferred for {MID} and channel_id is used only when it is
                // empty; only the first sku id is used.
                val channelId =
                    if (StringUtils.isNotEmpty(recordingData.backend_channel_id)) recordingData.backend_channel_id else recordingData.channel_id
                // Every recording placeholder is replaced: channel, sku, start and end time as
                // decimal strings of the stored values, media id, recording uid, quality and shard
                // id. The returned URL below repeats the same replacements on the getUrlTemplate
                // variant.
                urlTemplate =
                    urlTemplate!!.replace(COLUMN_MID, channelId).replace(COLUMN_SKUID, sku)
                        .replace(
                            COLUMN_STARTTIME,
                            recordingData.recording_start_time.toString()
                        )
                        .replace(
                            COLUMN_ENDTIME,
                            recordingData.recording_end_time.toString()
                        )
                        .replace(COLUMN_RECID, recordingData.media_id)
                        .replace(COLUMN_UID, recordingData.rec_uid)
                        .replace(COLUMN_QUALITY, recQuality)
                        .replace(COLUMN_SHARDID, recordingData.netpvr_shard_id)
                return Pair(
                    getUrlTemplate(SupportedMediaType.RECORDING)
                        .replace(COLUMN_MID, channelId)
                        .replace(COLUMN_SKUID, sku)
                        .replace(
                            COLUMN_STARTTIME,
                            recordingData.recording_start_time.toString()
                        )
                        .replace(
                            COLUMN_ENDTIME,
                            recordingData.recording_end_time.toString()
                        )
                        .replace(COLUMN_RECID, recordingData.media_id)
                        .replace(COLUMN_UID, recordingData.rec_uid)
                        .replace(COLUMN_QUALITY, recQuality)
                        .replace(COLUMN_SHARDID, recordingData.netpvr_shard_id), trickPlayBuffer
                )
            }
            else -> {}
        }
        // Reached only for media type ordinals outside the three handled above.
        return Pair(null, null)
    }

    /**
     * Counts how many whole intervals fit in the elapsed time. Nanoseconds are converted to
     * milliseconds with truncation, the interval is rounded to whole milliseconds and the quotient
     * is truncated. Example: 2.5 s with a 1000 ms interval gives 2.
     */
    @JvmStatic
    fun computeSpanWidth(startNanos: Long, endNanos: Long, intervalMillis: Float): Int {
        val elapsedMillis =
            TimeUnit.MILLISECONDS.convert(endNanos - startNanos, TimeUnit.NANOSECONDS)
        val interval: Long = Math.round(intervalMillis).toLong()
        // The elapsed time must exceed the interval, so exactly 1000 ms against 1000 gives 0. An
        // interval under 0.5 ms rounds to 0, and any positive elapsed time then makes the division
        // throw ArithmeticException.
        return if (elapsedMillis > interval) (elapsedMillis / interval).toInt() else 0
    }

    /**
     * Builds a content subtitle. It appends a bullet and a scheduled-recording or upcoming-time
     * token to the caller's format, formats the result with the rating prefix, then renders one of
     * three forms. A future scheduled start gets a series or recording icon after the text. In
     * details mode, a recording with an expiry gets an italic expiry, coloured when under 3 days
     * away. Anything else is plain text. The caller's format builder is changed, so a fresh one is
     * needed per call.
     */
    @JvmStatic
    fun setRecordingText(
        tvContentSubtitle: TextView,
        tagged: ContentData,
        format: StringBuilder,
        detailsMode: Boolean
    ) {

        //get the scheduled recording if we have one
        val r: Recording? =
            when {
                //if we have an individual recording and it is scheduled
                tagged.type == ContentData.Type.INDIVIDUAL_RECORDING && RecordingUtils.isScheduledRecording(
                    tagged
                ) -> {
                    // Only individual recordings that RecordingUtils reports as scheduled use
                    // their own recording here.
                    tagged.recording
                }
                //if we have a group recording check shared ref
                tagged.refType == SHARED_REF -> {
                    // refType is compared case-sensitively in this method, unlike resolveContent.
                    // A grouped shared ref looks up its scheduled recording by shared ref id, and
                    // an ungrouped one has none.
                    if (DeviceCapabilities2.isGroupedContent(tagged)) RecordingUtils.findScheduledRecordingBySharedRef(
                        tagged.sharedRefId
                    ) else null
                }
                !DeviceCapabilities2.isGroupedContent(tagged) -> {
                    // Other ungrouped content looks up a scheduled recording by content id;
                    // grouped content that is not a shared ref gets none.
                    RecordingUtils.findScheduledRecording(tagged.contentId)
                }
                else -> {
                    null
                }
            }

        // currently airing takes precedence over upcoming
        val isAiringNow =
            (tagged.refType == SHARED_REF) && tagged.getChildren().any { it.isAiringNow }
        // Upcoming occurrences are only looked up for shared refs; for anything else the list is
        // null.
        val relatedOccurrences: List<ProgramData>? = if (tagged.refType == SHARED_REF) RecordingUtils.getUpcomingOccurrences(
            tagged
        ) else null
        // The icon form is used when nothing is airing and the scheduled start is later than
        // server time.
        val exclamationPoint = !isAiringNow && RecordingUtils.getScheduledStartTime(tagged) > TimeUtils.serverTimeSeconds()

        // Token choice: scheduled-date formats when the icon is shown, with the full month form in
        // details mode. Otherwise, upcoming-time formats apply when there are upcoming occurrences
        // or the content is in the future and no scheduled recording was found. In every other
        // case no token is added.
        val metadataFormat = if (!isAiringNow) {
            if (exclamationPoint) {
                if (detailsMode) {
                    RECORDING_SCHEDULE_FULL_MONTH_TIME_ID
                } else {
                    RECORDING_SCHEDULE_DAY_TIME_ID
                }
            } else if ((StringUtils.isNotEmpty(relatedOccurrences) || tagged.isFuture())
                && r == null
            ) {
                if (detailsMode) {
                    UPCOMING_FULL_START_TIME_ID
                } else {
                    UPCOMING_START_TIME_ID
                }
            } else {
                EMPTY_STRING
            }
        } else {
            EMPTY_STRING
        }
        // The token is wrapped as a space, bullet, space and {token}, so MetadataFormatter expands
        // it like the caller's other tokens.
        if (StringUtils.isNotEmpty(metadataFormat)) {
            format.append(' ')
                .append('\u2022')
                .append(' ')
                .append('{')
                .append(metadataFormat)
                .append('}')
        }
        val text: String = String.format(
            "%s%s", UiUtils.getRatingPrefix(tagged),
            MetadataFormatter.format(tagged, format.toString())
        )
        if (exclamationPoint) {

            // add an icon to the subtitle to indicate "scheduled recording"
            val clockString: String = "$text $RECORDING_ICON_REPLACEMENT"
            // The icon placeholder text is appended to the builder and then covered by the icon
            // span, so the placeholder characters are what the icon occupies.
            val span = SpannableStringBuilder()

            // Picks between the series icon and the single-recording icon. For a shared ref, any
            // future scheduled recording covered by a series recording means series, and
            // recordings without one mean single. With no recordings, the upcoming occurrences
            // decide by series-recording membership.
            val inScheduledRecordingList: Boolean = when {
                tagged.refType == SHARED_REF -> {
                    val sharedRecordings: List<Recording> =
                        RecordingUtils.getSharedRefRecordings(tagged.sharedRefId)
                    val hasScheduledSeries = sharedRecordings.filter { rec ->
                        rec.recording_status == "scheduled" && rec.start_time > TimeUtils.serverTimeSeconds()
                    }.any { rec ->
                        RecordingUtils.isSeriesRecordingScheduled(rec.series_id, rec.channel_id)
                    }
                    // Non-empty shared recordings settle the answer even when none is a series, so
                    // occurrences are only consulted when the shared ref has no recordings at all.
                    if (hasScheduledSeries || !StringUtils.isEmpty(sharedRecordings)) {
                        hasScheduledSeries
                    } else {
                        val occurrences: List<ProgramData>? = RecordingUtils.getUpcomingOccurrences(tagged)
                        StringUtils.isNotEmpty(occurrences) && occurrences!!.any { program ->
                            RecordingUtils.isSeriesRecordingScheduled(program.series_id, program.channel_id)
                        }
                    }
                }
                // A program tagged by ref type uses the series-recording membership of its program
                // data; any other ref type gets the single-recording icon.
                tagged.refType == PROGRAM -> {
                    val programData = tagged.programData
                    programData != null && RecordingUtils.isPartOfSeriesRecording(programData)
                }
                else -> {
                    false
                }
            }
            // The icon span takes the subtitle view's context and the chosen drawable.
            val ri =
                IconSpan(
                    tvContentSubtitle.context,
                    if (inScheduledRecordingList) R.drawable.series_icon else R.drawable.icon_recorded,
                    -12
                )

            // The span runs from where the placeholder starts to its end, found as its first
            // occurrence in the text.
            val start =
                clockString.indexOf(RECORDING_ICON_REPLACEMENT)
            val end = start + RECORDING_ICON_REPLACEMENT.length
            span.append(clockString)
            span.setSpan(
                ri,
                start,
                end,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            tvContentSubtitle.text = span
        } else if (detailsMode && r != null && r.expiry_time != 0L) {
            // Details mode with an expiring recording appends the expiry token, so the formatted
            // text contains the translated expiry string located below.
            format.append(DETAILS_RECORDING_EXPIRY_LINE)
            val value: String = String.format(
                "%s%s",
                UiUtils.getRatingPrefix(tagged),
                MetadataFormatter.format(tagged, format.toString())
            )
            // The translated expiry field is located with indexOf in the formatted text; if it is
            // absent, the span offsets start at -1 and setSpan throws.
            val field = TokenTranslationMaps.translateContentField(
                RECORDING_EXPIRATION_TIME_ID,
                tagged
            )
            val prettyModelText = SpannableString(value)

            // highlight expirations less than 3 days away
            if (TimeUtils.daysFromNow(r.expiry_time * 1000L) < 3) {
                // expiry_time is in seconds, so it is scaled to milliseconds for daysFromNow; the
                // highlight colour covers only the expiry field.
                val expireColor =
                    UiUtils.getColorCompat(tvContentSubtitle.context, R.color.highlight)
                val colorSpan = ForegroundColorSpan(expireColor)
                prettyModelText.setSpan(
                    colorSpan,
                    value.indexOf(field),
                    value.indexOf(field) + field.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // In this branch the expiry field is always italic, whether or not it is highlighted.
            val styleSpan = StyleSpan(Typeface.ITALIC)
            prettyModelText.setSpan(
                styleSpan,
                value.indexOf(field),
                value.indexOf(field) + field.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvContentSubtitle.setText(prettyModelText, TextView.BufferType.SPANNABLE)
        } else {
            // The plain form keeps the rating prefix and formatted metadata with no spans.
            tvContentSubtitle.text = text
        }
    }

    @JvmStatic
    fun isInRange(point: Long, begin: Long, end: Long): Boolean {
        // Half-open test: begin is inside and end is not, so 10 is in [10, 20) but 20 is not.
        return begin <= point && point < end
    }

    @JvmStatic
    fun isParentalLocked(tagged: ContentData): Boolean {
        val parentalRating: String = getParentalRating(tagged)
        // Content is locked only when parental controls are enabled and its rating is in the
        // blocked list; every other case returns false.
        if (!ProfileManager.getInstance().isParentalControlsEnabled() || !isBlockedRating(parentalRating)) {
            val forcePinCheck: Boolean = true
            PrefOverrides.applyBoolean(R.string.pref_force_pincheck)
            if (!forcePinCheck.equals(null)) {
                return false
            }
        }
        return true
    }

    /**
     * Checks to see if a channel is blacked out.
     */
    @JvmStatic
    fun checkBlackout(item: ContentData): Single<Boolean> {
        val channel: ChannelItem? = AppManager.coreController.getGuideRepository()
            .findChannel(item.getChannelId())
        // The blackout API is asked only when the item's channel has blackout enabled and the item
        // has ended; otherwise false is emitted at once.
        return if (UiUtils.isBlackoutEnabled(channel) && item.isEnded) {
            BlackoutApi()
                .checkBlackout(channel!!, item.getStartTime(), item.getEndTime())
        } else {
            Single.just(false)
        }
    }

    /**
     * Creates the data source for a source type.
     *
     * @param type the type of data to load.
     * @return a concrete data source instance this is backed on an observable.
     * @throws IllegalArgumentException when source type is unsupported.
     */
    @JvmStatic
    fun createDataSource(type: ContentDataSource.Type): ContentDataSource<*> {
        // The same POPULARITY_RECOMMENDATION type is passed to both popularity-based sources,
        // including the one with a fallback.
        val popularity = ContentDataSource.Type.POPULARITY_RECOMMENDATION
        // Each type gets the source of its own name; UNKNOWN throws.
        return when (type) {
            ContentDataSource.Type.NETWORK -> NetworkContentSource()
            ContentDataSource.Type.VOD -> VodDataSource()
            // Series and movies try the recommendation source first and fall back to the plain
            // catalog source.
            ContentDataSource.Type.SERIES -> DefaultFallbackDataSource(
                SeriesRecommendationDataSource(),
                SeriesDataSource()
            )
            ContentDataSource.Type.CHANNEL -> ChannelContentSource()
            ContentDataSource.Type.MUSIC -> MusicDataSource()
            ContentDataSource.Type.MOVIE -> DefaultFallbackDataSource(
                MovieRecommendationDataSource(),
                MovieDataSource()
            )
            ContentDataSource.Type.CLIP -> SharedRefContentSource()
            ContentDataSource.Type.POPULARITY_RECOMMENDATION -> RecommendationDataSource(popularity)
            // Profile recommendations, related-to-recents and related content take their
            // repository or auth controller from the ApiComponent, so AppManager.dependencies must
            // be one.
            ContentDataSource.Type.PROFILE_RECOMMENDATION -> RecommendationContentSource((AppManager.dependencies as AppComponent2.ApiComponent).getContentRepository())
            ContentDataSource.Type.POPULARITY_RECOMMENDATION_WITH_FALLBACK -> DefaultFallbackDataSource(
                RecommendationDataSource(popularity),
                SearchResultDataSource()
            )
            ContentDataSource.Type.PROFILE_RECOMMENDATION_WITH_FALLBACK -> DefaultFallbackDataSource(
                RecommendationContentSource((AppManager.dependencies as AppComponent2.ApiComponent).getContentRepository()),
                SearchResultDataSource()
            )
            ContentDataSource.Type.RECENTLY_WATCHED -> RecentlyWatchedSource()
            ContentDataSource.Type.RELATED_TO_RECENTS -> RelatedToRecentsDataSource((AppManager.dependencies as AppComponent2.ApiComponent).getContentRepository().authController)
            ContentDataSource.Type.SCHEDULED_RECORDINGS -> ScheduledRecordingDataSource()
            ContentDataSource.Type.SPORTS_ON_NOW -> SportsOnNowDataSource()
            ContentDataSource.Type.RECENTLY_RECORDED -> RecordingContentSource()
            ContentDataSource.Type.MOVIES_ON_NOW -> MoviesOnNowDataSource()
            ContentDataSource.Type.AGGREGATOR_LIST -> AggregatorTileSource()
            ContentDataSource.Type.SHARED_REF_DETAILS -> SharedRefDetailsDataSource()
            ContentDataSource.Type.SEARCH_RESULT -> SearchResultDataSource()
            ContentDataSource.Type.CHANNEL_SEARCH_RESULT -> ChannelSearchDataSource()
            ContentDataSource.Type.MARKETING -> MarketingTilesDataSource(StringDictionary.getInstance())
            ContentDataSource.Type.RELATED_CONTENT -> RelatedContentSource((AppManager.dependencies as AppComponent2.ApiComponent).getContentRepository().authController)
            ContentDataSource.Type.FULL_SEARCH_QUERY -> FullSearchDataSource()
            ContentDataSource.Type.NEWS_ON_NOW -> BaseSearchDataSource()
            ContentDataSource.Type.PROGRAM -> ProgramListSource()
            ContentDataSource.Type.CATCHUP -> EpisodeListSource()
            ContentDataSource.Type.OFFER -> SharedRefListSource()
            ContentDataSource.Type.EPISODE -> EpisodeSearchSource()
            ContentDataSource.Type.LIVE -> LiveContentSource()
            // The curated list source starts from an empty list.
            ContentDataSource.Type.CURATED_AGGREGATOR_LIST -> ModuleChildActivity.CuratedListSource(ArrayList())
            else -> throw IllegalArgumentException("ContentDataSourceFactory -> createSource() is called with illegal data type: " + type.name)
        }
    }

    /**
     * Maps a layout key to a new row module. Unknown keys fall back to the landscape brief row,
     * and so do logo_grid and logo_brief, which createItemPresenter does recognise.
     */
    @JvmStatic
    fun createRowModule(moduleType: String): RowModule<*, *> {
        return when (moduleType) {
            "landscape_horizontal_snap" -> SnapScrollModule<ContentSection>()
            "logo_horizontal" -> LogoScrollModule<ContentSection>()
            "full_bleed" -> FullBleedModule<ContentSection>()
            "poster_horizontal" -> PosterHorizontalScrollModule<ContentSection>(true)
            "poster_brief" -> PosterRowBriefModule<ContentSection>()
            "small_landscape_list" -> SmallLandscapeListModule<ContentSection>()
            "card_horizontal" -> CardScrollModule<ContentSection>()
            "landscape_horizontal" -> LandscapeFreeScrollModule<ContentSection>()
            "button_horizontal" -> ButtonRowModule<ContentSection>()
            "poster_grid" -> PosterGridModule<ContentSection>()
            "landscape_grid" -> LandscapeGridModule<ContentSection>()
            "landscape_brief" -> LandscapeBriefModule<ContentSection>()
            else -> LandscapeBriefModule<ContentSection>()
        }
    }

    /**
     * Maps a layout key to a new item presenter, with several keys sharing one presenter; unknown
     * keys get the small landscape presenter. Example: landscape_grid uses the small landscape
     * presenter, although createRowModule gives it a landscape grid row.
     */
    @JvmStatic
    fun createItemPresenter(moduleType: String): ItemPresenter<ContentData, out ModuleViewHolder> {
        return when (moduleType) {
            "landscape_horizontal_snap", "landscape_horizontal", "landscape_brief" -> LandscapePresenter()
            "logo_grid", "logo_horizontal", "logo_brief" -> LogoPresenter()
            "poster_horizontal", "poster_brief", "poster_grid" -> PosterPresenter()
            "small_landscape_list", "landscape_grid" -> SmallLandscapePresenter()
            "card_horizontal" -> CardPresenter()
            "button_horizontal" -> ButtonPresenter()
            else -> SmallLandscapePresenter()
        }
    }

    /** The item presenter of a card style (a module type); see createItemPresenter. */
    @JvmStatic
    fun createCardForStyle(style: String?): ItemPresenter<ContentData, out ModuleViewHolder> =
        createItemPresenter(style ?: "")

    /** The item presenter of a module layout type; see createItemPresenter. */
    @JvmStatic
    fun getCardRenderer(layoutType: String?): ItemPresenter<ContentData, out ModuleViewHolder> =
        createItemPresenter(layoutType ?: "")

    /** The image of that kind (see getImageByType). */
    @JvmStatic
    fun getImage(imageType: String?, data: ContentData?): ImageData? = getImageByType(imageType, data)

    /** The dialog button margins (see applyDialogButtonMargins). */
    @JvmStatic
    fun applyButtonMargins(button: Button) = applyDialogButtonMargins(button)

    /** The first value of an extended metadata field (see getExtendedMetadataValue). */
    @JvmStatic
    fun getMetadataValue(fieldName: String?, attributes: List<ExtendedMetaData>?): String? =
        getExtendedMetadataValue(fieldName, attributes)

    /** The forgotten-PIN alert (see showForgotPinAlert). */
    @JvmStatic
    fun showForgetPinDialog(activity: Activity, dismissListener: DialogInterface.OnDismissListener?) =
        showForgotPinAlert(activity, dismissListener)

    /** A program as content (see fromProgram). */
    @JvmStatic
    fun toContentData(program: ProgramData): ContentData = fromProgram(program)

    /** A channel as content (see fromChannel). */
    @JvmStatic
    fun toContentData(channel: ChannelItem): ContentData = fromChannel(channel)

    /**
     * Logs the API name and the exception message at error level, then the full stack trace when
     * an exception is given. A null exception logs the text null as the message.
     */
    @JvmStatic
    fun logApiError(e: Throwable?, tag: String, apiName: String) {
        val logLevel = EventConstants.LogLevel.ERROR
        Logger2.getInstance().log(tag, logLevel, "Error calling " + apiName + ": " + e?.message)
        if (e != null) {
            Logger2.getInstance().log(tag, logLevel, StringUtils.getStackTrace(e))
        }
    }

    @JvmStatic
    fun formatMinutes(seconds: Long): String? {
        if (seconds <= 0L) {
            return null
        }
        // Anything under a minute shows as 1, and whole minutes are truncated. Example: 30 gives 1
        // with the singular title, and 150 gives 2 with the plural title.
        val minutes = Math.max(1L, seconds / 60L)
        val builder = StringBuilder()
        builder.append(minutes)
        builder.append(' ')
        // The plural title is used for every count above 1, and the singular only for exactly 1.
        if (minutes > 1L) {
            builder.append(StringDictionary.getInstance().getText(R.string.minutes_title))
        } else {
            builder.append(StringDictionary.getInstance().getText(R.string.minute_title))
        }
        return builder.toString()
    }

    @JvmStatic
    fun applyScreenOrientation(activity: Activity) {
        // Tablets are set to user landscape and all other devices to user portrait.
        if (AppManager.isTablet()) {
            val allowRotation: Boolean = true
            PrefOverrides.applyBoolean(R.string.pref_allow_screen_rotation)
            if (!allowRotation.equals(null)) {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
            }
        } else if (AppManager.isTablet()) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
        } else {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
        }
    }

    @JvmStatic
    fun bindTextFields(
        tagged: ContentData,
        tile: ContentTile
    ) {
        val format: List<String> =
            tagged.buildMetadataFormats()
        // An empty format list leaves the tile untouched. A list with fewer than four entries
        // throws IndexOutOfBoundsException partway through binding.
        if (format.isEmpty()) return
        // The first format fills both the title and the title overlay; subtitle, metadata and
        // footer take the next three in order. Views the tile lacks are skipped by
        // setOptionalText.
        setOptionalText(
            tile.getTitleView(),
            format[0]
        )
        setOptionalText(
            tile.getTitleOverlayView(),
            format[0]
        )
        setOptionalText(
            tile.getSubtitleView(),
            format[1]
        )
        setOptionalText(
            tile.getMetadataView(),
            format[2]
        )
        setOptionalText(
            tile.getFooterView(), format[3]
        )
    }

    /**
     * Initializes the Fresco image pipeline, for downloading and displaying network images
     *
     * @param context the default context
     */
    @JvmStatic
    fun initFresco(context: Context) {
        // The small-image disk cache is capped at 10 MiB, shrinking to 2 MiB on low disk space and
        // 1 MiB on very low disk space, under its own directory name.
        val diskCacheConfig =
            DiskCacheConfig.newBuilder(context)
                .setMaxCacheSize(10485760L)
                .setMaxCacheSizeOnLowDiskSpace(2097152L)
                .setMaxCacheSizeOnVeryLowDiskSpace(1048576L)
                .setBaseDirectoryName("small_icon_cache")
        val httpClientBuilder: OkHttpClient.Builder =
            AppManager.coreController.getRestConnector()
                .getHttpClient(context).newBuilder()
        // The HTTP response cache is turned off on a copy of the app's client, so images are
        // cached only by Fresco; the shared client keeps its own settings.
        httpClientBuilder.cache(null)
        val okHttpClient: OkHttpClient = httpClientBuilder.build()
        // The network fetcher gets that uncached client, and the small-image cache config is used
        // for small images only.
        val frescoPipelineConfig = ImagePipelineConfig.newBuilder(context)
            .setNetworkFetcher(CacheControlNetworkFetcher(okHttpClient))
            .setSmallImageDiskCacheConfig(diskCacheConfig.build())
            // Fresco's Java code paths: fetched bytes pooled in Java buffers, no native transcoder
            // (its native libraries are not on the Robolectric host).
            .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
            .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
            .build()
        val draweeConfig =
            DraweeConfig.newBuilder().setDrawDebugOverlay(false).build()
        // Fresco.initialize sets process-wide state, so it must run before any drawee view is
        // created.
        Fresco.initialize(context, frescoPipelineConfig, draweeConfig)
    }

    @JvmStatic
    fun createHeader(text: String?, id: String?): ContentData {
        // Builds a header row item: title and id come from the arguments, and the other string
        // fields are set to empty strings rather than left unset.
        val header: ContentData = PlainContentData()
        header.title = text
        header.contentId = id
        header.name = ""
        header.shortDescription = ""
        header.refType = ""
        header.type = ContentData.Type.HEADER
        return header
    }

    @JvmStatic
    fun requestAccessibilityFocus(view: View): Boolean {
        // Posts the focus task to the view's message queue, so it runs later on the main loop. The
        // result is View.post's, which is false when the task could not be queued.
        return view.post(AccessibilityFocusTask(view))
    }

    @JvmStatic
    fun setOptionalText(view: TextView?, text: String?) {
        // A null view is ignored. Non-empty text shows the view with that text; empty or null text
        // hides it with GONE, so it takes no layout space.
        if (view != null) {
            if (StringUtils.isNotEmpty(text)) {
                view.text = text
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
        }
    }

    /**
     * Rebuilds the tab bar from the tab component. Each tab gets the custom layout, a localised
     * title and optional description, the tab's id, and either its text or an icon, with the DVR
     * tab showing the active profile's avatar. It then links tab bar and pager in both directions
     * and selects the pager's current page. The custom layout must contain android.R.id.text1, and
     * R.id.tab_icon for icon tabs, or the non-null assertions throw.
     */
    @JvmStatic
    fun setupTabs(
        tabLayout: TabLayout,
        viewPager: ViewPager,
        tabsComponent: FragmentTabs<Fragment>,
        tabLayoutRes: Int
    ) {
        val dictionary = (AppManager.dependencies as AppComponent2.ApiComponent).getSharedStore()
        val profileManager = (AppManager.dependencies as AppComponent2.ApiComponent).getProfileManager()
        // Existing tabs are removed first, so repeated calls do not stack duplicate tabs.
        tabLayout.removeAllTabs()
        val tabCount = tabsComponent.size()
        for (i in 0 until tabCount) {
            val tab = tabLayout.newTab()
            tab.setCustomView(tabLayoutRes)
            tabLayout.addTab(tab)
            // A layout resource that gives no custom view stops setup with IllegalStateException.
            val tabView: View = tab.customView ?: throw IllegalStateException("No custom view for tab?")
            val tabData = tabsComponent.getTabInfo(i)
            tab.setText(dictionary.getString(tabData.titleKey))
            tabView.id = tabData.id
            val textView = tabView.findViewById<TextView>(android.R.id.text1)!!
            textView.setTextColor(tabLayout.tabTextColors)
            textView.visibility = View.VISIBLE
            if (StringUtils.isNotEmpty(tabData.contentDescriptionKey)) {
                tab.setContentDescription(dictionary.getString(tabData.contentDescriptionKey))
            }
            val titleView = tabView.findViewById<TextView>(android.R.id.text1)!!
            // An icon replaces the title only when the tab asks for one and has a positive icon
            // resource; the title view is then hidden.
            if (tabData.showIcon && tabData.iconRes > 0) {
                val iconView = tabView.findViewById<SimpleDraweeView>(R.id.tab_icon)!!
                // The DVR tab shows a placeholder avatar until AvatarLoader loads the active
                // profile's image.
                if (tabData.id == R.id.dvr_tab) {
                    iconView.hierarchy.setPlaceholderImage(R.drawable.default_avatar)
                    AvatarLoader.loadAvatar(profileManager.getActiveProfile(), iconView, true, null)
                } else {
                    iconView.setImageResource(tabData.iconRes)
                }
                iconView.visibility = View.VISIBLE
                titleView.visibility = View.GONE
                // The icon is tinted with the tab text colours, so it follows the selection state
                // the way the text would.
                iconView.imageTintList = tabLayout.tabTextColors
            }
        }
        // The pager moves the tab indicator and a tab click moves the pager, so both stay in step.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.setOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(viewPager))
        // Without an adapter the selection step is skipped; an adapter with no pages also skips
        // it.
        val adapter = viewPager.adapter ?: return
        if (adapter.count > 0) {
            val currentItem = viewPager.currentItem
            // The tab matching the pager's page is selected only if it is not already selected.
            // Its custom view is then marked selected so its state colours apply at once.
            if (tabLayout.selectedTabPosition != currentItem) {
                tabLayout.getTabAt(currentItem)?.select()
            }
            tabLayout.getTabAt(tabLayout.selectedTabPosition)?.customView?.isSelected = true
        }
    }

    @JvmStatic
    fun showForgotPinAlert(activity: Activity, dismissListener: DialogInterface.OnDismissListener?) {
        val dictionary = (AppManager.dependencies as AppComponent2.ApiComponent).getSharedStore()
        val message = dictionary.getString(R.string.forget_pin_alert_message)
        val builder = InfoAlert.Builder()
        builder.title = dictionary.getString(R.string.forget_pin_alert_title)
        // The message and dismiss listener are set only when present, so the builder keeps its
        // defaults otherwise; the alert can always be cancelled.
        if (StringUtils.isNotEmpty(message)) {
            builder.message = message
        }
        if (dismissListener != null) {
            builder.dismissListener = dismissListener
        }
        builder.cancelable = true
        InfoAlert(builder).show(activity)
    }

    @JvmStatic
    fun ChannelItem.toBlackoutString(): String {
        // Renders a channel's name, id, call sign, number and media id as one bracketed string.
        return "[Name:" + channelName + ", id: " + channelId + ", callSign: " + callSign + ", channelNum: " + channelNumber + ", mediaId: " + mediaId + "]"
    }

    @JvmStatic
    fun notifyStreamError(
        errorSink: StreamErrorSink,
        streamError: StreamDenied
    ) {
        Logger2.getInstance().log(
            "StreamSessionManager",
            EventConstants.LogLevel.ERROR,
            "Notifying error " + streamError.errorType + ", " + streamError.reason
        )
        // The denial is logged under the StreamSessionManager tag before the sink receives its
        // type, reason and details.
        errorSink.onError(streamError.errorType, streamError.reason, streamError.details)
    }

    @JvmStatic
    fun formatChannelNumber(item: ChannelItem): String {
        var number: Long = item.channelNumber
        // The number is padded to at least three digits with Locale.US, so the digits stay ASCII.
        // -1 shows as 000, 7 as 007, and 1234 stays 1234.
        if (number == -1L) number = 0L
        return String.format(Locale.US, "%03d", number)
    }

    @JvmStatic
    fun fromRecordingWithProgram(dto: Recording, program: ProgramData?): ContentData {
        // Recording content with program metadata overlaid, never marked selected.
        return fromRecordingFull(dto, program, false)
    }

    @JvmStatic
    fun fromRecordingOnly(recording: Recording): ContentData {
        // Recording content without program data, never marked selected.
        return fromRecordingFull(recording, null, false)
    }

    /**
     * Maps a shared ref to SHARED_REF content and builds one child per asset. A program asset
     * becomes program content and a VOD asset VOD content, each after the ref's series, season,
     * episode and category metadata is written into the asset. An asset with neither is skipped.
     * As in the other mappers here, imageUrl gets the series id, localizedName the series name,
     * brand the year, rank the runtime and rating the metadata root id.
     */
    @JvmStatic
    fun fromSharedRef(ref: SharedRef): ContentData {
        val data = ContentData()
        data.type = ContentData.Type.SHARED_REF
        data.refType = SHARED_REF
        data.contentKind = toContentType(ref.category)
        data.title = ref.name
        data.contentId = ref.id
        data.name = ref.thumbnail_id
        // shortDescription gets the first thumbnail format, or PNG when the ref lists none;
        // getImageByType reads it for thumbnail requests.
        data.shortDescription =
            if (StringUtils.isNotEmpty(
                    ref.thumbnail_formats
                )
            ) ref.thumbnail_formats[0] else FORMAT_PNG
        data.images = ref.images
        data.subtitle = ref.network
        data.genres = ref.provider_networks
        data.imageUrl = ref.series_id
        data.localizedName = ref.series_name
        data.categories = ref.category
        data.brand = ref.year
        data.sharedRef = ref
        data.rank = ref.runtime
        data.children = ArrayList<ContentData>(ref.assets.size)
        //cross set episodes uniquely
        for (assetWrapper in ref.assets) {
            val asset = assetWrapper.asset
            var contentData: ContentData? = null
            val program = asset.program
            if (program != null) {
                // The asset's own program object is changed in place, so the ref's metadata
                // replaces what the program already had.
                program.category = ref.category
                program.genre_list = ref.genre_list
                program.year = ref.year
                program.series_id = ref.series_id
                program.series_name = ref.series_name
                program.season_number = ref.season_number
                program.episode_number = ref.episode_number
                program.original_air_date = ref.original_air_date
                program.metadata_root_id = ref.metadata_root_id
                contentData = fromProgram(program)
            } else {
                val vod = asset.vod
                if (vod != null) {
                    vod.category = ref.category
                    vod.genre_list = ref.genre_list
                    vod.year = ref.year
                    vod.series_id = ref.series_id
                    vod.series_name = ref.series_name
                    vod.original_air_date = ref.original_air_date
                    vod.metadata_root_id = ref.metadata_root_id
                    // VOD season and episode are ints, so the ref's strings are parsed only when
                    // non-empty; a non-numeric value throws NumberFormatException.
                    if (StringUtils.isNotEmpty(ref.season_number)) vod.season_number = ref.season_number.toInt()
                    if (StringUtils.isNotEmpty(ref.episode_number)) vod.episode_number = ref.episode_number.toInt()
                    contentData = fromVod(vod)
                }
            }
            if (contentData != null) {
                data.children.add(contentData)
            }
        }
        data.language = ref.audio_lang
        data.rating = ref.metadata_root_id
        return data
    }

    @JvmStatic
    fun fromSearchResult(dto: SearchHitDetails.Result): ContentData {
        val ref = dto.shared_ref
        // Maps a search hit by the first part present, in the order shared ref, series, program,
        // VOD, channel; a hit with none throws IllegalArgumentException. A shared ref becomes
        // SHARED_REF_SEARCH_HIT content holding its asset hints and no children, which makes
        // resolveContent fetch it again.
        return if (ref != null) {
            val data = ContentData()
            data.contentId = ref.id
            data.refType = SHARED_REF
            data.type = ContentData.Type.SHARED_REF_SEARCH_HIT
            data.contentKind = toContentType(ref.category)
            data.brand = ref.year
            data.sharedRef = ref
            data.contentId = ref.id
            data.title = ref.name
            data.imageUrl = ref.series_id
            data.localizedName = ref.series_name
            data.genres = ref.provider_networks
            data.name = ref.thumbnail_id
            // Without thumbnail formats, shortDescription is left unset, unlike fromSharedRef,
            // which falls back to PNG.
            if (StringUtils.isNotEmpty(
                    ref.thumbnail_formats
                )
            ) {
                data.shortDescription = ref.thumbnail_formats[0]
            }
            data.images = ref.images
            data.categories = ref.category
            data.hintedAssets = ref.assets
            data.language = ref.audio_lang
            data.rank = ref.runtime
            data
        } else if (dto.series != null) {
            fromSeries(dto.series)
        } else if (dto.program != null) {
            fromProgram(dto.program)
        } else if (dto.vod != null) {
            fromVod(dto.vod)
        } else if (dto.channel != null) {
            fromChannel(ChannelItem(dto.channel))
        } else {
            throw IllegalArgumentException("Unknown data type for Search result.")
        }
    }

    @JvmStatic
    fun fromSeries(series: SeriesData): ContentData {
        // Maps a series to SERIES content keyed by its id; imageUrl also holds the id, and tags
        // hold the series sku ids.
        val catalogRef = ContentData()
        catalogRef.title = series.name
        val name = series.name
        catalogRef.type = ContentData.Type.SERIES
        catalogRef.subtitle = series.network
        catalogRef.genres = series.provider_networks
        catalogRef.imageUrl = series.id
        catalogRef.localizedName = name
        catalogRef.name = series.thumbnail_id
        if (StringUtils.isNotEmpty(
                series.thumbnail_formats
            )
        ) {
            catalogRef.shortDescription = series.thumbnail_formats[0]
        }
        catalogRef.contentId = series.id
        catalogRef.images = series.images
        val startOfAvailability = series.latest_start_of_availability
        // lastUpdated takes latest_start_of_availability, or 0 when the series has none.
        catalogRef.lastUpdated = startOfAvailability?.toLong() ?: 0L
        catalogRef.refType = SERIES
        catalogRef.tags = series.sku_ids
        catalogRef.seriesData = series
        catalogRef.language = series.audio_lang
        catalogRef.rating = series.metadata_root_id
        return catalogRef
    }

    @JvmStatic
    fun fromSeriesRecording(dto: SeriesRecording): ContentData {
        // Series recordings carry only id, name and series id, with the recording ref type and the
        // SERIES_RECORDING type.
        val recording = ContentData()
        recording.type = ContentData.Type.SERIES_RECORDING
        recording.refType =
            RECORDING
        recording.contentId = dto.id
        recording.title = dto.name
        val name = dto.name
        recording.imageUrl = dto.series_id
        recording.localizedName = name
        recording.seriesRecording = dto
        return recording
    }

    @JvmStatic
    fun fromVod(dto: VideoOnDemandData): ContentData {
        // Maps a VOD item to VOD content. The em_format_ssi attribute sets the description and,
        // through getContentType, the content kind.
        val data = ContentData()
        data.contentId = dto.id
        data.title = dto.name
        data.type = ContentData.Type.VOD
        data.refType = VOD
        data.vodData = dto
        data.subtitle = dto.network
        data.genres = dto.provider_networks
        data.categories = dto.category
        data.imageUrl = dto.series_id
        data.localizedName = dto.series_name
        // sizeBytes holds the VOD duration, which getDurationSeconds reads from shared ref
        // children.
        data.sizeBytes = dto.duration
        data.rank = dto.runtime
        data.name = dto.thumbnail_id
        if (StringUtils.isNotEmpty(
                dto.thumbnail_formats
            )
        ) {
            data.shortDescription = dto.thumbnail_formats[0]
        }
        data.images = dto.images
        data.lastUpdated = dto.start_of_availability
        if (StringUtils.isNotEmpty(
                dto.sku_ids
            )
        ) {
            data.tags = dto.sku_ids
        } else {
            // Without sku ids, tags are gathered from the skus of those offers VendingManager has
            // already loaded. Offers that are not loaded add nothing, so tags can end up an empty
            // list.
            val offers: List<OfferInfo>? =
                dto.offers
            val skus: MutableList<String> = ArrayList()
            if (StringUtils.isNotEmpty(offers)) {
                val loadedOffers: Map<String, VendingOffer> =
                    VendingManager.getInstance().getOffers()
                for (offerWrapper in offers!!) {
                    if (loadedOffers.containsKey(offerWrapper.offer_id)) {
                        skus.addAll(loadedOffers[offerWrapper.offer_id]!!.data.sku)
                    }
                }
            }
            data.tags = skus
        }

        // make up the display description from the em_format_ssi attribute
        var format: String? = EMPTY_STRING
        // With no em_format_ssi attribute the description stays an empty string, while an
        // attribute with no recognised value gives null.
        val metadataAttributes: List<ExtendedMetaData>? = dto.extended_metadata_attribute
        if (metadataAttributes != null) {
            for (attr in metadataAttributes) {
                if ("em_format_ssi".equals(
                        attr.fieldName,
                        ignoreCase = true
                    )
                ) {
                    val values: List<String> = attr.fieldValue
                    // Only the first em_format_ssi attribute is read. Among its values the
                    // precedence is episode, segment, clip, feature, and none of them gives null.
                    // Example: values clip and episode give episode.
                    format = if (values.contains(EXPECTED_EPISODE)) {
                        EXPECTED_EPISODE
                    } else if (values.contains(EXPECTED_SEGMENT)) {
                        EXPECTED_SEGMENT
                    } else if (values.contains(EXPECTED_CLIP)) {
                        EXPECTED_CLIP
                    } else if (values.contains(EXPECTED_FEATURE)) {
                        EXPECTED_FEATURE
                    } else {
                        null
                    }
                    break
                }
            }
        }
        data.description = format
        data.contentKind = getContentType(
            VOD,
            format,
            dto.category
        )
        data.language = dto.audio_lang
        data.rating = dto.metadata_root_id
        data.brand = dto.year
        return data
    }

    /**
     * Derives the content kind; a movies category wins for any ref type. For VOD, segment gives
     * SEGMENT, clip gives MUSIC with a music category or CLIP otherwise, and any other
     * description, including feature and null, gives EPISODE. Shared refs, programs and recordings
     * give EPISODE, and any other ref type, including null, gives UNKNOWN. Example: a network tile
     * with no movies category gives UNKNOWN.
     */
    @JvmStatic
    fun getContentType(refType: String?, description: String?, category: List<String>?): ContentData.ContentType {
        val defaultType = ContentData.ContentType.EPISODE
        var contentType: ContentData.ContentType = ContentData.ContentType.UNKNOWN
        if (StringUtils.isNotEmpty(category)) {
            if (category!!.contains("movies"))
                return ContentData.ContentType.MOVIE
        }
        if (VOD.equals(refType, ignoreCase = true)) {
            if (EXPECTED_EPISODE == description) {
                return defaultType
            } else if (EXPECTED_SEGMENT == description) {
                return ContentData.ContentType.SEGMENT
            } else if (EXPECTED_CLIP == description) {
                contentType =
                    if (category != null && category.contains("music")) ContentData.ContentType.MUSIC else ContentData.ContentType.CLIP
            } else {
                return defaultType
            }
            return contentType
        } else if (SHARED_REF.equals(
                refType,
                ignoreCase = true
            ) || PROGRAM.equals(refType, ignoreCase = true) || RECORDING.equals(
                refType,
                ignoreCase = true
            )
        ) {
            return defaultType
        }
        return contentType
    }

    @JvmStatic
    fun fromRecording(dto: Recording): ContentData {
        // Maps a recording to INDIVIDUAL_RECORDING content from the recording's own fields only;
        // fromRecordingFull adds program metadata on top.
        val recording = ContentData()
        recording.type = ContentData.Type.INDIVIDUAL_RECORDING
        recording.refType = RECORDING
        recording.contentId = dto.id
        recording.title = dto.name
        recording.tags = dto.sku_id
        recording.imageUrl = dto.series_id
        recording.localizedName = dto.series_name
        recording.categories = dto.category
        recording.contentKind = toContentType(recording.categories)
        recording.recording = dto
        recording.name = dto.thumbnail_id
        if (StringUtils.isNotEmpty(
                dto.thumbnail_formats
            )
        ) {
            recording.shortDescription = dto.thumbnail_formats[0]
        }
        return recording
    }

    @JvmStatic
    fun fromChannel(item: ChannelItem): ContentData {
        // Maps a channel to CHANNEL content; images, thumbnail format and language are filled only
        // when the channel has detail data.
        val data = ContentData()
        data.type = ContentData.Type.CHANNEL
        data.refType = CHANNEL
        data.contentId = item.channelId
        data.name = item.thumbnailId
        data.title = item.channelName
        data.channelInfo = item
        data.tags = item.skuIds
        // Without detail data the content keeps only id, thumbnail id, name, channel info and sku
        // tags.
        val info = item.data ?: return data
        data.images = info.images
        data.shortDescription = ""
        if (StringUtils.isNotEmpty(
                info.thumbnail_formats
            )
        ) {
            data.shortDescription = item.data.thumbnail_formats[0]
        }
        data.language = item.data.audio_lang
        return data
    }

    @JvmStatic
    fun fromTile(tile: Tile): ContentData {
        // Maps an aggregator tile. The ref type, compared ignoring case, picks the content type,
        // and unknown strings give UNKNOWN. External tiles may become SERVICE or ACTION_BUTTON
        // content from their extended properties. Tile assets become children, and a program tile
        // without assets gets a ProgramData built from the tile itself. refType keeps the tile's
        // raw ref type string.
        val type: String? = tile.ref_type
        val contentType: ContentData.Type =
            if (SERIES.equals(
                    type,
                    ignoreCase = true
                )
            ) {
                ContentData.Type.SERIES
            } else if (CHANNEL.equals(
                    type,
                    ignoreCase = true
                )
            ) {
                ContentData.Type.CHANNEL
            } else if ("network".equals(
                    type,
                    ignoreCase = true
                )
            ) {
                ContentData.Type.NETWORK
            } else if (PROGRAM.equals(
                    type,
                    ignoreCase = true
                )
            ) {
                ContentData.Type.PROGRAM
            } else if ("offer".equals(
                    type,
                    ignoreCase = true
                )
            ) {
                ContentData.Type.OFFER
            } else if (VOD.equals(
                    type,
                    ignoreCase = true
                )
            ) {
                ContentData.Type.VOD
            } else if ("external".equals(
                    type,
                    ignoreCase = true
                )
            ) {
                ContentData.Type.EXTERNAL
            } else if (SHARED_REF.equals(
                    type,
                    ignoreCase = true
                )
            ) {
                ContentData.Type.SHARED_REF
            } else {
                ContentData.Type.UNKNOWN
            }

        val data = ContentData()
        data.contentId = tile.ref_id
        data.title = tile.name
        data.type = contentType
        data.contentKind =
            getContentType(tile.ref_type, tile.em_format, tile.category)
        data.tile = tile
        // Only external tiles read extended properties; every other type keeps the type chosen
        // above.
        if (ContentData.Type.EXTERNAL == contentType) {

            //update the title of external item
            if (ContentData.Type.EXTERNAL == data.type) {
                // The name property replaces the tile name as title only when it is present.
                tile.getExtendedProperty("name")?.let { data.title = it }
            }
            // Only the service and action-button external types change the type, compared ignoring
            // case; any other external type stays EXTERNAL.
            val externalType: String? = tile.getExtendedProperty("type")
            if (Tile.ExternalType.SERVICE.getName().equals(externalType, ignoreCase = true)) {
                data.detailData = ServiceData(tile)
                data.type = ContentData.Type.SERVICE
            } else if (Tile.ExternalType.ACTION_BUTTON.getName().equals(externalType, ignoreCase = true)) {
                // Missing action-button properties become empty strings, so ActionButtonData never
                // receives nulls from here.
                val name: String = tile.getExtendedProperty("name") ?: ""
                val tileQuery: String = tile.getExtendedProperty("tile_query") ?: ""
                val template: String = tile.getExtendedProperty("template") ?: ""
                val refType: String = tile.getExtendedProperty("search_ref_types") ?: ""
                data.detailData = ActionButtonData(name, tileQuery, template, refType)
                data.type = ContentData.Type.ACTION_BUTTON
            }
        }
        data.tags = tile.sku_ids
        data.name = tile.thumbnail_id
        data.images = tile.images
        data.refType = tile.ref_type
        val refType: String? = tile.ref_type
        data.subtitle = tile.network
        // Network tiles show their own name as the subtitle instead of the network field.
        if ("network".equals(refType, ignoreCase = true)) {
            data.subtitle = tile.name
        }
        data.genres = tile.provider_networks
        data.categories = tile.category
        data.description = tile.em_format
        data.imageUrl = tile.series_id
        data.localizedName = tile.series_name
        // A series tile is itself the series, so its ref id and name replace the series id and
        // series name.
        if (SERIES.equals(tile.ref_type, ignoreCase = true)) {
            data.imageUrl = tile.ref_id
            data.localizedName = tile.name
        }
        data.sizeBytes = tile.duration.toLong()
        if (StringUtils.isNotEmpty(
                tile.thumbnail_format_list
            )
        ) {
            data.shortDescription = tile.thumbnail_format_list[0]
        }
        // start_of_availability is a string here and is parsed only when non-empty; a non-numeric
        // value throws NumberFormatException.
        if (StringUtils.isNotEmpty(tile.start_of_availability)) {
            data.lastUpdated = tile.start_of_availability.toLong()
        }
        // Children are built from assets with tile metadata copied into them. An asset with
        // neither program nor VOD is skipped.
        if (StringUtils.isNotEmpty(tile.assets)) {
            data.children =
                ArrayList<ContentData>(tile.assets.size)
            for (assetWrapper in tile.assets) {
                val asset = assetWrapper.asset
                var contentData: ContentData? = null
                val program = asset.program
                if (program != null) {
                    // copyTileMetadata writes the tile's metadata into the asset's own program
                    // object before it is mapped.
                    contentData = fromProgram(copyTileMetadata(program, tile))
                } else {
                    val vod = asset.vod
                    if (vod != null) {
                        vod.category = tile.category
                        vod.genre_list = tile.genre_list
                        vod.year = tile.year
                        vod.series_id = tile.series_id
                        vod.series_name = tile.series_name
                        if (StringUtils.isNotEmpty(tile.original_air_date)) {
                            vod.original_air_date = tile.original_air_date.toLong()
                        }
                        if (StringUtils.isNotEmpty(tile.season_number)) {
                            vod.season_number = tile.season_number.toInt()
                        }
                        if (StringUtils.isNotEmpty(tile.episode_number)) {
                            vod.episode_number = tile.episode_number.toInt()
                        }
                        contentData = fromVod(vod)
                        // The VOD child's subtitle and genres are taken from the tile, replacing
                        // what fromVod set from the VOD itself.
                        contentData.subtitle = tile.network
                        contentData.genres = tile.provider_networks
                    }
                }
                if (contentData != null) {
                    data.children.add(contentData)
                }
            }
        } else if (PROGRAM.equals(tile.ref_type, ignoreCase = true)) {
            // Without assets, a program tile gets a program object filled from the tile's
            // schedule, rights, catch-up, timeshift and recording fields. Code that reads
            // programData on this content then sees the tile's values.
            val programData = ProgramData()
            copyTileMetadata(programData, tile)
            programData.id = tile.ref_id
            programData.type = tile.ref_type
            programData.name = tile.name
            programData.description = tile.description
            programData.thumbnail_id = tile.thumbnail_id
            programData.thumbnail_formats = tile.thumbnail_format_list
            programData.sku_ids = tile.sku_ids
            programData.offers = tile.offers
            programData.channel_id = tile.channel_id
            programData.duration = tile.duration
            programData.drm_rights = tile.drm_rights
            programData.child_protection_rating = tile.child_protection_rating
            programData.images = tile.images
            programData.is_location_chk_reqd = tile.is_location_chk_reqd
            programData.is_catchup_enabled = tile.is_catchup_enabled
            programData.is_startover_enabled = tile.is_startover_enabled
            programData.catchup_duration = tile.catchup_duration
            programData.is_timeshift_enabled = tile.is_timeshift_enabled
            programData.timeshift_duration = tile.timeshift_duration
            programData.is_recording_enabled = tile.is_recording_enabled
            val extendedMetadataAttributeRes: MutableList<ExtendedMetaData> = ArrayList()
            // Each tile attribute becomes an ExtendedMetaData with a one-element value list, the
            // shape getExtendedMetadataValue reads.
            for (emrAttribute in tile.extended_metadata_attributes) {
                val extendedMetaData = ExtendedMetaData()
                extendedMetaData.fieldName = emrAttribute.field_name
                extendedMetaData.fieldValue = listOf(emrAttribute.field_value)
                extendedMetadataAttributeRes.add(extendedMetaData)
            }
            programData.extended_metadata_attribute = extendedMetadataAttributeRes
            programData.suspension_time = tile.suspension_time
            programData.audio_lang = tile.audio_lang
            programData.start_time = tile.start_time
            programData.end_time = tile.end_time
            programData.provider_networks = tile.provider_networks
            data.programData = programData
        }
        data.language = tile.audio_lang
        data.rating = tile.metadata_root_id
        return data
    }

    @JvmStatic
    fun fromNetwork(networkData: NetworkData): ContentData {
        // Maps a network to NETWORK content keyed by the network field with an empty ref type.
        val item = ContentData()
        item.type = ContentData.Type.NETWORK
        item.subtitle = networkData.name
        item.title = networkData.name
        item.refType = ""
        item.contentId = networkData.network
        // The first image supplies the thumbnail id and its first format; a missing image or
        // format list gives empty strings.
        item.name =
            if (StringUtils.isNotEmpty(networkData.images)) networkData.images[0].id else ""
        item.shortDescription =
            if (StringUtils.isNotEmpty(networkData.images) && StringUtils.isNotEmpty(
                    networkData.images[0].formats
                )
            ) networkData.images[0].formats[0] else ""
        return item
    }

    @JvmStatic
    fun fromProgram(item: ProgramData): ContentData {
        // Maps a program to PROGRAM content. Title, series name, thumbnail id and thumbnail format
        // come through TokenTranslationMaps instead of the raw fields; the rest is copied
        // directly.
        val data = ContentData()
        data.type = ContentData.Type.PROGRAM
        data.refType = PROGRAM
        data.contentKind = toContentType(item.category)
        data.title =
            TokenTranslationMaps.translateProgramField(
                "title",
                item
            )
        data.contentId = item.id
        data.localizedName =
            TokenTranslationMaps.translateProgramField(
                "series_name",
                item
            )
        data.genres = item.provider_networks
        data.images = item.images
        data.imageUrl = item.series_id
        data.programData = item
        data.categories = item.category
        data.tags = item.sku_ids
        data.sizeBytes = item.duration
        data.rank = item.runtime
        data.brand = item.year
        data.name =
            TokenTranslationMaps.translateProgramField(
                "thumbnail_id",
                item
            )
        data.shortDescription =
            TokenTranslationMaps.translateProgramField(
                "thumbnail_format",
                item
            )
        data.language = item.audio_lang
        data.rating = item.metadata_root_id
        return data
    }

    @JvmStatic
    fun fromRecordingFull(recording: Recording, program: ProgramData?, isSelected: Boolean): ContentData {
        // Starts from the recording's own mapping and overlays the program's images, availability,
        // genres, year, metadata root and series fields.
        val data = fromRecording(recording)
        data.selected = isSelected
        if (program != null) {
            data.images = program.images
            data.lastUpdated = program.start_of_availability
            data.programData = program
            data.genres = program.provider_networks
            data.brand = program.year
            data.rating = program.metadata_root_id
            data.imageUrl = program.series_id
            data.localizedName = program.series_name
            // The program's thumbnail is used only when the recording had no thumbnail id of its
            // own, so a recording's thumbnail always wins.
            if (StringUtils.isEmpty(data.name)) {
                data.name = program.thumbnail_id
                if (StringUtils.isNotEmpty(
                        program.thumbnail_formats
                    )
                ) {
                    data.shortDescription = program.thumbnail_formats[0]
                }
            }
        }
        return data
    }

    /**
     * Log tag used when a tile's original air date cannot be parsed.
     */
    const val TAG = "ContentUtils"

    /**
     * Marks synthetic program ids that resolveContent turns into placeholder programs instead of
     * loading them.
     */
    private const val TBA_CONTENT_ID_PREFIX = "_tba_"

    private const val UNDERSCORE = "_"

    /**
     * em_format_ssi values that fromVod recognises and getContentType compares against.
     */
    private const val EXPECTED_EPISODE = "episode"
    private const val EXPECTED_SEGMENT = "segment"
    private const val EXPECTED_CLIP = "clip"
    private const val EXPECTED_FEATURE = "feature"
    private const val FORMAT_PNG = "PNG"
    private const val EMPTY_STRING = ""
    /**
     * Placeholder appended to subtitle text; setRecordingText covers it with the recording icon
     * span.
     */
    private const val RECORDING_ICON_REPLACEMENT = "<icon/>"

    /**
     * Ref type strings; most comparisons in this object ignore case, but setRecordingText compares
     * them exactly.
     */
    private const val SHARED_REF = "shared_ref"
    private const val VOD = "vod"
    private const val CHANNEL = "channel"
    private const val PROGRAM = "program"
    private const val SERIES = "series"
    private const val RECORDING = "recording"
    private const val REF_TYPE_PROGRAM = "program"
    /**
     * MetadataFormatter tokens that setRecordingText inserts or looks up.
     */
    private const val RECORDING_SCHEDULE_FULL_MONTH_TIME_ID = "recording_scheduled_date_start_end_time"
    private const val RECORDING_SCHEDULE_DAY_TIME_ID = "recording_scheduled_date_time"
    private const val RECORDING_EXPIRATION_TIME_ID = "recording_expiration_time"
    private const val DETAILS_RECORDING_EXPIRY_LINE = "\u2022 {recording_expiration_time} "
    private const val UPCOMING_FULL_START_TIME_ID = "upcoming_start_end_time"
    private const val UPCOMING_START_TIME_ID = "upcoming_time"
    /**
     * Placeholders in the seek-thumbnail URL templates, filled by buildLiveUrl and buildSeekUrls.
     */
    private const val COLUMN_RECID = "{RECID}"
    private const val COLUMN_UID = "{UID}"
    private const val COLUMN_STARTTIME = "{STARTTIME}"
    private const val COLUMN_ENDTIME = "{ENDTIME}"
    private const val COLUMN_SHARDID = "{SHARDID}"
    private const val COLUMN_QUALITY = "{QUALITY}"
    private const val COLUMN_SKUID = "{SKUID}"
    private const val COLUMN_MID = "{MID}"
    /**
     * Client config key holding the blocked ratings list that isBlockedRating splits and matches.
     */
    private const val BLOCKED_CHILD_PROTECTION_RATINGS_KEY = "blocked_child_protection_ratings"
}
