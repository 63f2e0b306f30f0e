/*
 * Tunes to the helper's current channel by emitting it on channelPlayer.channelSubject. The
 * channel id is logged first, and the name is logged only when a channel is set. With a null
 * channel the call only logs and emits nothing, so nothing is tuned.
 */
package com.symerex.client.connect.tv.playback

import app.epg.guide.ChannelItem
import app.core.logging.Logger2
import e.a.a.a.a.playback.ChannelChangeHelper
import com.symerex.client.connect.core.log.event.EventConstants

class ChannelChangeHelperTuneToCurrentChannel1(private val helper: ChannelChangeHelper) : () -> Unit {
    override fun invoke() {
        val currentChannel: ChannelItem? = helper.channel
        Logger2.getInstance().log("ChannelChangeHelper", EventConstants.LogLevel.VERBOSE,
            String.format(
                "tuneToCurrentChannel: current channel id to play: %s", currentChannel?.channelId
            )
        )
        if (currentChannel != null) {
            Logger2.getInstance().log("ChannelChangeHelper", EventConstants.LogLevel.VERBOSE,
                String.format(
                    "tuneToCurrentChannel: initiate tune to channel %s",
                    helper.channel?.channelName
                )
            )
            helper.channelPlayer.channelSubject.onNext(currentChannel)
        }
    }
}
