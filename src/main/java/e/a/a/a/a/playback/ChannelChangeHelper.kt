/*
 * Stops current playback and shows the loading overlay when a channel change arrives, then hands
 * the result on as a one-shot stream. The inner subscriber receives the chosen channel or an
 * error. It records the channel in the outer helper and clears the helper's subscriber reference
 * after use. It then emits the value on its own subject and completes it, so whatever is chained
 * on that subject runs once per change.
 */
package e.a.a.a.a.playback

import android.support.v4.media.session.PlaybackStateCompat
import app.content.util.ContentUtils
import app.epg.guide.ChannelItem
import app.core.logging.Logger2
import app.playback.MediaSessionHolder
import app.settings.debounce.ChangeSubscriber
import app.tvcontroller.MainUiController
import app.tvcontroller.UiActionHandler
import app.tv.fragments.UiFragmentInterface
import com.symerex.client.connect.core.log.event.EventConstants
import com.symerex.client.connect.tv.settings.parental.TVParentalControlOverlay
import rx.subjects.PublishSubject

class ChannelChangeHelper(val uiActionHandler: UiActionHandler, val uiFragmentInterface: UiFragmentInterface) {
    var channel: ChannelItem? = null
    var channelChangeDirection = TVParentalControlOverlay.ChannelChangeDirection.DIRECTION_UP
    var subscriber: ChannelChangeSubscriber? = null
    val channelPlayer: ChannelPlayer = ChannelPlayer(uiActionHandler, uiFragmentInterface)
    /**
     * Single-use subscriber: once it has received a value or an error, it unsubscribes and
     * detaches itself, so each channel change needs a new instance.
     */
    inner class ChannelChangeSubscriber : ChangeSubscriber() {
        val channelSubject: PublishSubject<ChannelItem> = PublishSubject.create()
        override fun onNext(value: Any?) {
            val channelItem = value as ChannelItem?
            val holder = MediaSessionHolder.getInstance()

            // With no media session, the state is null and counts as stopped, so no stop command
            // is sent.
            val stateInfo = if (holder.session != null) holder.mediaController!!.playbackState else null

            val state = stateInfo?.state ?: PlaybackStateCompat.STATE_STOPPED

            // current playback is acted on unless it is already stopped or failed
            if (state != PlaybackStateCompat.STATE_STOPPED && state != PlaybackStateCompat.STATE_ERROR) {
                MediaSessionHolder.getInstance().mediaController?.transportControls?.stop()
            }

            if (channelItem != null) {
                channel = channelItem
                Logger2.getInstance().log("ChannelChangeHelper", EventConstants.LogLevel.VERBOSE,
                        "show loading fragment for channel id {} - {} {}", channelItem.channelId, channelItem.channelNumber, channelItem.channelName)
                (uiFragmentInterface as MainUiController).showLoadingFragment(ContentUtils.fromChannel(channelItem))
            }

            // Detaching here before emitting means a listener on the subject that starts another
            // change never sees this finished subscriber in the helper's field.
            unsubscribe()
            subscriber = null
            // A null item is passed through too; in that case only the overlay and the stored
            // channel are left unchanged.
            channelSubject.onNext(channelItem)
            // The stream ends with the change, so a search chained on its end starts from here.
            channelSubject.onCompleted()
        }

        // On failure the subject completes without emitting a value, so listeners see only
        // completion and no channel.
        override fun onError(e: Throwable) {
            Logger2.getInstance().log("ChannelChangeHelper", EventConstants.LogLevel.ERROR,
                    "Fast channel change failed with error: " + e)
            unsubscribe()
            subscriber = null
            channelSubject.onCompleted()
        }

    }
}
