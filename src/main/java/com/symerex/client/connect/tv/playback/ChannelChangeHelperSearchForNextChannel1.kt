/*
 * Starts a channel change for the given helper. When helper.channel is null, it first derives the
 * current channel from the content on screen. CHANNEL content uses its content id directly.
 * PROGRAM and INDIVIDUAL_RECORDING content use the playing session's program or recording, but
 * outside live mode only while the current server time falls within its start and end. It then
 * installs a fresh ChannelChangeSubscriber and asks ChannelFinder for the next playable channel in
 * helper.channelChangeDirection. The result is delivered on the main thread.
 */
package com.symerex.client.connect.tv.playback

import app.content.util.ServiceLocator
import app.epg.guide.ChannelItem
import app.epg.guide.EpgManager
import app.core.logging.Logger2
import app.playback.MediaSessionHolder
import app.playback.model.PlaybackSession
import app.tvcontroller.StringUtils
import app.tvcontroller.TvControllerFragment
import e.a.a.a.a.playback.ChannelChangeHelper
import app.client.connect.common.tv.playback.ChannelFinder
import app.util.TimeUtils
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.log.event.EventConstants
import com.symerex.client.rest.data.ProgramData
import com.symerex.client.rest.data.Recording
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ChannelChangeHelperSearchForNextChannel1(private val helper: ChannelChangeHelper) : () -> Unit {
    override fun invoke() {
        // An existing helper.channel is kept and used as the starting point as it is.
        if (helper.channel == null) {
            val serviceLocator: ServiceLocator = AppManager.coreController
            val epgManager: EpgManager = serviceLocator.getGuideRepository()
            // The cast requires uiActionHandler to be a TvControllerFragment, or it throws
            // ClassCastException.
            val fragment: TvControllerFragment = helper.uiActionHandler as TvControllerFragment
            val contentData: ContentData? = fragment.userExperience.content
            var channelId: String? = null
            val sessionHolder: MediaSessionHolder = MediaSessionHolder.getInstance()
            val currentPlaybackSession: PlaybackSession? = sessionHolder.getSession()
            if (contentData?.type == ContentData.Type.CHANNEL) {
                channelId = contentData.contentId
            } else if (contentData?.type == ContentData.Type.PROGRAM) {
                val programData: ProgramData? =
                    if (currentPlaybackSession != null) currentPlaybackSession.getProgramData() else null
                // Outside live mode both bounds are inclusive: with start 1000 and end 2000, now
                // 1500 or 2000 gives channel_id, while now 2500 gives null. In live mode the
                // program's channel is used with no time check.
                channelId = if (programData != null) if (!fragment.isLiveMode()) {
                    val now: Long = TimeUtils.serverTimeSeconds()
                    if (programData.start_time <= now && now <= programData.end_time) programData.channel_id else null
                } else {
                    programData.channel_id
                } else {
                    null
                }
            } else if (contentData?.type == ContentData.Type.INDIVIDUAL_RECORDING) {
                val recording: Recording? =
                    if (currentPlaybackSession != null) currentPlaybackSession.getRecording() else null
                channelId = if (recording != null) if (!fragment.isLiveMode()) {
                    val now: Long = TimeUtils.serverTimeSeconds()
                    if (recording.start_time <= now && now <= recording.end_time) recording.channel_id else null
                } else {
                    recording.channel_id
                } else {
                    null
                }
            }
            // Null content, or any other content type, leaves channelId null, and that null is
            // passed to getChannel.
            helper.channel = epgManager.getChannel(channelId)
        }
        Logger2.getInstance().log("ChannelChangeHelper", EventConstants.LogLevel.DEBUG,
            String.format(
                "startChannelChange: starting channel change (current channel id %s)",
                helper.channel?.channelId
            )
        )
        // Each call creates a new subscriber and replaces the one the helper held before.
        helper.subscriber = helper.ChannelChangeSubscriber()
        val id: String? = helper.channel?.channelId
        val nextChannelSingle: Single<ChannelItem> =
            if (StringUtils.isNotEmpty(id)) {
                val epgManager: EpgManager =
                    AppManager.coreController.getGuideRepository()
                // The channel is looked up again by id, and the search is given the io scheduler.
                ChannelFinder.getNextPlayableChannel(
                    epgManager.getChannel(id), Schedulers.io(), helper.channelChangeDirection
                )
            } else {
                Single.just(null)
            }
        nextChannelSingle
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(helper.subscriber)
    }
}
