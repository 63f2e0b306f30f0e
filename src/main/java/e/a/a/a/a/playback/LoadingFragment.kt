/*
 * Full-screen loading overlay shown while a channel starts. Showing it starts a timer that reveals
 * the spinner after 2 s, records the start time and listens for playback state. When the state
 * becomes playing, error or stopped, a hide timer is set so the overlay stays up at least 2 s from
 * when it was shown. Hiding removes the listener, cancels both timers and drops the header
 * binder's announcement subscription.
 */
package e.a.a.a.a.playback

import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import app.core.logging.Logger2
import app.playback.MediaSessionHolder
import app.tv.fragments.TvBaseFragment
import app.util.TimeUtils
import com.itv.tv.platform.R
import com.symerex.client.connect.core.log.event.EventConstants
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import java.util.concurrent.TimeUnit
import kotlin.math.max

class LoadingFragment : TvBaseFragment() {
    /**
     * Taken from the shared media session in onStart; it stays null if the holder has no
     * controller.
     */
    var mediaController: MediaControllerCompat? = null
    lateinit var mPlaybackHeaderViewBinder: PlaybackHeaderViewBinder

    lateinit var loadingViews: ChannelInfoViews
    lateinit var mMediaLoadingSpinner: ProgressBar
    /**
     * At most one pending hide; each scheduling cancels the previous timer.
     */
    var hideTimer: Subscription? = null
    var spinnerTimer: Subscription? = null

    // fields for timing debugging
    var mLoadFragStartTimeMs: Long = 0

    // Set when the overlay is shown so the callback forgets the state seen during the last showing.
    private var resetLastState = false

    /**
     * Schedules a hide only when the state value changes. Two PLAYING reports in a row schedule
     * once.
     */
    val playbackCallback = object : MediaControllerCompat.Callback() {
        var lastState: PlaybackStateCompat? = null
        override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.VERBOSE, "playback state changed {}", state.state)
            // The flag is cleared on the first callback after showing, so a state equal to one
            // seen earlier still counts as new.
            if (resetLastState) {
                resetLastState = false
                lastState = null
            }
            if (lastState == null || lastState!!.state != state.state) {
                lastState = state
                if (state.state == PlaybackStateCompat.STATE_PLAYING || state.state == PlaybackStateCompat.STATE_ERROR
                        || state.state == PlaybackStateCompat.STATE_STOPPED) {
                    scheduleHideFragment()
                }
            }
        }
    }

    override fun getTitle(): String {
        return "Loading"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.tv_loading_fragment, container, false)

        loadingViews = ChannelInfoViews(layout)
        mPlaybackHeaderViewBinder = PlaybackHeaderViewBinder()
        mMediaLoadingSpinner = layout.findViewById(R.id.media_progress_bar)

        initialized = true
        return layout
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "hidden {}", hidden)

        // Becoming visible opens a new loading attempt: it resets state tracking, listens again
        // and restarts the 2 s spinner delay.
        if (!hidden) {
            resetLastState = true
            mediaController?.registerCallback(playbackCallback, handler)

            spinnerTimer = Observable.timer(2000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Action1<Long> { mMediaLoadingSpinner.visibility = View.VISIBLE })

            mLoadFragStartTimeMs = TimeUtils.serverTimeMillis()
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG,
                    "mLoadFragStartTimeMs == {}", mLoadFragStartTimeMs)
        } else {
            // The spinner is hidden first, so a later showing starts without it until its timer
            // fires.
            mMediaLoadingSpinner.visibility = View.GONE
            mediaController?.unregisterCallback(playbackCallback)

            if (this.hideTimer != null) {
                hideTimer!!.unsubscribe()
            }
            hideTimer = null

            if (spinnerTimer != null) {
                spinnerTimer!!.unsubscribe()
            }
            spinnerTimer = null

            // The binder is a lateinit set in onCreateView, so the view must already have been
            // created by the time the overlay is hidden.
            val binder = mPlaybackHeaderViewBinder
            binder.announceSubscription?.unsubscribe()
            binder.announceSubscription = null
        }
    }

    /**
     * Hides the overlay no earlier than 2 s after it was shown, counted from mLoadFragStartTimeMs.
     */
    private fun scheduleHideFragment() {
        // if loading has taken more than 2 secs, then we've waited plenty

        val currentTimeMs = TimeUtils.serverTimeMillis()
        val timeSinceLoad = currentTimeMs - mLoadFragStartTimeMs

        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "scheduleHideFragment: timeSinceLoad == {}", timeSinceLoad)

        // Example: playing 500 ms after showing gives 1500 ms, and 3000 ms gives -1000, which is
        // clamped to 0. If the overlay was never shown, the start time is 0, so the wait is 0.
        val timeBetweenHideAttemptsMs = 2000 - timeSinceLoad
        val waitTimeMs = max(0L, timeBetweenHideAttemptsMs)

        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Scheduling hide fragment in {} ms", waitTimeMs)

        if (this.hideTimer != null) {
            hideTimer!!.unsubscribe()
        }

        // No observeOn is applied here, so the hide action runs on the timer's scheduler.
        hideTimer = Observable.timer(waitTimeMs, TimeUnit.MILLISECONDS).subscribe(
                HideFragmentAction(this),
                HideErrorAction)
    }

    /**
     * The controller is fetched again on each start, so a session made after creation is still
     * picked up.
     */
    override fun onStart() {
        super.onStart()
        mediaController = MediaSessionHolder.getInstance().mediaController
        mediaController?.registerCallback(playbackCallback, handler)
    }

    override fun onStop() {
        super.onStop()
        mediaController?.unregisterCallback(playbackCallback)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * JvmField lets Java code read TAG as a plain static field.
         */
        @JvmField
        val TAG: String = LoadingFragment::class.java.simpleName
    }
}
