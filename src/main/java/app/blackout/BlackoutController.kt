/*
 * Runs a repeating blackout check for one channel at a time and applies the result to playback.
 * startBlackout resets state, then starts an Rx interval: each tick passes a TimerTickMapper
 * filter, fetches a policy through BlackoutPolicyFetcher, and drops filtered or repeated policies.
 * The remaining policies go to BlackoutPolicyHandler on the main thread, and BlackoutErrorHandler
 * stops everything on failure. A BlackoutRangeChecker runs alongside and reports through
 * onBlackoutResult. The helpers share channel, rangeChecker and blackoutActive, and stopBlackout
 * resets all of them.
 */
package app.blackout

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.content.util.isBlackoutEnabled
import app.core.logging.Logger2
import app.dictionary.StringDictionary as ClientDictionary
import app.epg.guide.ChannelItem
import app.playback.model.PlaybackSession
import app.playback.session.MediaSessionController
import app.content.util.ContentUtils.toBlackoutString
import com.itv.tv.platform.R
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel
import com.symerex.client.connect.core.ui.ToastHelper
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class BlackoutController constructor(
    @JvmField
    val session: BlackoutSession,
    val blackoutCallback: BlackoutListener,
    val blackoutApi: BlackoutApi,
    val context: Context,
    val showMediaControlToast: Boolean) : BlackoutRangeChecker.RangeListener {
  var channel: ChannelItem? = null
  var timerSubscription: Subscription? = null
  @JvmField
  var rangeChecker: BlackoutRangeChecker? = null
  /**
   * Whether a blackout is applied now; BlackoutPolicyHandler overwrites it for each policy and
   * reads the old value to decide whether a NONE policy resumes playback.
   */
  @JvmField
  var blackoutActive = false
  val mainHandler = Handler(Looper.getMainLooper())

  override fun onBlackoutResult(isBlackedOut: Boolean) {
    // The range checker has no observeOn, so this can run off the main thread and the toast is
    // posted to the main looper; it shows only when toasts are enabled, the program is blacked out
    // and playback is still inside the window.
    if (showMediaControlToast) {
      if (isBlackedOut && isInBlackoutWindow()) {
        mainHandler.post {
          ToastHelper.show(context,
              ClientDictionary.getInstance().getText(R.string.partial_blackout_media_control),
              7L)
        }
      }
    }
  }

  val mediaCallback = object : MediaControllerCompat.Callback() {
    override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
      // Null states and every state other than STATE_ERROR are ignored.
      if (state == null || state.state != PlaybackStateCompat.STATE_ERROR) return

      // A playback error ends the blackout handling
      stopBlackout()
    }
  }

  /** The media controller callback the session registers (see [mediaCallback]). */
  val controllerCallback: MediaControllerCompat.Callback
    get() = mediaCallback

  fun isInBlackoutWindow(): Boolean {
    val now = session.currentTimestamp
    val recording = session.sessionModel?.recording
    // With a recording the window ends at end_time plus any post-roll, e.g. end_time 1000 and
    // post-roll "120" give 1120, so timestamp 1100 is inside; otherwise it is the program end, and
    // with no session model it never ends.
    val windowEnd = when {
      recording != null -> recording.end_time + when {
        !recording.post_roll_duration.isEmpty() -> recording.post_roll_duration.toLong()
        else -> 0L
      }
      else -> session.sessionModel?.programData?.end_time ?: Long.MAX_VALUE
    }

    return now < windowEnd
  }

  fun startBlackout(channel: ChannelItem) {
    Logger2.getInstance().log("PLAYBACKSEQUENCE", LogLevel.VERBOSE, "Blackout Check")
    Logger2.getInstance().log(TAG, LogLevel.DEBUG, "Start() called for channel ${channel.toBlackoutString()}")

    if (!channel.isBlackoutEnabled) {
      Logger2.getInstance().log(TAG, LogLevel.DEBUG, "Channel is not blackout-enabled. Stopping any running timer and exiting...")
      stopBlackout()
      return
    }

    // The same channel with a live timer is a no-op, so repeated calls restart neither the
    // interval nor the range check.
    if (this.channel == channel && timerSubscription?.isUnsubscribed == false) {
      Logger2.getInstance().log(TAG, LogLevel.DEBUG, "Timer is already running for this channel!")
      return
    }

    // First, kill any current timers to make sure we don't leave any stray ones hanging around.
    stopBlackout()
    // stopBlackout clears channel and blackoutActive, so both are set after it; session must also
    // implement PlaybackClock or this cast throws.
    val playbackClock = session as MediaSessionController.PlaybackClock
    blackoutActive = !playbackClock.getAlternateMediaId().isEmpty() || playbackClock.getPlayer()?.isVisible() == true

    this.channel = channel
    Logger2.getInstance().log(TAG, LogLevel.DEBUG, "Setting up blackout timer for channel ${this.channel?.toBlackoutString()}")

    timerSubscription?.unsubscribe()
    // The first tick fires at once, then every 60 seconds; distinctUntilChanged passes a policy
    // only when it differs from the previous one.
    timerSubscription = Observable
        .interval(0, 60, TimeUnit.SECONDS)
        .filter(TimerTickMapper(this))
        .flatMap(BlackoutPolicyFetcher<Long, com.symerex.client.connect.core.media.blackout.Blackout>(this))
        .filter(BlackoutPolicyFilter())
        .distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(BlackoutPolicyHandler(this),
            BlackoutErrorHandler<Throwable>(this),
            IgnoreErrorAction)

    rangeChecker = BlackoutRangeChecker(blackoutApi, channel, this)
    rangeChecker?.startRangeCheck()
  }

  /** Starts the blackout checks for the channel now playing (as [startBlackout]). */
  fun checkBlackout(channel: ChannelItem) = startBlackout(channel)

  fun stopBlackout() {
    Logger2.getInstance().log(TAG, LogLevel.DEBUG, "Stop() called! Current state: $this")
    timerSubscription?.unsubscribe()
    timerSubscription = null
    // The checker's subscription and result are cleared before the reference is dropped.
    rangeChecker?.let {
      it.rangeSubscription?.unsubscribe()
      it.rangeSubscription = null
      it.latestRangeResult = null
    }
    rangeChecker = null
    blackoutActive = false
    channel = null
  }

  override fun toString(): String {
    return buildString {
      append("BlackoutController state: (Timer exists=${timerSubscription != null}")
      append(", Channel=${channel?.toBlackoutString()}")
      append(", BlackoutRangeChecker=$rangeChecker")
      append(", IsBlackoutActive=$blackoutActive")
      append(")")
    }
  }

  interface BlackoutSession {
    val currentTimestamp: Long
    val sessionModel: PlaybackSession?
  }

  /**
   * Empty as declared, but BlackoutPolicyHandler casts it to
   * MediaSessionController.BlackoutCallback, so any instance passed in must implement that.
   */
  interface BlackoutListener

  companion object {
    const val TAG = "BlackoutController"
  }
}
