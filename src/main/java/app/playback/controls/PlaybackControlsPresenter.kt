/*
 * Drives the on-screen playback controls from a media controller. It reads playback state and
 * metadata, decides which buttons show, sets the seek bar range and progress, and sends transport
 * and custom actions back to the session. attach registers a callback that runs on the main
 * thread, and state changes reach updateControls, syncSeekBarProgress and updateSeekRange through
 * it; detach unregisters the callback and cancels the pending auto-resume timer. Seek ranges and
 * progress are in ms relative to the programme start, built from guide and player times in
 * seconds. isSeeking is shared between the seek handlers and the callback, so a drag by the user
 * is not overwritten by position updates.
 */
package app.playback.controls

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.content.util.ServiceLocator
import app.core.logging.Logger2
import app.di.AppComponent2
import app.flags.overrides.PrefOverrides
import app.guide.ui.ContentUtils
import app.playback.DeviceCapabilities
import app.device.DeviceCapabilities2
import app.playback.MediaSessionHolder
import app.playback.model.PlaybackSession
import app.playback.session.CustomActionSender
import app.playback.session.Player2
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel
import com.symerex.client.connect.core.media.constants.MediaConstants.MEDIA_TYPE
import com.symerex.client.connect.core.recording.RecordingUtils
import com.symerex.client.rest.data.ProgramData
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * Open so subclasses can override attach and updateControls; view and mediaController are exposed
 * to Java as plain fields.
 */
open class PlaybackControlsPresenter(
    context: Context,
    @JvmField val view: PlaybackControlsView,
    @JvmField val mediaController: MediaControllerCompat
) {

    /**
     * Timer that turns auto-resume back on after a seek; each scheduleAutoResume replaces it and
     * detach cancels it.
     */
    private var autoResumeSubscription: Subscription? = null
    /**
     * True from startSeeking until scheduleAutoResume; while it is set, callbacks do not move the
     * seek bar progress.
     */
    @JvmField var isSeeking = false
    /**
     * Progress in ms to apply on the next attach, which pushes it to the view and resets it to 0,
     * so 0 means none is pending.
     */
    @JvmField var pendingSeekPosition = 0

    /**
     * Set by attach; the callback drops state changes until it is true.
     */
    @JvmField var isAttached = false

    /**
     * Error path of the auto-resume timer: it only logs, so after a failure auto-resume is not
     * turned back on.
     */
    object AutoResumeErrorHandler : Action1<Throwable> {
        override fun call(error: Throwable) {
            Logger2.getInstance().log(
                TAG,
                LogLevel.ERROR,
                "failed to turn on autoresume."
            )
        }
    }

    /**
     * Metadata duration in ms, cut to whole seconds by integer division, e.g. 125500 gives 125; 0
     * when there is no metadata.
     */
    val durationSeconds: Long
        get() {
            val metadata = mediaController.metadata
            return ((metadata?.bundle?.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)) ?: 0L) / 1000
        }

    /**
     * @see PlaybackStateCompat.STATE_PAUSED
     * @see PlaybackStateCompat.STATE_PLAYING
     */
    val playbackStateCode: Int
        get() {
            // Falls back to STATE_NONE without a playback state, so isPaused and isPlaying are
            // then both false.
            val playbackState = mediaController.playbackState
            return playbackState?.state ?: PlaybackStateCompat.STATE_NONE
        }


    /**
     * Read from the shared session holder rather than from the controller; null when no session is
     * loaded.
     */
    val currentMediaItem: PlaybackSession?
        get() = MediaSessionHolder.getInstance().getSession()

    val playbackPosition: Long
        get() {
            return mediaController.playbackState.position
        }

    /**
     * The flag starts true once a session exists. Live uses the session flag; VOD needs the device
     * check to pass and restrictions present without "NO_FF"; a live-capable recording reads the
     * restrictions of its channel from the guide. Other types, and VOD or recordings whose data is
     * missing, keep true.
     */
    fun canFastForward(): Boolean
        {
            val currentMediaItem = currentMediaItem
            var isFastForwardAllowed = false
            if (currentMediaItem != null) {
                isFastForwardAllowed = true
                PrefOverrides.applyBoolean(R.string.pref_force_fast_forward)
                when (currentMediaItem.mediaType) {
                    MEDIA_TYPE.LIVE -> isFastForwardAllowed =
                        currentMediaItem.isFastForwardAllowed

                    MEDIA_TYPE.VOD -> {
                        val vodData =
                            currentMediaItem.vodContent?.vodData
                        if (vodData != null) {
                            val playback_restrictions =
                                vodData.playback_restrictions
                            isFastForwardAllowed = !DeviceCapabilities2.isFastForwardDisabled(vodData)
                                    && playback_restrictions != null && !playback_restrictions.contains("NO_FF")
                        }
                    }

                    MEDIA_TYPE.RECORDING -> if (currentMediaItem.isLiveCapable) {
                        val contentData =
                            currentMediaItem.contentData
                        val recordingData = contentData?.recording
                        if (recordingData != null) {
                            val channelData =
                                AppManager.coreController.guideRepository.findChannel(
                                    recordingData.channel_id
                                )
                            if (channelData != null) {
                                val data = channelData.data
                                if (data != null) {
                                    val playback_restrictions =
                                        data.playback_restrictions
                                    isFastForwardAllowed = playback_restrictions != null && !playback_restrictions.contains("NO_FF")
                                }
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
            // Whatever the content allows, fast forward also needs seeking to be possible.
            return canSeek() && isFastForwardAllowed
        }

    val isPlaybackReady: Boolean
        get() = DeviceCapabilities.isPlaybackReady(mediaController)

    /**
     * Needs both a loaded session and a controller that reports seeking as possible.
     */
    fun canSeek(): Boolean =
        currentMediaItem != null &&  DeviceCapabilities.canSeek(mediaController)

    val isLive: Boolean
        get() =  currentMediaItem?.mediaType == MEDIA_TYPE.LIVE

    val isPaused: Boolean
        get() = playbackStateCode == PlaybackStateCompat.STATE_PAUSED

    val isPlaying: Boolean
        get() = playbackStateCode == PlaybackStateCompat.STATE_PLAYING

    val isRecording: Boolean
        get() = currentMediaItem?.mediaType == MEDIA_TYPE.RECORDING


    /**
     * Registered with MAIN_HANDLER in attach, so its view updates run on the main thread.
     */
    private val mediaCallback = object : MediaControllerCompat.Callback() {
        // Last state that caused a full update; detach resets it so the first event after
        // attaching again always redraws.
        var lastState: PlaybackStateCompat? = null

        // A metadata change redraws everything, including duration, range and progress.
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            refreshControls()
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {

            // Events that arrive before attach are ignored.
            if (!isAttached) {
                return
            }

            val currentSession =
                currentMediaItem

            // An ended programme hides the live button, so this is rechecked on every event.
            currentSession?.lastContent?.run {
                if (isEnded) {
                    updateLiveButton()
                }
            }


            Logger2.getInstance()
                .log(
                    TAG,
                    LogLevel.DEBUG,
                    "onPlaybackStateChanged - LastState: " + (lastState?.state ?: -1) + ", currentState:" + state?.state
                )

            // A repeated state only keeps the bar following the position, and only while playing
            // and not seeking. A new state is stored, redraws the controls, syncs progress unless
            // stopped or seeking, and notifies the view.
            val previousState = lastState
            if (previousState != null && previousState.state == state?.state) {
                if (state?.state == PlaybackStateCompat.STATE_PLAYING) {
                    if (!isSeeking) {
                        syncSeekBarProgress(currentMediaItem)
                    }
                }
            } else {
                lastState = state

                updateControls()

                if (state?.state != PlaybackStateCompat.STATE_STOPPED && !isSeeking) {
                    syncSeekBarProgress(currentMediaItem)
                }

                // Notify the view about the playback state change
                view.onPlaybackChanged()
            }

            // Runs for repeated and new states alike, since the live window moves as time passes.
            updateSeekRange(currentMediaItem)
        }
    }

    /**
     * The pending progress is set first, then the static instance is claimed and the controls are
     * drawn from current state; the callback is registered last, so its first event compares
     * against a null lastState and forces a full update.
     */
    open fun attach() {
        if (pendingSeekPosition != 0) {
            view.setSeekProgress(pendingSeekPosition)
            pendingSeekPosition = 0
        }
        isAttached = true
        // The last presenter attached wins; detach clears it only while it still points here.
        instance = this

        refreshControls()

        mediaController.registerCallback(mediaCallback, MAIN_HANDLER)

    }

    fun detach() {
        mediaController.unregisterCallback(mediaCallback)
        if (instance === this) {
            instance = null
        }
        mediaCallback.lastState = null

        // Stops a timer that would otherwise turn auto-resume on after the controls are gone.
        autoResumeSubscription?.unsubscribe()
    }


    fun pause() {
        // Pause is sent only while playing, so calls in other states do nothing.
        if (playbackStateCode == PlaybackStateCompat.STATE_PLAYING) {
            mediaController.transportControls.pause()
        }
    }

    fun play() {
        // Play is sent only while paused.
        if (isPaused) {
            mediaController.transportControls.play()
        }
    }

    /** A resume that could not happen: the controls show the state as it is. */
    fun onResumeFailed() {
        updateControls()
    }


    // Seek bar controls

    fun seekToProgress() {
        // For content with a start offset the bar includes it, so it is removed to get the stream
        // position. With the thumbnail list in thumbnail mode, non-VOD content seeks 6000 ms
        // earlier, floored at 0: a progress of 4000 seeks to 0.
        var seekBarProgress = view.seekBarProgress - currentSeekStart()
        // Subtract 6 seconds in thumbnail mode
        if (ServiceLocator.getClientConfig().getBoolean("use_thumbnail_list") && view.isThumbnailMode) {
            val currentMediaItem =
                currentMediaItem
            if (currentMediaItem?.mediaType != MEDIA_TYPE.VOD) {
                seekBarProgress = max(0L, seekBarProgress - 6000)
            }
        }
        mediaController.transportControls.seekTo(seekBarProgress)
        // Each seek ends the seeking phase and restarts the auto-resume countdown.
        scheduleAutoResume()
    }

    /**
     * Returns the seek bar start range when the current content has a start offset.
     */
    private fun currentSeekStart(): Int {
        // The offset applies only when the content data reports a start offset; otherwise bar
        // progress and stream position are the same.
        val contentData =
            currentMediaItem?.contentData
        if (contentData != null && RecordingUtils.Playback.hasStartOffset(
                contentData
            )
        ) {
            return view.seekBarStartRange
        }
        return 0
    }


    fun scheduleAutoResume() {
        // Cleared at once, before the wait, so callbacks resume syncing the bar right after the
        // seek.
        isSeeking = false

        // Cancel any pending auto-resume, then enable it after 5 seconds.
        autoResumeSubscription?.unsubscribe()
        // Waits 5 s and then asks the session to turn auto-resume on; a new call within that time
        // cancels the earlier timer, so only the last seek triggers it.
        autoResumeSubscription =
            Observable.timer(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    CustomActionSender.sendAutoResumeAction(mediaController, true)
                }, AutoResumeErrorHandler)
    }

    fun syncSeekBarProgress(currentMediaItem: PlaybackSession?) {
        // Nothing is shown without a playback state; stopped and buffering positions are skipped
        // so the bar does not jump.
        val playbackState = mediaController.playbackState ?: return

        if (playbackState.state != PlaybackStateCompat.STATE_STOPPED
            && playbackState.state != PlaybackStateCompat.STATE_BUFFERING) {

            // The position is cut to Int and the start offset is added back to match the bar
            // scale, the reverse of seekToProgress.
            val playbackPositionInt = playbackState.position.toInt()
            val contentData = currentMediaItem?.contentData
            val seekPosition = if (contentData != null &&
                    RecordingUtils.Playback.hasStartOffset(contentData)) {
                playbackPositionInt + view.seekBarStartRange
            } else {
                playbackPositionInt
            }

            view.setSeekProgress(seekPosition)
        }
    }

    /**
     * Shows the button only when a next episode exists; with no session the view is left
     * unchanged.
     */
    fun updateNextEpisodeButton() = currentMediaItem?.let {
        view.setNextEpisodeBtnVisibility(it.nextEpisode != null)
    } ?: Unit

    // Updating state
    open fun updateControls() {
        // For bulk accounts no control is updated at all.
        if (isNotBulkAccount) {
            // Show play/pause button
            if (isPlaybackReady) {
                view.setPlayBtnVisibility(true)

                // setPlayBtnState(true) shows the paused state and false the playing one; other
                // states leave the button as it was.
                if (isPaused) {
                    view.setPlayBtnState(true)
                } else if (isPlaying) {
                    view.setPlayBtnState(false)
                }
            } else {
                view.setPlayBtnVisibility(false)
            }

            // Show/hide restart button
            var hasStartOverProgram = false
            if (isLive) {
                val startoverOptions =
                    currentMediaItem?.startOverOptions
                hasStartOverProgram = startoverOptions?.options?.isNotEmpty() ?: false
            }
            // The restart button hides only for live content without start-over options; every
            // other type shows it.
            view.setRestartBtnVisibility(!(isLive && !hasStartOverProgram))

            currentMediaItem?.let { view.setupRecordBtn(it.programItem) }

            updateLiveButton()
            updateNextEpisodeButton()

            // Enable/disable seek thumb based on if seeking is allowed or not
            view.setSeekThumbVisibility(canSeek())
        }
    }

    /**
     * The live button shows when playback is behind the live edge, the programme has not ended,
     * and the user is at home or the content is blacked out. Live-capable non-live content with an
     * enabled seek bar always counts as behind.
     */
    fun updateLiveButton() {
        val isOutOfHome = ContentUtils.isUserOutOfHome()
        var isBehindLiveEdge = false
        var isBlackedOut = false
        var isCompleted = false

        currentMediaItem?.also {
            if (it.mediaType == MEDIA_TYPE.LIVE || (view.isSeekBarEnabled && it.isLiveCapable)) {
                isBehindLiveEdge = true
                if (it.mediaType == MEDIA_TYPE.LIVE) {
                    val playbackState = mediaController.playbackState
                    // Position in ms becomes seconds, then absolute time once the programme start
                    // is added.
                    var currentPlaybackTime = (playbackState?.position ?: 0L) / 1000
                    it.programItem?.run {
                        currentPlaybackTime += programData.start_time
                        val token = mediaController.sessionToken
                        val sessionPlaybackTime: Long =
                            DeviceCapabilities.getPlaybackTime(
                                Player2.getInstance().getSession(token)
                            )
                        // With TIME_BUFFER 5: programme start 1000 and position 30000 ms give
                        // 1030; a player time of 1040 gives 1035 < 1040, so behind the edge.
                        isBehindLiveEdge = currentPlaybackTime + TIME_BUFFER < sessionPlaybackTime
                    }
                }
            }
            isBlackedOut = DeviceCapabilities2.isBlackedOut(it.contentData)
            isCompleted = it.lastContent?.isEnded ?: false
        }

        view.setLivePlaybackBtnVisibility(
            (!isOutOfHome || isBlackedOut) && isBehindLiveEdge && !isCompleted
        )
    }

    /**
     * The duration is pushed even with no session; range, progress and the refresh event need one,
     * and the buttons are updated last either way.
     */
    fun refreshControls() {
        val session = currentMediaItem
        val duration = ContentUtils.getDurationMs(session, mediaController)
        view.updatePlaybackState(duration)
        if (session != null) {
            updateSeekRange(session)
            syncSeekBarProgress(session)
            view.onStateRefreshed()
        }
        updateControls()
    }

    fun startSeeking() {
        // Paired with scheduleAutoResume: the session's auto-resume is off while the user drags.
        isSeeking = true
        CustomActionSender.sendAutoResumeAction(mediaController, false)
    }

    fun stop() {
        // Stop is sent unless already stopped.
        if (playbackStateCode != PlaybackStateCompat.STATE_STOPPED) {
            mediaController.transportControls.stop()
        }
    }

    /**
     * Leaves a past position for the live edge: the stream is sought to now, in ms from the start
     * of the programme played; nothing happens without one.
     */
    fun skipForward() {
        // Without program data nothing happens. Player time minus programme start in seconds,
        // floored at 0, is turned into ms: start 1000 and now 1600 seek to 600000.
        val start = currentMediaItem?.getProgramData()?.start_time ?: return
        val now = DeviceCapabilities.getCurrentTime(Player2.getInstance().getSession(mediaController.sessionToken))
        mediaController.transportControls.seekTo(max(0L, now - start) * 1000)
    }

    /**
     * Takes one of three paths, each ending in setSeekRange in ms: live or an enabled seek bar
     * uses guide and player times in seconds; recordings use their own playback window; anything
     * else is treated as VOD and uses its duration. The live path sets nothing when the channel is
     * not in the guide.
     */
    fun updateSeekRange(currentSession: PlaybackSession?) {
        val isLivePlayback = isLive
        var start: Long = 0
        var end: Long = 0
        if (isLivePlayback || view.isSeekBarEnabled) {
            currentSession?.programItem?.apply {
                val channelData = AppManager.coreController.guideRepository.findChannel(programData.channel_id)
                if (channelData != null) {
                    val programDataInner = programData
                    val recordingData = currentSession.recording
                    start = programDataInner.start_time
                    val playerState = Player2.getInstance()
                    val token = mediaController.sessionToken
                    val session = playerState.getSession(token)
                    end = DeviceCapabilities.getPlaybackTime(session)
                    // -1 when the session has no timeshift window, so taking the max with it
                    // changes nothing.
                    var timeshiftStart = session?.timeshiftWindow?.getTimeshiftStart(channelData) ?: -1
                    val bundle = mediaController.playbackState?.extras
                    // Without extras in the playback state, the range collapses to 0..0.
                    if (bundle != null) {
                        // If seeking is not possible, the range stays programme start to player
                        // time.
                        if (canSeek()) {
                            // With catch-up or start-over, an in-progress recording starts at the
                            // programme start; otherwise the start is the latest of initial
                            // position, programme start and timeshift start. The end is capped at
                            // programme end in every branch.
                            if (programDataInner.is_catchup_enabled || programDataInner.is_startover_enabled) {
                                if (recordingData != null && RecordingUtils.Playback.isInProgress(recordingData)) {
                                    start = programDataInner.start_time
                                    end = end.coerceAtMost(programDataInner.end_time) // Don't let the seek limit go past the end date
                                } else {
                                    start = getMaxStartTime(bundle, programDataInner, timeshiftStart)
                                    end = end.coerceAtMost(programDataInner.end_time)
                                }
                            } else if (programDataInner.is_timeshift_enabled) {
                                start = getMaxStartTime(bundle, programDataInner, timeshiftStart)
                                end = end.coerceAtMost(programDataInner.end_time) // Don't let the seek limit go past the end date
                            } else {
                                // With no catch-up, start-over or timeshift flag, only the
                                // timeshift window can push the start later.
                                start = max(start, timeshiftStart)
                                end = programDataInner.end_time.coerceAtMost(end) // Don't let the seek limit go past the end date
                            }
                        }
                        // e.g. start 1000, programme start 1000 and end 1300 give a range of
                        // 0..300000 ms.
                        start = (start - programDataInner.start_time) * 1000 // Convert to relative program ms
                        end = (end - programDataInner.start_time) * 1000 // Convert to relative program ms
                    } else {
                        start = 0
                        end = 0
                    }
                    view.setSeekRange(start, end)
                }
            }
        } else if (isRecording) {
            val extras = currentSession?.recording
            val programDataInner = currentSession?.programData
            if (extras != null && programDataInner != null) {
                val playback: RecordingUtils.Playback = RecordingUtils.Playback.from(extras)
                start = playback.startTime

                // For ongoing recordings we get the range currently playing.
                if ("ongoing".equals(extras.recording_status, ignoreCase = true)) {
                    val playerState = Player2.getInstance()
                    val token = mediaController.sessionToken
                    end = DeviceCapabilities.getPlaybackTime(playerState.getSession(token)) -
                            playback.startTime
                    // The configured delay applies only when neither start-over nor catch-up is
                    // enabled.
                    val delay = if (programDataInner.is_startover_enabled or programDataInner.is_catchup_enabled) 0 else ServiceLocator.getClientConfig().getInt("recording_delay_sec")
                    end -= delay // Apply any delay specified in configuration
                    start -= programDataInner.start_time
                    end += start
                    // Convert to relative program seconds
                    start *= 1000 // Convert to ms
                    end *= 1000 // Convert to ms
                    view.setSeekRange(start, end)
                } else { // Set seek range for non-active vod recordings
                    // Metadata duration comes first; when 0 or less, the recording's own length;
                    // one second is removed before ×1000, so 3600 s gives 0..3599000 ms.
                    end = durationSeconds
                    if (end <= 0) {
                        end = playback.endTime - playback.startTime
                    }
                    end = end - 1 // pull the end down 1 second
                    end *= 1000 // Convert to ms
                    view.setSeekRange(0, end)
                }
            }
        } else {
            val vodData =
                currentSession?.contentData?.vodData
            if (vodData != null) {
                // start stays 0; metadata duration comes first, then the VOD data duration, then
                // 0.
                end = durationSeconds
                if (end <= 0) {
                    val vodDataDuration = vodData.duration
                    end = vodDataDuration?.toLong() ?: 0
                }
                end = end * 1000 // Convert to ms
                view.setSeekRange(start, end)
            } else {
                Logger2.getInstance()
                    .log(
                        TAG,
                        LogLevel.WARN,
                        "onDemandItem is null for updateSeekRangeForVodPlaybackMode"
                    )
            }
        }
    }

    /**
     * Calculate the latest startTime in seconds.
     */
    fun getMaxStartTime(bundle: Bundle, contentData: ProgramData, timeshiftStart: Long): Long {
        // INITIAL_POSITION_SECS is 0 when absent; the result is the largest of it, the programme
        // start and the timeshift start, e.g. 900, 1000 and 1020 give 1020.
        val initialSeekTime = bundle.getLong("INITIAL_POSITION_SECS")
        var startTime: Long
        startTime = initialSeekTime
        startTime = max(startTime, contentData.start_time)
        startTime = max(startTime, timeshiftStart)
        return startTime
    }

    val isNotBulkAccount: Boolean
        get() {
            // Reads the app-wide dependencies on every call and casts them to the API component to
            // reach the profile manager.
            val apiComponent =
            AppManager.dependencies as AppComponent2.ApiComponent
            val accountManager =
                apiComponent.getProfileManager()
            return !accountManager.isBulkAccount() // no seek-bar and control buttons for bulk accounts
        }

    companion object {
        private const val TAG = "a"
        /** The log tag, under the name the TV overlay reads it. */
        const val LOG_TAG = TAG
        /** The presenter whose controls are on screen (attached last); null while none is. */
        @JvmField
        var instance: PlaybackControlsPresenter? = null
        /**
         * Seconds of slack before live playback counts as behind the live edge.
         */
        private const val TIME_BUFFER: Short = 5
        /**
         * Posts controller callbacks to the main thread, where the view is updated.
         */
        private val MAIN_HANDLER = Handler(Looper.getMainLooper())
    }

}
