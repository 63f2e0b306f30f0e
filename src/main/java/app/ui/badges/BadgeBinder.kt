/*
 * Computes a tile's badge state off the main thread and then draws it. bindBadges first hides
 * every badge component and the progress bar on the calling thread. It then builds a BadgeInfo on
 * the io scheduler from airing, recording, recency and resume-position data, and hands it to a
 * BadgeViewUpdater that runs on the main thread. When that finishes, it fills the accessibility
 * placeholder in the tile's description. The companion's static helpers act directly on a
 * BadgeView for the debug label, the VOD expiry text and recently-added badges, outside the Rx
 * chain.
 */
package app.ui.badges

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.guide.ui.TimeFormatter
import app.content.util.ContentUtils
import app.flags.overrides.PrefOverrides
import app.recents.RecentItem
import app.util.TimeUtils
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.presenters.BadgeView
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.connect.core.recording.RecordingUtils
import rx.Completable
import rx.Single
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class BadgeBinder {

    /**
     * Shared by every bind call: applyRecordingStatus and applyIsNew fill BadgeInfo fields, and
     * recentsModel supplies resume positions and recent items.
     */
    val badgeStore = BadgeInfoBuilder()

    /**
     * The resets below run synchronously before any asynchronous work, so old badges disappear at
     * once even if building the new info later fails. The returned Subscription lets the caller
     * cancel the pending work. isFlag only suppresses the upcoming badge in BadgeViewUpdater, and
     * a null view skips the accessibility step.
     */
    fun bindBadges(badgeView: BadgeView, progressBar: ProgressBar, content: ContentData, isFlag: Boolean, view: View?): Subscription {
        badgeView.recordingIconComponent.resetView()
        badgeView.scheduledTextComponent.resetView()
        badgeView.liveBadgeComponent.resetView()
        badgeView.newBadgeComponent.resetView()
        badgeView.upcomingBadgeComponent.resetView()
        badgeView.textContainerComponent.resetView()
        badgeView.recentSeriesBadgeComponent.resetView()
        badgeView.recentContentBadgeComponent.resetView()
        progressBar.visibility = View.GONE
        var currentBadgeInfo: BadgeInfo? = null
        // Single.defer postpones every data lookup until subscription, so the lookups run on the
        // io scheduler chosen by subscribeOn below rather than on the caller's thread.
        return Single.defer<BadgeInfo> {
            val mediaState = content
            val badgeInfo: BadgeInfo
            val type = mediaState.type
            // Shared-reference content aggregates several assets
            if (type != null && (type.ordinal == 8 || type.ordinal == 9)) {
                val updatedBadgeInfo = BadgeInfo()
                var liveStatus = false
                var chronologicallyLastProgram: RecentItem? = null
                var isVod = false
                var isUpcoming = false
                var hasCatchupEligible = false
                // With no resolved shared-ref assets, status comes from the hinted assets' raw
                // times, compared with serverTimeMillis and OR-ed across all items. For a program
                // with start 1000 and end 2000, now 1500 is live, now 500 is upcoming and now 2500
                // is catch-up eligible. At exactly now 2000, none of the three holds.
                if(mediaState.sharedRefAssets.isEmpty()) {
                    val now = TimeUtils.serverTimeMillis()
                    for(item in mediaState.getHintedAssets()) {
                        if("program".equals(item.ref_type, true)) {
                            liveStatus = liveStatus || !(item.start_time > now || now >= item.end_time)
                            isUpcoming = isUpcoming || item.start_time > now
                            hasCatchupEligible = hasCatchupEligible || item.end_time < now
                        }else if("vod".equals(item.ref_type, true)){
                            isVod = true
                        }
                    }
                }else{
                    // Resolved assets carry their own airing and catch-up flags, and recordings
                    // are looked up by mediaState.id.
                    val recordings = RecordingUtils.getSharedRefRecordings(mediaState.id)
                    /* A matching recording suppresses the upcoming status. */
                    val hasRecordingForSeries = recordings.any { rec -> RecordingUtils.isSeriesRecording(rec) }
                    for(recCd  in mediaState.sharedRefAssets){
                        if("program".equals(recCd.refType, true)) {
                             liveStatus = liveStatus || recCd.isAiringNow
                            // isUpcoming is reassigned rather than only OR-ed, so once a series
                            // recording exists it stays false through every iteration.
                            isUpcoming = !hasRecordingForSeries && (isUpcoming || recCd.isFuture)
                            hasCatchupEligible = hasCatchupEligible || recCd.isCatchupEligible
                        }else if("vod".equals(recCd.refType, true)){
                            isVod = true
                        }
                    }
                }

                /* Live if any program is airing now.
                 * Upcoming if a program lies in the future and nothing has aired and no VOD asset exists. */
                if(liveStatus) {
                    updatedBadgeInfo.airingStatus = "live"
                }else if(isUpcoming && !isVod && !hasCatchupEligible) {
                    updatedBadgeInfo.airingStatus = "upcoming"
                }

                badgeStore.applyRecordingStatus(updatedBadgeInfo, mediaState)

                // Progress candidates are the asset ids (the resolved ids, or the hinted ref_ids
                // when none are resolved) plus the program id of each recording stored under
                // sharedId. Recordings that resolve to null or have no program_id are skipped.
                val contentIds = if (!mediaState.sharedRefAssets.isEmpty())
                        ArrayList(mediaState.sharedRefAssets.map { it.id })
                    else
                        ArrayList(mediaState.getHintedAssets().map { it.ref_id })
                val recordingKeys = RecordingManager.getRecordingIds(mediaState.sharedId)
                val recordings = recordingKeys.map { key -> RecordingManager.getRecording(key) }
                val programIds = ArrayList<String>()
                for (recording in recordings) {
                    val programId = recording?.program_id
                    if (programId != null)
                        programIds += programId
                }

                // Keeps the recent item with the greatest creation_time. The first non-null item
                // is always accepted, and a strict comparison keeps the earlier of equal times,
                // e.g. creation times 50, 80, 80 select the first 80.
                for (id in contentIds + programIds) {
                    val curItem = badgeStore.recentsModel.getRecentItem(id)
                    val curMax: Long = chronologicallyLastProgram?.item?.creation_time
                            ?: 0L
                    if (chronologicallyLastProgram == null && curItem != null || curItem != null && curItem.item.creation_time > curMax)
                        chronologicallyLastProgram = curItem
                }

                // Falls back to the aggregate's own id and then its sharedId when no asset or
                // recording has a recents entry.
                if (chronologicallyLastProgram == null) {
                    chronologicallyLastProgram = badgeStore.recentsModel.getRecentItem(mediaState.id)
                    if (chronologicallyLastProgram == null)
                        chronologicallyLastProgram = badgeStore.recentsModel.getRecentItem(mediaState.sharedId)
                }

                if (chronologicallyLastProgram != null) {
                    val r = chronologicallyLastProgram.item
                    // The recents item holds position and duration as strings. An unparseable
                    // value becomes 0 and a negative one is clamped to 0, so a missing position
                    // leaves progress at 0 and BadgeViewUpdater hides the bar.
                    updatedBadgeInfo.progress = app.tvcontroller.StringUtils.parseLong(r.current_stream_position, 0L).toInt().coerceAtLeast(0)
                    updatedBadgeInfo.duration = app.tvcontroller.StringUtils.parseLong(r.duration, 0L).toInt().coerceAtLeast(0)
                }

                badgeStore.applyIsNew(updatedBadgeInfo, mediaState)
                badgeInfo = updatedBadgeInfo
            } else {
                badgeInfo = BadgeInfo()
                // Airing indicator: live or upcoming
                if (mediaState.isAiringNow) {
                    badgeInfo.airingStatus = "live"
                } else if (mediaState.isFuture) {
                    badgeInfo.airingStatus = "upcoming"
                }

                badgeStore.applyIsNew(badgeInfo, mediaState)
                badgeStore.applyRecordingStatus(badgeInfo, mediaState)
                
                // For single items progress comes from the resume position, once the profile's recents
                // are loaded (before that the recents model is the empty one). A recording's duration
                // is end_time minus start_time, for example 5400 - 1800 = 3600.
                if (badgeStore.recentsModel.model !== badgeStore.recentsModel.emptyModel) {
                    // Progress bar
                    val currentDuration: Long
                    var currentProgress: Long
                    // The duration source is picked in order: recording, then program data, then
                    // VOD. A missing vodData gives 0, which keeps the bar hidden. Every branch
                    // reads the same resume position by mediaState.id.
                    if (mediaState.isRecording) {
                        currentDuration = mediaState.recording.end_time - mediaState.recording.start_time
                        currentProgress = badgeStore.recentsModel.getPosition(mediaState.id)
                    } else if (mediaState.programData != null) {
                        currentDuration = mediaState.programData.duration
                        currentProgress = badgeStore.recentsModel.getPosition(mediaState.id)
                    } else {
                        currentDuration = mediaState.vodData?.duration ?: 0L
                        currentProgress = badgeStore.recentsModel.getPosition(mediaState.id)
                    }

                    badgeInfo.duration = currentDuration.toInt()
                    badgeInfo.progress = currentProgress.toInt()
                }
            }
            // defer expects a factory returning a Single, so the finished info is wrapped with
            // Single.just.
            Single.just(badgeInfo) }
                .subscribeOn(Schedulers.io())
                .flatMapCompletable { badgeInfo ->

                    var progressBindingThread: Completable = Completable.complete()
                    // Bind on the main thread only when there is something to show and it differs from the last info

                    if (badgeInfo.airingStatus.isNotEmpty() || badgeInfo.recordingStatus.isNotEmpty() || badgeInfo.progress > 0 || badgeInfo.isNew) {
                        // Reached only when at least one badge or the bar is needed. Otherwise
                        // progressBindingThread stays an already-complete Completable and the
                        // reset view stays blank.
                        if (badgeInfo != currentBadgeInfo) {
                            // BadgeViewUpdater is an Action0, so fromAction invokes its call() on
                            // subscription, and subscribeOn puts that on the main thread because
                            // it changes views.
                            progressBindingThread = Completable.fromAction(BadgeViewUpdater(badgeView, progressBar, content, isFlag, badgeInfo))
                                    .subscribeOn(AndroidSchedulers.mainThread())
                        }
                    }
                    // Whether empty or drawing, this Completable's completion is what triggers the
                    // accessibility step in subscribe below.
                    progressBindingThread
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Runs on the main thread once binding completes. Each '{}' in the view's
                    // current content description is replaced with the badge view's accessibility
                    // text, and a description without '{}' is left unchanged. On error,
                    // BindErrorLogger only logs, so the description is not touched.
                    if (view != null && AppManager.coreController.getAccessibilityHelper().isEnabled()) {
                        val accessibilityInfo = badgeView.accessibilityInfo
                        view.contentDescription = view.contentDescription.toString().replace("{}", accessibilityInfo, false)
                    }
                }, BindErrorLogger)
    }

    companion object {

        /**
         * Inside its gate, this writes a debug label: channel tiles get 'CH ' plus the number from
         * channelInfo, or from the tile when channelInfo is null. Other items get refType, with
         * '_SEARCH_HIT' appended for search hits. Null data returns at once and the 'See More'
         * item is excluded.
         */
        @JvmStatic
        fun applyBadgeText(data: ContentData?, badgeView: BadgeView) {
            if (data == null) {
                return
            }
            val showDebugInfo: Boolean? = true
            PrefOverrides.getBoolean(R.string.pref_enable_content_info_badges)
            if (showDebugInfo == null && "See More" != data.id) {
                if (data.type == ContentData.Type.CHANNEL) {
                    // If neither channelInfo nor tile is present, the label is just 'CH '.
                    val builder = StringBuilder("CH ")
                    val channelData = data.channelInfo
                    if (channelData != null) {
                        builder.append(channelData.channelNumber)
                    } else {
                        val tile = data.tile
                        if (tile != null) {
                            builder.append(tile.channel_number)
                        }
                    }
                    badgeView.setDebugText(builder.toString())
                } else {
                    badgeView.setDebugText("${data.refType}${if (data.type == ContentData.Type.SHARED_REF_SEARCH_HIT) "_SEARCH_HIT" else ""}")
                }
            }
        }

        /**
         * Shows when a VOD item stops being available ("Expires <date>") in the badge's text slot;
         * items without an expiry, or already expired, get no badge.
         */
        @JvmStatic
        fun showExpiryBadge(data: ContentData, badgeView: BadgeView) {
            // expires is in epoch seconds: it is compared with serverTimeSeconds and multiplied by
            // 1000 for Date, e.g. 1,700,000,000 becomes 1,700,000,000,000 ms. The label goes into
            // the same text slot BadgeViewUpdater uses for a scheduled recording date.
            val expires = data.vodData?.expires ?: 0L
            if (expires <= 0L || expires < TimeUtils.serverTimeSeconds()) {
                return
            }
            val date = TimeFormatter.formatShortDate(java.util.Date(expires * 1000L))
            val textView = badgeView.scheduledTextComponent.view as TextView
            textView.text = badgeView.context.getString(R.string.expiration_date_text).replace("{EXPIRATION_DATE}", date)
            textView.visibility = View.VISIBLE
        }

        /**
         * Sets the debug text first, then may show one recently-added badge. An item qualifies
         * when lastUpdated is in the past and the whole-day difference is at most 2. toDays
         * truncates, so 2 days 23 hours (255,600 s) still counts but 3 days does not.
         */
        @JvmStatic
        fun bindRecencyBadges(data: ContentData?, view: BadgeView?) {
            if (data != null && view != null) {
                applyBadgeText(data, view)
                val now = TimeUtils.serverTimeSeconds()
                val addedTime = data.lastUpdated
                // Added within the last two days (lastUpdated is in epoch seconds)
                if (addedTime < now && TimeUnit.SECONDS.toDays(now - addedTime) <= 2) {
                    // Series get the series badge. Other items qualify only when contentKind is
                    // one of the first three declared constants, so a null or any other kind gets
                    // no badge.
                    if ("series".equals(data.refType, true)) {
                        view.resetView()
                        view.recentSeriesBadgeComponent.view.visibility = View.VISIBLE
                    } else {
                        val contentType = data.contentKind
                        if (contentType != null) {
                            val ordinal = contentType.ordinal
                            if (ordinal == 0 || ordinal == 1 || ordinal == 2) {
                                view.resetView()
                                view.recentContentBadgeComponent.view.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
        }
    }
}
