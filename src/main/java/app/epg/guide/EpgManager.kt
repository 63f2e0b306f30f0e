/*
 * Keeps the EPG's channel lists in memory, backed by a GreenDAO database and the guide API, and
 * decides which program batches the BatchLoader fetches and in what order. loadEpgData refreshes
 * the region ids and fetches channels region by region. publishChannels then completes the
 * ReplaySubject that loadChannels callers wait on during an update, and setChannels rebuilds the
 * lookup maps and the filtered list. onProgramUpdate turns the visible viewport into batch indexes
 * per region, and startBatchLoading makes those hits into a prioritized queue interleaved across
 * regions. cleanupEpgData stops the loader, deletes stale rows and hands over to
 * revalidateBatches, which restarts loading.
 */
package app.epg.guide

import app.di.AppComponent2
import android.content.Context
import android.database.sqlite.SQLiteException

import app.channels.ChannelRegionFilter
import app.tvcontroller.StringUtils
import app.content.util.ContentUtils
import app.core.logging.Logger2
import app.di.AppComponent2.ApiComponent
import app.flags.overrides.PrefOverrides
import app.location.IpLocationManager
import app.util.TimeUtils
import app.vending.offers.EntitlementChecker

import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.epg.EpgBatchDao
import com.symerex.client.connect.core.epg.EpgDmaManager
import com.symerex.client.connect.core.epg.GDChannelDataDao
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel
import com.symerex.client.connect.core.login.LoginController
import com.symerex.client.connect.core.login.ProfileManager
import com.symerex.client.rest.GuideAPI
import com.symerex.client.rest.data.ChannelData
import com.symerex.client.rest.data.ProgramData

import java.util.Collections
import java.util.LinkedList

import kotlin.jvm.internal.Ref
import kotlin.math.log10

import rx.internal.util.ScalarSynchronousObservable
import rx.schedulers.Schedulers
import rx.subjects.ReplaySubject
import org.greenrobot.greendao.query.WhereCondition

/**
 * EpgManager is responsible for interacting with the EPG database.
 */
class EpgManager(
        context: Context?,
        guideApi: GuideAPI,
        loginController: LoginController,
        userSession: IpLocationManager,
        dma: EpgDmaManager,
        profileManager: ProfileManager
) : ChannelProvider, BatchLoader.ResultSink {
    /**
     * Monitor for the channel collections, updateSubscription and channelsSubject; loadChannels,
     * getChannelWithMode, getChannelByNumber, loadEpgData, publishChannels and setChannels
     * synchronize on it.
     */
    @JvmField
    val lock = Any()
    val context: Context?
    @JvmField
    var guideApi: GuideAPI
    @JvmField
    var channelItemDataSource: EpgFragmentMarker? = null
    /**
     * Single listener slot: addListener replaces it, clear2 drops it, and
     * onAdditionalProgramsLoaded casts it to ChannelRepository.ListenerHolder.
     */
    var listener: ChannelProvider.ChannelListener? = null
    /**
     * Created only when a context is given; the query and cleanup methods cast it to
     * GreenDaoEpgDatabase before use.
     */
    @JvmField
    var database: EpgDatabaseContract? = null
    /**
     * Null when there is no context; pauseLoading, resumeLoading, resetBatchLoader and
     * startBatchLoading then do nothing to a loader.
     */
    @JvmField
    var batchLoader: BatchLoader? = null
    /**
     * While this is non-null and still subscribed, loadChannels serves the pending update;
     * publishChannels sets it back to null.
     */
    @JvmField
    var updateSubscription: rx.Subscription? = null
    /**
     * Width in digits of the largest channel number; it starts at 3 and setChannels only ever
     * raises it.
     */
    @JvmField
    var maxDigits = 3
    /**
     * Every channel from the last setChannels call, in the given order, across all regions.
     */
    val channels = ArrayList<ChannelItem>()
    /**
     * The channels kept by filterChannelsByRegion, or all of them when the DMA filter is off.
     */
    @JvmField
    val filteredChannels = ArrayList<ChannelItem>()
    /**
     * Copy of profileRegionChannels made at the end of setChannels, keyed by channel id.
     */
    val channelsById = HashMap<String, ChannelItem>()
    /**
     * Channels of the active profile region plus national channels, keyed by id; lookups prefer
     * this map over channelsById.
     */
    val profileRegionChannels = HashMap<String, ChannelItem>()
    /**
     * National channels keyed by id; getChannelWithMode reads it only when the mode's ordinal is
     * 2.
     */
    val nationalChannels = HashMap<String, ChannelItem>()
    /**
     * Regions whose channels and batches are loaded: national first, then the profile and location
     * regions that updateRegionIds adds.
     */
    @JvmField
    val regionIds = ArrayList<String>()
    @JvmField
    var dmaManager: EpgDmaManager
    var userSession: IpLocationManager? = null
    var profileManager: ProfileManager
    /**
     * Replaced after each publishChannels, so each channel update gets a fresh subject that
     * replays its one result to late subscribers.
     */
    var channelsSubject: ReplaySubject<List<ChannelItem>> = ReplaySubject.create()
    /**
     * Reduce function that loadEpgData uses to fold the per-region channel lists into one list.
     */
    val combiner: rx.functions.Func2<List<ChannelItem>, List<ChannelItem>, List<ChannelItem>> = ProgramListMerger.INSTANCE as rx.functions.Func2<List<ChannelItem>, List<ChannelItem>, List<ChannelItem>>
    /**
     * Read once in init from the debug-log override; it only gates the new-viewport log in
     * onProgramUpdate.
     */
    @JvmField
    var verboseLogging: Boolean = false
    /**
     * Last viewport that onProgramUpdate processed; an equal incoming viewport skips the batch
     * work.
     */
    @JvmField
    var viewport: ViewportInfo? = null
    /**
     * Set by initEpgDataLoader once it starts with a context; nothing here resets it.
     */
    var initStarted = false

    /**
     * With a null context the database, loader, region list, login listener and userSession stay
     * unset, and initEpgDataLoader later returns at once.
     */
    init {
        this.context = context
        this.guideApi = guideApi
        this.dmaManager = dma
        this.profileManager = profileManager
        if (context != null) {
            verboseLogging = PrefOverrides.ConsoleOverrides.isDebugLogEnabled() == true
            database = GreenDaoEpgDatabase(context, "symerex-greendao-db")

            batchLoader = BatchLoader(database, this.guideApi, this)
            (database as GreenDaoEpgDatabase).listener = ActionHolder(this)
            // Seeds the region list with national; updateRegionIds later rebuilds it, with
            // national still first.
            regionIds.clear()
            regionIds.add("national")
            loginController.registerListener(LoginStateListener(this, loginController))
            this.userSession = userSession
            PrefOverrides.LocationOverrides.applyDynamicLocationCheck()
        }
    }

    /**
     * Get all the [ChannelItem] info.
     *
     * @return the list of [ChannelItem]
     */
    override fun loadChannels(): rx.Observable<List<ChannelItem>> {
        Logger2.getInstance().log(TAG, LogLevel.VERBOSE, "getChannels called")
        // Three outcomes under the lock. An update in progress returns the pending subject mapped
        // through ChannelListResolver. No stored channels starts loadEpgData, with errors mapped
        // through ChannelsErrorHandler. Otherwise a copy of the stored channels is emitted at
        // once.
        synchronized(lock) {
            val subscription = updateSubscription
            if (subscription != null && !subscription.isUnsubscribed) {
                Logger2.getInstance().log(TAG, LogLevel.VERBOSE, "get channels from " + "mGetAllSyncedChannelsPublisher")
                return channelsSubject.map(ChannelListResolver(this) as rx.functions.Func1<List<ChannelItem>, List<ChannelItem>>)
            } else if (StringUtils.isEmpty(channels)) {
                // The resulting Single emits only once its subject receives a value and completes,
                // which publishChannels does.
                val epgData = loadEpgData()
                return epgData.onErrorReturn(ChannelsErrorHandler.INSTANCE as rx.functions.Func1<Throwable, List<ChannelItem>>)
                    .doOnSuccess(ChannelListLogger.INSTANCE)
                    .toObservable()
            }

            Logger2.getInstance().log(
                TAG, LogLevel.VERBOSE, "getChannels() : return current mChannelList(size:{}) since " +
                        "UpdatedChannelSubscription is {}", channels.size, updateSubscription
            )
            // A copy is wrapped, so later setChannels calls do not change the list a caller
            // already received.
            return ScalarSynchronousObservable.create(Collections.unmodifiableList(ArrayList(channels)))
        }
    }

    /**
     * Only drops the listener; loading state and stored channels are untouched.
     */
    override fun clear2() {
        listener = null
    }

    /**
     * Turns the viewport into batch indexes per region, stores them in each region batch's
     * batchIndexes, and restarts loading when any region gained an index. An equal viewport
     * returns without work.
     */
    override fun onProgramUpdate(viewport: ViewportInfo) {
        var viewport = viewport
        val level: LogLevel = LogLevel.VERBOSE
        /*
         * If the incoming viewport has no selected channelIds, then use all channels
         * that the EPG knows about.
         */
        if (StringUtils.isEmpty(viewport.channelIds)) {
            dmaManager.currentMode()
            // Prefers the profile-region map and falls back to channelsById only when that map is
            // empty; setChannels fills both.
            val map = if (profileRegionChannels.isEmpty())
                channelsById
            else
                profileRegionChannels
            // The substitute keeps the incoming start time and duration; its channel ids are the
            // map's keys in HashMap order.
            viewport = ViewportInfo(ArrayList(map.keys), viewport.startTime, viewport.duration)
        }

        /*
         * If the viewport is new, then check all the batches to see if we
         * need to load any programs.
         */
        if (this.viewport == null || this.viewport != viewport) {
            // Logging runs before the field is overwritten below, since it reads the previous
            // viewport.
            if (verboseLogging && this.viewport != null) {
                Logger2.getInstance().log(
                    TAG, level,
                    "new viewport detected : {}->{} {}->{} {}->{}",
                    this.viewport!!.channelIds, viewport.channelIds,
                    this.viewport!!.startTime, viewport.startTime,
                    this.viewport!!.duration, viewport.duration
                )
            }
            this.viewport = viewport

            /*
             * For each region...
             */
            val epgBatchManager = EpgBatchManager.getInstance()
            // Becomes true if any region gained a batch index it did not have before; only then is
            // loading restarted.
            var hasNewHits = false
            for (batch in epgBatchManager.batches) {
                // Batches of regions not in regionIds keep their previous batchIndexes unchanged.
                if (regionIds.contains(batch.region)) {
                    // Union of the batch indexes hit by all viewport channels in this region,
                    // without duplicates.
                    val hits = ArrayList<Int>()

                    /*
                     * For each channel in the current viewport...
                     */
                    for (channelId in viewport.channelIds) {
                        val viewStart = viewport.startTime
                        val viewDuration = viewport.duration
                        /*
                         * If the channel is included in the current batch, then determine if any
                         * element in this batch should be in the current viewport.
                         */
                        val channelBatchHits = LinkedList<Int>()
                        // Position of the channel in this batch's channel list; a channel absent
                        // from it adds no hits.
                        val indexOfChannelInBatch = batch.channelIds.indexOf(channelId)
                        if (indexOfChannelInBatch != -1) {
                            // A batch grid that begins after the viewport starts would give a
                            // negative slot, so that channel is skipped with a warning.
                            if (batch.startTime > viewStart) {
                                Logger2.getInstance().log(
                                    EpgBatchManager.TAG, LogLevel.WARN,
                                    "channelID: {} startTime: {} not valid " +
                                            "for current startBatchTime: {}",
                                    channelId, viewStart, batch.startTime
                                )
                                continue
                            }

                            /*
                             * Given a start time, what slot are we in?
                             */
                            val slotIndexStart = minOf(
                                (viewStart - batch.startTime) / epgBatchManager.windowSeconds,
                                (batch.slotCount - 1).toLong()
                            ).toInt()

                            /*
                             * Add the primary startIndex hit.
                             */
                            val startIndex = minOf(indexOfChannelInBatch / epgBatchManager.batchSize, batch.batchesPerSlot - 1)
                            // The index is column plus slot times batchesPerSlot, both clamped.
                            // Example: startTime 1000, windowSeconds 3600 and viewStart 8200 give
                            // slot 2; position 120 with batchSize 50 gives column 2; with
                            // batchesPerSlot 4 the hit is 2 + 2*4 = 10.
                            channelBatchHits.add(startIndex + slotIndexStart * batch.batchesPerSlot)

                            /*
                             * Add the hits of the following slots up to the end of the viewport.
                             */
                            val slotIndexEnd = minOf(
                                (viewStart + viewDuration - batch.startTime) / epgBatchManager.windowSeconds,
                                (batch.slotCount - 1).toLong()
                            ).toInt()
                            // Continuing the example with duration 7200: the end slot is
                            // (8200+7200-1000)/3600 = 4, so indexes 14 and 18 are added in the
                            // same column, each only if the batch list is long enough.
                            if (slotIndexStart < slotIndexEnd) {
                                for (i in 1..slotIndexEnd - slotIndexStart) {
                                    val endIndex = startIndex + (slotIndexStart + i) * batch.batchesPerSlot
                                    if (batch.batches.size > endIndex) {
                                        channelBatchHits.add(endIndex)
                                    }
                                }
                            }
                        }
                        if (StringUtils.isNotEmpty(channelBatchHits)) {
                            for (batchIndex in channelBatchHits) {
                                // Merged through contains, so the list stays free of duplicates
                                // even when several channels share a batch.
                                if (!hits.contains(batchIndex)) {
                                    hits.add(batchIndex)
                                }
                            }
                        }
                    }

                    /*
                     * If there are any hits for this region, compare it with the existing
                     * highlighted batches. If the current hits have a new index, then
                     * report them as newly hit batches.
                     */
                    hits.sort()
                    // hits is now sorted ascending, and startBatchLoading takes its first and last
                    // entries as the range ends. A change means a hit missing from the stored
                    // indexes; losing indexes alone does not count.
                    var batchesChanged = false
                    if (StringUtils.isNotEmpty(hits)) {
                        if (!StringUtils.isEmpty(batch.batchIndexes)) {
                            for (hit in hits) {
                                if (batch.batchIndexes.indexOf(hit) < 0) {
                                    batchesChanged = true
                                    break
                                }
                            }
                        } else {
                            batch.batchIndexes = hits
                            batchesChanged = true
                        }
                        if (batchesChanged) {
                            Logger2.getInstance().log(
                                EpgBatchManager.TAG, level,
                                "new hit batches detected: {}->{}. setPrioritizedBatches", batch.batchIndexes, hits
                            )
                        }
                    }
                    // Stored even when empty, so a viewport that hits nothing in a region clears
                    // that region's priorities without counting as a change.
                    batch.batchIndexes = hits
                    hasNewHits = hasNewHits or batchesChanged
                }
            }

            /*
             * If there were any new hit batches detected, then start or restart
             * the BatchLoader.
             */
            if (hasNewHits) {
                // startBatchLoading cancels pending batches and queues them again with these hits
                // first, unless the loader is paused.
                startBatchLoading()
            }
        }
    }

    override fun addListener(listener: ChannelProvider.ChannelListener) {
        this.listener = listener
    }

    /**
     * Remove all stale channels and also delete stale batches and programs from segmented data
     */
    fun cleanupEpgData() {
        val level: LogLevel = LogLevel.WARN

        // Loading stops first; revalidateBatches at the end resumes and restarts it.
        resetBatchLoader()

        val gdEpgDatabase = database as GreenDaoEpgDatabase

        /*
         * Find the stale batches
         */
        val timeNow: Long = TimeUtils.serverTimeSeconds()
        // Cutoff example: now 100000, minRefreshSeconds 3600 and hoursInBatch 6 give 100000 - 3600
        // - 21600 = 74800, so batches starting before 74800 are stale.
        val deleteTimeThreshold: Long = timeNow - EpgConfig2.getInstance().minRefreshSeconds

        val batchDao = gdEpgDatabase.batchDao
        // A missing batchDao gives null and skips the batch deletion; the channel cleanup below
        // still runs.
        val batchesToDelete: List<EpgBatchInfo>? = if (batchDao != null) {
            val queryBuilder = batchDao.queryBuilder()
            queryBuilder.where(
                WhereCondition.PropertyCondition(
                    EpgBatchDao.Properties.StartTime, "<?",
                    deleteTimeThreshold - EpgConfig2.getInstance().hoursInBatch * 3600
                )
            )
            queryBuilder.list()
        } else {
            null
        }

        /*
         * Delete stale batches and stale programs
         * */
        if (StringUtils.isNotEmpty(batchesToDelete)) {
            Logger2.getInstance().log(
                "GreenDaoEpgDatabase", level,
                "InitEpgDataLoader: Cleanup - Deleting old programs and batches," + " total of: " + batchesToDelete?.size
            )

            if (batchesToDelete != null) {
                val batchIds = batchesToDelete.map { it.batchId }
                // Ids are deleted in groups of 30, e.g. 65 stale batches give groups of 30, 30 and
                // 5.
                val chunkedBatches = batchIds.chunked(30)
                // The stale-program delete is started on the io scheduler; the batch rows are
                // removed below.
                rx.Completable.fromAction(DeleteStaleBatchesAction(gdEpgDatabase, chunkedBatches)).subscribeOn(Schedulers.io()).subscribe()
            }
            gdEpgDatabase.batchDao?.deleteInTx(batchesToDelete)
        }

        // A null count from cleanChannels counts as zero, which skips the program delete and
        // passes false to revalidateBatches.
        val deletedCount = (database as GreenDaoEpgDatabase).cleanChannels(regionIds) ?: 0
        if (deletedCount > 0) {
            Logger2.getInstance().log(
                TAG, level, "has {} channels and their programs to remove from {}", deletedCount,
                regionIds
            )
            // Builds a WHERE with one placeholder per region, joined by OR. For regions national
            // and r1 the query ends in WHERE REGIONS IS ? OR REGIONS LIKE ?, and the second
            // parameter is %r1%. Ref holders let the mapping lambda append to the query while it
            // maps each parameter.
            val query = Ref.ObjectRef<String>()
            query.element = "SELECT DISTINCT(REGIONS) FROM GDPROGRAM_DATA"
            val params = Ref.ObjectRef<List<String>>()
            params.element = regionIds.toList()
            params.element = params.element.mapIndexed { index, region ->
                if (index > 0) {
                    query.element = query.element + " OR "
                } else {
                    query.element = query.element + " WHERE "
                }
                // national is matched case-insensitively with an IS test; every other region
                // matches as a substring of the REGIONS column.
                if (region.equals("national", true)) {
                    query.element = query.element + "REGIONS IS ?"
                    ""
                } else {
                    query.element = query.element + "REGIONS LIKE ?"
                    "%$region%"
                }
            }.toList()

            // Runs on the io scheduler without being awaited, so revalidateBatches below may start
            // before this delete finishes.
            rx.Completable.fromAction(DeleteProgramsAction(gdEpgDatabase, query.element, params.element, ArrayList<String>()))
                .subscribeOn(Schedulers.io())
                .subscribe()
        }

        // Removed channels force a batch rebuild even when EpgBatchManager reports that no
        // recalculation is needed.
        revalidateBatches(deletedCount > 0)
    }

    /**
     * Gets the specified channel info.
     *
     * @param channelId
     * channel ID
     * @return [ChannelItem]
     */
    /** The channel of the id, as getChannel gives it. */
    fun findChannel(channelId: String?): ChannelItem? = getChannel(channelId)

    /**
     * Looks the channel up with EpgDmaMode.Default, whatever dmaManager.currentMode returns.
     */
    fun getChannel(channelId: String?): ChannelItem? {
        dmaManager.currentMode()
        return getChannelWithMode(channelId, EpgDmaManager.EpgDmaMode.Default)
    }

    /**
     * Memory first, then the database. A blank id gives null without a query, and so do a database
     * miss and an SQLiteException. A database hit is wrapped in a new ChannelItem but not added to
     * the maps, so the next call for that id queries again.
     */
    fun getChannelWithMode(channelId: String?, mode: EpgDmaManager.EpgDmaMode): ChannelItem? {
        if (StringUtils.isBlank(channelId)) {
            return null
        }

        val profileRegionId: String?
        var item: ChannelItem?
        synchronized(lock) {
            // Ordinal 2 looks only in nationalChannels, using the IP location region; any other
            // mode tries profileRegionChannels and then channelsById, using the active profile
            // region.
            if (mode.ordinal != 2) {
                profileRegionId = profileManager.getActiveProfileRegion()
                item = profileRegionChannels[channelId!!]
                if (item == null) {
                    item = channelsById[channelId]
                }
            } else {
                // userSession is set only when the manager was built with a context.
                profileRegionId = userSession!!.location.regionId
                item = nationalChannels[channelId!!]
            }
        }

        // The database query runs outside the lock, using the region that was read inside it.
        if (item == null) {
            val gdDatabase = database as GreenDaoEpgDatabase
            val level: LogLevel = LogLevel.VERBOSE
            var data: ChannelData? = null
            if (gdDatabase.channelDao != null && !StringUtils.isBlank(channelId)) {
                data = try {
                    val channelDao = gdDatabase.channelDao
                    val results = if (channelDao != null) {
                        val queryBuilder = channelDao.queryBuilder()
                        queryBuilder.where(
                            GDChannelDataDao.Properties.Id.eq(channelId),
                            GDChannelDataDao.Properties.RegionId.eq(profileRegionId)
                        )
                        // When several rows match the id and region, the newest wins: descending
                        // _id with limit 1.
                        queryBuilder.orderDesc(GDChannelDataDao.Properties._id)
                        queryBuilder.limit(1)
                        queryBuilder.list()
                    } else {
                        null
                    }
                    if (results == null || results.isEmpty()) {
                        Logger2.getInstance().log(
                            "GreenDaoEpgDatabase", level, "getChannelsById $channelId: Channel Not Found!"
                        )
                        null
                    } else {
                        Logger2.getInstance().log(
                            "GreenDaoEpgDatabase", level, "getChannelsById " + channelId + ": found : " + results[0]
                        )
                        (results[0] as ChannelModel?)?.toChannelData()
                    }
                } catch (e: SQLiteException) {
                    Logger2.getInstance().log(
                        "GreenDaoEpgDatabase", LogLevel.ERROR,
                        "Error while fetching channel $channelId from DB, exception: $e"
                    )
                    null
                }
            }
            item = if (data != null) ChannelItem(data) else null
        }

        return item
    }

    /**
     * Returns the channel specified by the channel number.
     *
     * @param channelNumber
     * channel number
     * @return the channel item related to the channel number
     */
    fun getChannelByNumber(channelNumber: Long): ChannelItem? {
        // Linear scan under the lock; if channel numbers repeat, the first match in HashMap
        // iteration order is returned, and that order is not defined.
        synchronized(lock) {
            dmaManager.currentMode()
            val map = if (profileRegionChannels.isEmpty())
                channelsById
            else
                profileRegionChannels
            for (item in map.values) {
                if (item.channelNumber == channelNumber) {
                    return item
                }
            }
            return null
        }
    }

    /**
     * Fetches current program for specified channelId.
     *
     * @param channelId
     * channel ID
     * @return current program for specified channel
     */
    fun getCurrentProgram(channelId: String?): ProgramData? {
        // A blank id returns null before the database is touched; otherwise the lookup uses
        // TimeUtils.serverTimeSeconds as the reference time.
        if (StringUtils.isBlank(channelId)) {
            return null
        }
        val referenceTime: Long = TimeUtils.serverTimeSeconds()
        return (database as GreenDaoEpgDatabase).getProgramByChannel(channelId!!, referenceTime, false)
    }

    fun getProgram(programId: String): rx.Single<ProgramData> {
        // The local database is checked first; only a miss calls getProgramByIds, and toSingle
        // then needs exactly one mapped item.
        val localProgram = (database as GreenDaoEpgDatabase).getProgramById(programId)
        return if (localProgram != null) {
            rx.Single.just(localProgram)
        } else guideApi.getProgramByIds(programId).map(ProgramExtractor.INSTANCE as rx.functions.Func1<Any?, ProgramData>).toSingle()
    }

    fun getProgramAtTime(channelId: String?, `when`: Long): rx.Single<ProgramData> {
        // defer builds a new ProgramDataLoader for each subscription, so the lookup happens at
        // subscribe time, not when this method is called.
        return rx.Single.defer(ProgramDataLoader(this, channelId, `when`, false) as java.util.concurrent.Callable<rx.Single<ProgramData>>)
    }

    fun getFilteredChannels(): List<ChannelItem> {
        // Returns a copy, so callers are not affected when filterChannelsByRegion later clears and
        // refills the list.
        return if (StringUtils.isNotEmpty(filteredChannels))
            Collections.unmodifiableList(ArrayList(filteredChannels))
        else
            Collections.emptyList()
    }

    fun getAvailableChannels(): List<ChannelItem> {
        val ret = ArrayList<ChannelItem>()
        val channelList: List<ChannelItem> = if (StringUtils.isNotEmpty(channels))
            Collections.unmodifiableList(ArrayList(channels))
        else
            Collections.emptyList()
        // Filters a snapshot by entitlement, checking each channel through
        // ContentUtils.fromChannel; an empty stored list gives an empty result.
        for (channel in channelList) {
            if (EntitlementChecker.isEntitled(ContentUtils.fromChannel(channel))) {
                ret.add(channel)
            }
        }
        return ret
    }

    /**
     * This method is responsible for fetching the channels associated with the given region
     *
     * @param regionId
     * the region to fetch the channels for
     * @return an Observable with the list of fetched ChannelItems
     */
    fun fetchChannelsForRegion(regionId: String): rx.Observable<List<ChannelItem>> {
        // The query parameters ask for the channel references of one region, sorted by ascending
        // channel number.
        val regions = HashMap<String, String>()
        regions["ref_types"] = "channel"
        regions["sort_by"] = "channel_number"
        regions["sort_direction"] = "asc"
        regions["regions"] = regionId

        // contains, not equals: any region id with national in it gets the epg_data filter.
        val filter = if (regionId.contains("national"))
            "epg_data"
        else
            ""

        // Remote stream: search on io, map the result, flatMap it through ChannelListObservable,
        // and on error fall back to RegionFetchErrorHandler's list instead of failing the region.
        val guideApiChannels = app.guide.ui.ContentUtils.searchChannels(guideApi, regions, null, Schedulers.io(), true, filter)
            .map(SearchResultMapper(regionId) as rx.functions.Func1<Any?, List<ChannelData>>)
            .flatMap(ChannelListObservable<List<ChannelData>, rx.Observable<List<ChannelData>>>(dmaManager))
            .onErrorReturn(RegionFetchErrorHandler(regionId) as rx.functions.Func1<Throwable, List<ChannelData>>)

        val gdDatabase = database as GreenDaoEpgDatabase
        val channelDao = gdDatabase.channelDao
        // This database read runs as soon as the method is called, on the calling thread;
        // subscribeOn below only moves the emission of the finished list.
        val daoChannels: List<ChannelData> = if (channelDao != null) {
            val queryBuilder = channelDao.queryBuilder()
            queryBuilder.where(GDChannelDataDao.Properties.RegionId.eq(regionId))
            queryBuilder.orderAsc(GDChannelDataDao.Properties.Channel_number)
            queryBuilder.list().map { (it as ChannelModel).toChannelData() }
        } else {
            emptyList()
        }
        val cachedChannels = ScalarSynchronousObservable.create(daoChannels).subscribeOn(Schedulers.io())
        // combineLatest emits only after both sources have emitted, then again for each later
        // remote emission, each time passing the pair to ChannelSourcesCombiner and then to
        // RegionBatchUpdater.
        return rx.Observable.combineLatest(guideApiChannels, cachedChannels, ChannelSourcesCombiner(this, regionId))
            .doOnNext(RegionBatchUpdater(regionId))
    }

    /**
     * This will start fetching channels from all regions stored in [regionIds]
     *
     * @return a Single with the list of channels fetched from the backend
     */
    fun loadEpgData(): rx.Single<List<ChannelItem>> {
        synchronized(lock) {
            // Region ids are refreshed under the lock before fetching, so the fetch uses the
            // current profile and location regions; it reads a copy, since a later load refreshes
            // the list while this one may still be fetching on the io thread.
            updateRegionIds()

            // concatMap fetches the regions one after another in list order, national first.
            val regionStreams = rx.Observable.from(regionIds.toList())
                .subscribeOn(Schedulers.io())
                .concatMap(this::fetchChannelsForRegion)

            // reduce waits for every region and emits one combined list to ChannelsSyncSubscriber.
            // The Completable goes to UpdateSubscriptionCallback, which doOnSubscribe invokes when
            // the returned Single is subscribed.
            val loadAll: rx.Completable = regionStreams.reduce(combiner)
                .doOnNext(ChannelsSyncSubscriber(this))
                .toCompletable()

            // The Single is built on the subject that is current now. It emits once that subject
            // receives a value and completes, which publishChannels does before replacing it.
            return channelsSubject.doOnSubscribe(UpdateSubscriptionCallback(this, loadAll)).toSingle()
        }
    }

    /**
     * Loads the channels and then cleans up the stale EPG data.
     *
     * @return Completable
     */
    fun initEpgDataLoader(): rx.Completable {
        // Without a context nothing is loaded and initStarted stays false.
        if (context == null) {
            return rx.Completable.complete()
        }
        initStarted = true

        Logger2.getInstance().log(TAG, LogLevel.DEBUG, "initEpgDataLoader called")

        // Cleanup runs only after the channels load successfully; on failure the error is logged
        // and still passed on to the subscriber.
        return loadEpgData()
            .toCompletable()
            .doOnCompleted { cleanupEpgData() }
            .doOnError(WarnLoggingErrorHandler.INSTANCE)
    }

    /**
     * Reinitializes the batches if necessary, then restarts loading.
     */
    fun revalidateBatches(resetData: Boolean) {
        // Both paths end with resume and start, so this also unpauses a loader that was paused
        // elsewhere.
        if (EpgBatchManager.getInstance().needsRecalculation(regionIds) || resetData) {
            Logger2.getInstance().log(
                TAG, LogLevel.WARN,
                "InitEpgDataLoader: Validate batches - Batch start time needs recalculation, pausing loading and calling initBatches() with forceInitialized = {}",
                resetData
            )
            pauseLoading()
            EpgBatchManager.getInstance().initBatches()
        }
        resumeLoading()
        startBatchLoading()
    }

    fun onAdditionalProgramsLoaded(programs: List<List<AssetHolder>>?, batch: EpgBatchInfo) {
        // Delivers at most once per batch: additionFinished is set after delivery, and
        // startBatchLoading skips batches with that flag. Null or empty programs, or no listener,
        // leave the flag unset.
        if (listener != null && StringUtils.isNotEmpty(programs) && !batch.additionFinished) {
            // The listener is assumed to be a ChannelRepository.ListenerHolder; any other
            // implementation would throw here.
            val holder = listener as ChannelRepository.ListenerHolder
            holder.onAdditionalProgramsLoaded(programs)
            batch.additionFinished = true
        }
    }

    /**
     * Pauses epg loading.
     */
    fun pauseLoading() {
        // paused is set before the loader is stopped, so startBatchLoading does nothing until
        // resumeLoading clears it.
        val loader = batchLoader
        if (loader != null) {
            loader.paused = true
            Logger2.getInstance().log(BatchLoader.TAG, LogLevel.WARN, "************ EpgBatchDataLoader PAUSED *****************")
        }

        resetBatchLoader()
    }

    /**
     * Resumes epg loading.
     */
    fun resumeLoading() {
        val loader = batchLoader
        // Only a paused loader is changed or logged; on a running loader this does nothing.
        if (loader != null && loader.paused) {
            loader.paused = false

            Logger2.getInstance().log(BatchLoader.TAG, LogLevel.WARN, "~~~~~~~~~~~~ EpgBatchDataLoader RESUMED ~~~~~~~~~~~~~~~~~")
            Logger2.getInstance().log(BatchLoader.TAG, LogLevel.WARN, "EPG RESET: COMPLETE")
        }
    }

    fun publishChannels(channels: List<ChannelItem>) {
        synchronized(lock) {
            // Order matters: the value and the completion reach the subject that current callers
            // hold, and only then is a fresh subject installed for the next update.
            channelsSubject.onNext(channels)
            channelsSubject.onCompleted()
            channelsSubject = ReplaySubject.create()
            // The update is over (its subscriber is never unsubscribed): later callers take the channels stored.
            updateSubscription = null
        }
    }

    /**
     * Sets the list of available channels.
     *
     * @param channelList
     * list of available [ChannelItem]
     */
    fun setChannels(channelList: List<ChannelItem>) {
        Logger2.getInstance().log(TAG, LogLevel.WARN, "setChannels : size : {} regionIds : {}", channelList.size, regionIds)
        // Loading is stopped before the maps are replaced and is not restarted here.
        resetBatchLoader()
        synchronized(lock) {
            this.channels.clear()
            profileRegionChannels.clear()
            nationalChannels.clear()

            dmaManager.currentMode()
            var maxChannelNumber: Long = 0
            // Every channel goes into channels. A channel of the active profile region also goes
            // into profileRegionChannels, and a national channel into both nationalChannels and
            // profileRegionChannels. A repeated id keeps the last channel.
            for (channel in channelList) {
                if ("".isNotEmpty() && channel.regionId == "") {
                    nationalChannels[channel.channelId] = channel
                } else if (channel.regionId == profileManager.getActiveProfileRegion()) {
                    profileRegionChannels[channel.channelId] = channel
                }
                if (channel.regionId == "national") {
                    nationalChannels[channel.channelId] = channel
                    profileRegionChannels[channel.channelId] = channel
                }
                this.channels.add(channel)
                maxChannelNumber = maxChannelNumber.coerceAtLeast(channel.channelNumber)
            }
            channelsById.clear()
            // channelsById ends as a copy of profileRegionChannels, so both maps hold the same
            // keys after this call.
            channelsById.putAll(profileRegionChannels)

            // The digit count is floor(log10(max) + 1): 999 gives 3 and 1000 gives 4. With no
            // channels the max is 0, log10 gives negative infinity, toInt gives Int.MIN_VALUE and
            // maxDigits is unchanged.
            maxDigits = maxDigits.coerceAtLeast((log10(maxChannelNumber.toDouble()) + 1.0).toInt())
            // The filtered list is rebuilt from the new full list while the same lock is still
            // held.
            filterChannelsByRegion(this.channels)
        }
    }

    /**
     * Filter channels by region.
     *
     * @param channels
     * the full list of channels
     */
    fun filterChannelsByRegion(channels: List<ChannelItem>) {
        // Cleared first, then refilled from the given list; this method takes no lock itself.
        filteredChannels.clear()
        dmaManager.currentMode()

        if (dmaManager.filterEnabled) {
            // Both regions come from the app's dependency graph, not from the profileManager and
            // userSession fields.
            val profileRegion = (AppManager.dependencies as AppComponent2.ApiComponent).getProfileManager().getActiveProfileRegion()
            val localChannelRegion = (AppManager.dependencies as AppComponent2.ApiComponent).getIpLocationManager().location.regionId
            val filteredChannels = ArrayList<ChannelItem>()
            for (channelItem in channels) {
                if (ChannelRegionFilter.matches(channelItem, profileRegion, localChannelRegion)) {
                    filteredChannels.add(channelItem)
                }
            }
            this.filteredChannels.addAll(filteredChannels)
        } else {
            this.filteredChannels.addAll(channels)
        }
    }

    /**
     * Starts loading batches.
     */
    fun startBatchLoading() {
        val loader = batchLoader
        if (loader != null) {
            val currentRegionIds: List<String> = dmaManager.activeRegionIds()
            val level: LogLevel = LogLevel.VERBOSE
            // A paused loader makes the whole call do nothing; resumeLoading must run first.
            if (!loader.paused) {
                // Pending batches are cancelled before the queue is rebuilt and resubmitted below.
                loader.cancelPendingBatches()

                var mostBatchesPerRegion = 0
                val batchesPerRegion: MutableList<MutableList<EpgBatchInfo>> = ArrayList()

                var totalBatches = 0
                // Each active region from dmaManager gets its own queue in batchesPerRegion, even
                // when nothing in it needs loading.
                for (regionId in currentRegionIds) {
                    /*
                     * Grab all the batches for the current region.
                     */
                    val regionBatches: MutableList<EpgBatchInfo> = LinkedList()
                    batchesPerRegion.add(regionBatches)
                    /*
                     * Remember when we started this process.
                     */
                    val now = TimeUtils.serverTimeSeconds()

                    var unsorted: List<EpgBatchInfo> = EpgBatchManager.getInstance().getBatchesForRegion(regionId)
                    val prioritizedBatches = ArrayList<EpgBatchInfo>(unsorted.size)
                    var prioritizedRegion: EpgBatchManager.RegionBatch? = null

                    // get prioritized region container
                    for (rb in EpgBatchManager.getInstance().batches) {
                        if (rb.region == regionId) {
                            prioritizedRegion = rb
                            break
                        }
                    }

                    // hit batches first, then the slots around them, nearest first
                    val prioritizedIndexes: List<Int> = if (prioritizedRegion != null) {
                        // Only a region with stored hits gets a priority order; otherwise its
                        // batches keep the order from getBatchesForRegion.
                        if (!StringUtils.isEmpty(prioritizedRegion.batchIndexes)) {
                            val batchIndexes = prioritizedRegion.batchIndexes
                            val batchesPerSlot = prioritizedRegion.batchesPerSlot

                            // the positions within a slot covered by the hit batches
                            val hitToOthers: MutableList<Int> = ArrayList()
                            // Columns span the first to the last hit. Example: batchesPerSlot 4
                            // and hits [10, 14] give column 2 only, and slots 2 to 3.
                            val firstColumn = batchIndexes[0] % batchesPerSlot
                            val lastColumn = batchIndexes[batchIndexes.size - 1] % batchesPerSlot
                            for (column in firstColumn..lastColumn) {
                                hitToOthers.add(column)
                            }

                            // the slots covered by the hit batches
                            var before = batchIndexes[0] / batchesPerSlot
                            var after = batchIndexes[batchIndexes.size - 1] / batchesPerSlot
                            val prioritizedBatchesIndexSet: MutableList<Int> = ArrayList()
                            val indexes: MutableList<List<Int>> = ArrayList()
                            // One index list per slot comes from indexesForSlot. The loop below
                            // reads batchesPerSlot entries from each list, taking entry 0 of every
                            // slot, then entry 1, and so on.
                            for (slot in before..after) {
                                indexes.add(prioritizedRegion.indexesForSlot(prioritizedRegion.slotOffset(slot), hitToOthers))
                            }
                            for (ii in 0 until batchesPerSlot) {
                                for (`is` in indexes) {
                                    prioritizedBatchesIndexSet.add(`is`[ii])
                                }
                            }

                            // then the slots before and after, alternating outwards
                            before--
                            after++
                            while (before >= 0 || after < prioritizedRegion.slotCount) {
                                // Each round adds one slot after the range and one before it, the
                                // later slot first at each position, until both ends are passed.
                                // In the example that is slots 4 and 1, then 5 and 0.
                                val strip1: List<Int>? = if (before >= 0)
                                    prioritizedRegion.indexesForSlot(prioritizedRegion.slotOffset(before--), hitToOthers)
                                else null
                                val strip2: List<Int>? = if (after < prioritizedRegion.slotCount)
                                    prioritizedRegion.indexesForSlot(prioritizedRegion.slotOffset(after++), hitToOthers)
                                else null

                                for (ij in 0 until batchesPerSlot) {
                                    if (StringUtils.isNotEmpty(strip2)) {
                                        prioritizedBatchesIndexSet.add(strip2!![ij])
                                    }
                                    if (StringUtils.isNotEmpty(strip1)) {
                                        prioritizedBatchesIndexSet.add(strip1!![ij])
                                    }
                                }
                            }

                            // add the single hits at the head
                            prioritizedBatchesIndexSet.removeAll(batchIndexes)
                            // The hits are removed from wherever they landed and put at the head
                            // in sorted order, so they are queued first.
                            prioritizedBatchesIndexSet.addAll(0, batchIndexes)
                            prioritizedBatchesIndexSet
                        } else {
                            Collections.emptyList<Int>()
                        }
                    } else {
                        Collections.emptyList<Int>()
                    }

                    for (prioritizedIndex in prioritizedIndexes) {
                        // Indexes outside the region's batch list are dropped, and kept batches
                        // record their index. If none remain, the original order is used.
                        if (prioritizedIndex >= 0 && prioritizedIndex < unsorted.size) {
                            val batch = unsorted[prioritizedIndex]
                            batch.index = prioritizedIndex
                            prioritizedBatches.add(batch)
                        }
                    }
                    if (!prioritizedBatches.isEmpty()) {
                        unsorted = prioritizedBatches
                    }

                    Logger2.getInstance().log(
                        BatchLoader.TAG, level, "GetOrderedBatchList for regionId: {}." + " Total batches: {}",
                        regionId, unsorted.size
                    )

                    /*
                     * Iterate over all the batches.
                     */
                    for (bi in unsorted) {
                        // Cancelled batches and batches whose additional programs were delivered
                        // are never queued again.
                        if (bi.cancelled || bi.additionFinished) {
                            continue
                        }
                        // A batch is fresh when it was loaded and is within cacheDuration. With
                        // lastUpdated 1000 and cacheDuration 600 it is skipped at now 1500 but
                        // queued at 1700. lastUpdated 0 always queues, and isReloadRequired can
                        // force a fresh batch back in.
                        val lastUpdated = bi.lastUpdated
                        /*
                         * Skip batches that are still fresh, unless a reload is required.
                         */
                        if (lastUpdated != 0L && now < lastUpdated + bi.cacheDuration &&
                            !EpgBatchManager.getInstance().isReloadRequired(bi)
                        ) {
                            continue
                        }
                        regionBatches.add(bi)
                    }
                    /*
                     * track which region has the most batches to process
                     */
                    mostBatchesPerRegion = mostBatchesPerRegion.coerceAtLeast(regionBatches.size)
                    // These counts size the merged list and bound the round-robin below.
                    totalBatches += regionBatches.size
                }
                /*
                 * Now for every region, add the next batch that needs to be loaded.
                 */
                val orderedBatches = ArrayList<EpgBatchInfo>(totalBatches)
                // Round robin across regions: queues [a1, a2, a3] and [b1] merge to a1, b1, a2,
                // a3, so no region waits for another to finish.
                for (region in 0 until mostBatchesPerRegion) {
                    for (regionalBatches in batchesPerRegion) {
                        if (region < regionalBatches.size) {
                            orderedBatches.add(regionalBatches[region])
                        }
                    }
                }

                // The totals here only feed the log line; hitBatches puts the raw indexes of all
                // regions into one list.
                if (!StringUtils.isEmpty(orderedBatches)) {
                    val totalQueued = orderedBatches.size
                    var totalChannelBatches = 0
                    val hitBatches: MutableList<Int> = ArrayList()
                    for (s in currentRegionIds) {
                        var region: EpgBatchManager.RegionBatch? = null
                        for (rb in EpgBatchManager.getInstance().batches) {
                            if (rb.region == s) {
                                region = rb
                                break
                            }
                        }
                        val indexes: List<Int> = region?.batchIndexes ?: Collections.emptyList<Int>()
                        hitBatches.addAll(indexes)
                        totalChannelBatches += EpgBatchManager.getInstance().getBatchesForRegion(s).size
                    }
                    Logger2.getInstance().log(
                        BatchLoader.TAG, level,
                        "*** StartBatchLoading. Currently hit batches: {}. " + "Total batches in epg: {}, queued for loading: {}",
                        hitBatches, totalChannelBatches, totalQueued
                    )

                    for (batch in orderedBatches) {
                        // Tasks go to the shared BatchLoader.executor in merged order.
                        BatchLoader.executor.execute(BatchLoadTask(loader, batch))
                    }
                }
            }
        }
    }

    /**
     * Resets the batch loader.
     */
    fun resetBatchLoader() {
        val loader = batchLoader
        if (loader != null) {
            // setChannels, pauseLoading and cleanupEpgData call this before changing data; with no
            // loader it does nothing.
            loader.stopAndWait(10)
        }
    }

    /**
     * Refreshes the region id list for the EPG guide to use.
     */
    fun updateRegionIds() {
        // Rebuilds the list in a fixed order: national, then the profile region if not blank, then
        // the location region if not blank and not already listed. Profile r1 with location r1
        // gives [national, r1]; with location r2 it gives [national, r1, r2].
        val regionId = profileManager.getActiveProfileRegion()
        val localChannelRegion = userSession!!.location.regionId
        regionIds.clear()
        regionIds.add("national")
        Logger2.getInstance().log(TAG, LogLevel.DEBUG, "updateRegionIds : profileRegion : {}, {}", regionId, localChannelRegion)
        if (StringUtils.isNotBlank(regionId)) {
            regionIds.add(regionId)
        }

        if (StringUtils.isNotBlank(localChannelRegion) && !regionIds
                .contains(localChannelRegion)) {
            regionIds.add(localChannelRegion)
        }
    }

    /**
     * TAG marks this class's log lines; batch messages use EpgBatchManager.TAG and BatchLoader.TAG
     * instead.
     */
    companion object {
        const val TAG: String = "g1"
    }
}
