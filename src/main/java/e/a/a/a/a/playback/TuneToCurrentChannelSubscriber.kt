/*
 * Waits for the next channel to settle and then runs the given callback once. Both a value and an
 * error end the subscription and invoke the callback, so the caller goes on either way.
 */
package e.a.a.a.a.playback

import app.epg.guide.ChannelItem
import app.core.logging.Logger2
import app.settings.debounce.ChangeSubscriber
import com.symerex.client.connect.core.log.event.EventConstants
import com.symerex.client.connect.tv.playback.ChannelChangeHelperTuneToCurrentChannel1

class TuneToCurrentChannelSubscriber(val callback: ChannelChangeHelperTuneToCurrentChannel1) : ChangeSubscriber() {
    /**
     * The value is cast to a non-null ChannelItem, so a null or a value of another type makes this
     * throw.
     */
    override fun onNext(value: Any) {
        val channel = value as ChannelItem
        Logger2.getInstance().log("ChannelChangeHelper", EventConstants.LogLevel.VERBOSE,
                "tuneToCurrentChannel: settled on channel id " + channel.channelId)
        // Unsubscribing before the callback makes sure later emissions cannot call it again.
        unsubscribe()
        callback()
    }

    /**
     * An error is logged and then handled like a value, so the callback still runs.
     */
    override fun onError(e: Throwable) {
        Logger2.getInstance().log("ChannelChangeHelper", EventConstants.LogLevel.ERROR,
                "tuneToCurrentChannel: error waiting for next channel: " + e)
        unsubscribe()
        callback()
    }
}
