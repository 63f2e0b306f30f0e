/*
 * Plays the channel the user finally lands on while zapping. Each call to setTuningChannel pushes
 * a channel into a subject. A debounce lets only the last channel of a quick burst through, and
 * that channel is started through a new PlaybackHelper with a timing logger attached.
 */
package e.a.a.a.a.playback

import android.util.TimingLogger
import app.content.util.ContentUtils
import app.epg.guide.ChannelItem
import app.core.logging.Logger2
import media.player.PlaybackStartState
import app.tvcontroller.UiActionHandler
import app.tv.fragments.UiFragmentInterface
import com.symerex.client.connect.core.log.event.EventConstants
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class ChannelPlayer(val uiActionHandler: UiActionHandler, val uiFragmentInterface: UiFragmentInterface) {
    val channelSubject: PublishSubject<ChannelItem> = PublishSubject.create()

    init {
        // Debounce example: channels pushed at 0 ms and 150 ms give one play, for the second, at
        // 350 ms, delivered on the main thread.
        channelSubject.debounce(200L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .doOnNext { channel ->
                    Logger2.getInstance().log("ChannelChangeHelper", EventConstants.LogLevel.VERBOSE, "channel $channel passed debounce")
                    playChannel(channel)
                }
                .subscribe()
    }

    private fun playChannel(channel: ChannelItem) {
        Logger2.getInstance().log("ChannelChangeHelper", EventConstants.LogLevel.DEBUG,
                "channel change: play channel ref id {} media id {} ({} - {})",
                channel.channelId, channel.mediaId, channel.channelNumber, channel.channelName)

        // Android's TimingLogger only writes its splits when the tag is loggable at VERBOSE.
        val timer = TimingLogger("PlaybackStartTime",
                "channel change")
        timer.addSplit("determined channel to play")

        // The timer travels inside the start state, so the same timing session goes along with
        // playback start.
        PlaybackHelper(uiFragmentInterface, uiActionHandler).play(PlaybackStartState(ContentUtils.fromChannel(channel)).apply {
            timingLogger = timer
            startPosition = -1L
        })
    }

    /** The channel the user has zapped to: it plays once no other channel follows within the debounce. */
    fun setTuningChannel(channel: ChannelItem) {
        channelSubject.onNext(channel)
    }
}
