/*
 * Keeps the session's internal State and turns it into the PlaybackStateCompat published on the
 * MediaSession. State changes go from setState or updateState to refreshPlaybackState and then to
 * updatePlaybackState. That last step works out the position, the allowed transport actions and
 * the extras, publishes the state and sets isActive. Errors take the path onError, then
 * handleError, which publishes STATE_ERROR and then drops to STOPPED without publishing again.
 * updateState must be called on the main thread.
 */
package app.playback.session

import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat
import app.core.logging.Logger2
import app.playback.DeviceCapabilities
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel
import com.symerex.client.connect.core.media.authorization.PlaybackException
import com.symerex.client.connect.core.media.constants.MediaConstants
import com.symerex.client.crashlytics.Crashlytics
import java.util.ArrayList

class SessionStateManager(val session: MediaSessionController) {

    // A field, so that the Java session code reads it as it does; only this class sets it.
    @JvmField
    var state = com.symerex.client.connect.core.media.session.State.STOPPED

    /**
     * state is declared above, so it is already STOPPED here; this call clears seekPosition to -1
     * and publishes STATE_STOPPED when the object is built.
     */
    init {
        // publish the initial playback state right away
        refreshPlaybackState(true)
    }

    /**
     * Returns -1 when the player's content id differs from the session model's. Two null ids count
     * as equal and go on. For live content, player position and program start are both multiplied
     * by 1000 and subtracted, with the result clamped at 0. For example, position 1000 and
     * start_time 940 give 60000. Recordings use recording_start_time the same way, and other media
     * types return position * 1000. It returns -1 when there is no player, program or recording.
     */
    fun getElapsedMillis(): Long {
        val logLevel = LogLevel.VERBOSE
        val playerId = session.player?.contentId
        val sessionContentId = session.sessionModel?.contentData?.contentId
        if (playerId != sessionContentId)
            return -1
        if (session.sessionModel?.mediaType == MediaConstants.MEDIA_TYPE.LIVE) {
            val program = session.sessionModel?.programData
            if (program != null) {
                session.player?.also {
                    val position = it.position * 1000
                    val programStart = program.start_time * 1000
                    val elapsed = Math.max(0, position - programStart)
                    Logger2.getInstance().log("SessionStateManager", logLevel, "player time ${position}ms program start time ${programStart}ms media session time ${elapsed}ms")
                    return elapsed
                }
            }
        } else if (session.sessionModel?.mediaType == MediaConstants.MEDIA_TYPE.RECORDING) {
            val recording = session.sessionModel?.recording
            if (recording != null) {
                session.player?.also {
                    val position = it.position * 1000
                    val recordingStart = recording.recording_start_time * 1000
                    val elapsed = Math.max(0, position - recordingStart)
                    Logger2.getInstance().log("SessionStateManager", logLevel, "player time ${position}ms recording start time ${recordingStart}ms media session time ${elapsed}ms")
                    return elapsed
                }
            }
        } else {
            session.player?.also {
                return it.position * 1000
            }
        }
        return -1
    }

    /**
     * True only when the channel's timeshift flag and isLiveProgram() are both true; a missing
     * model or channel counts as false.
     */
    val isTimeshiftEnabled
        get() = (session.sessionModel?.channelInfo?.timeshiftEnabled ?: false) && session.sessionModel?.isLiveProgram() ?: false

    // per public state, position is the number of millisecond from the beginning of the program.
    fun updatePlaybackState(state: Int, errorString: String? = null, errorCode: Long = 0L, diagnosticCode: String? = null): Long {
        val playerState: Long
        val time: Long
        val playbackModel = session.sessionModel
        // With no session model only ACTION_PLAY_FROM_URI is offered, and the position is reported
        // as -1.
        if (playbackModel == null) {
            playerState = PlaybackStateCompat.ACTION_PLAY_FROM_URI
            time = -1
        } else {
            // While a blackout is active and the request is STATE_PAUSED, the position comes from
            // device time rather than the player. For example, current time 5000 and start_time
            // 4400 give 600000.
            time = if (session.blackoutChecker?.blackoutActive == true && state == PlaybackStateCompat.STATE_PAUSED) {
                val programData = playbackModel.programData
                if (programData != null) {
                    (DeviceCapabilities.getCurrentTime(session) - programData.start_time) * 1000L
                } else {
                    getElapsedMillis()
                }
            } else {
                getElapsedMillis()
            }
            // Transport actions beyond play-from-URI are offered only while the internal state is
            // not STOPPED, whatever state value was passed in.
            playerState = if (this.state != com.symerex.client.connect.core.media.session.State.STOPPED) {
                var actions = PlaybackStateCompat.ACTION_PLAY_FROM_URI or PlaybackStateCompat.ACTION_STOP
                // decide by media type ordinal whether pausing is offered
                val pausable = when (playbackModel.mediaType.ordinal) {
                    // Ordinal 0 is pausable only if canPause() is true or the channel has
                    // timeshift. Ordinals 1 and 2 are always pausable.
                    0 -> playbackModel.canPause() || playbackModel.contentData?.channelInfo?.timeshiftEnabled == true
                    1, 2 -> true
                    else -> false
                }
                // This replaces the base set, keeping PLAY_FROM_URI and STOP and adding PLAY_PAUSE
                // and PAUSE.
                if (pausable) {
                    actions = PlaybackStateCompat.ACTION_PLAY_FROM_URI or PlaybackStateCompat.ACTION_PLAY_PAUSE or
                            PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_STOP
                }
                // Seeking is added on top of either set. For example, ordinal 1 with timeshift
                // enabled gives PLAY_FROM_URI, PLAY_PAUSE, PAUSE, STOP and SEEK_TO.
                if (isTimeshiftEnabled) {
                    actions = actions or PlaybackStateCompat.ACTION_SEEK_TO
                }
                actions
            } else {
                PlaybackStateCompat.ACTION_PLAY_FROM_URI
            }
        }
        Logger2.getInstance().log("SessionStateManager", LogLevel.VERBOSE, "$session set media session playback state to ${this.state} time ${time}ms")

        // Create a bundle containing the playback errors code.
        val bundle = Bundle().apply {
            putLong("ERRORCODE", errorCode)
            putLong("INITIAL_POSITION_SECS", session.seekPosition)
            // The parameter `state` hides the field here, so the internal state is read through
            // this@SessionStateManager. Every internal state other than STOPPED or PLAYING reports
            // LOADING true.
            putBoolean("LOADING", when  (this@SessionStateManager.state) {
                com.symerex.client.connect.core.media.session.State.STOPPED,
                com.symerex.client.connect.core.media.session.State.PLAYING -> false
                else -> true
            })
            if (diagnosticCode != null) putString("DIAGNOSTIC_CODE", diagnosticCode)
            // The buffering cause is attached only for STATE_BUFFERING, and only when a player
            // exists.
            if (state == PlaybackStateCompat.STATE_BUFFERING) {
                session.player?.also {
                    putSerializable("BUFFERING_CAUSE", it.bufferingCause)
                }
            }
        }

        // Speed 1 with the elapsedRealtime timestamp lets controllers extrapolate the position
        // from `time`. toInt() keeps only the low 32 bits of errorCode.
        val playbackState = PlaybackStateCompat.Builder()
                .setState(state, time, 1f, SystemClock.elapsedRealtime()).setBufferedPosition(0L).setActions(playerState)
                .setErrorMessage(errorCode.toInt(), errorString).setActiveQueueItemId(-1).setExtras(bundle).build()

        Logger2.getInstance().log("SessionStateManager", LogLevel.VERBOSE, "setting playback state $playbackState")
        session.mediaSession.setPlaybackState(playbackState)

        session.mediaSession.also {
            // The session goes inactive only for ERROR, NONE and STOPPED, so buffering and every
            // other state keep it active.
            it.isActive = when {
                state == PlaybackStateCompat.STATE_PAUSED ->
                    true // so it stays active even when paused
                state == PlaybackStateCompat.STATE_ERROR ||
                        state == PlaybackStateCompat.STATE_NONE ||
                        state == PlaybackStateCompat.STATE_STOPPED -> false
                else -> true
            }
        }
        // Returns the position that was just published, in milliseconds, or -1.
        return time
    }

    fun handleError(
            errorString: String?,
            errorCode: Long,
            report: Boolean,
            diagnosticCode: String?) {
        // Formatted in base 16, so 255 is logged as "ff".
        val errorHex = errorCode.toString(16)
        val message = "error occurred during media playback: code $errorHex message = \"$errorString\""
        Logger2.getInstance().log("SessionStateManager", LogLevel.ERROR, message)
        if (report) {
            Crashlytics.logException(Exception(message))
        }

        // The error is published first. The follow-up updateState passes false, so its refresh
        // only clears seekPosition and does not overwrite STATE_ERROR with STATE_STOPPED. If the
        // state is already STOPPED, updateState does nothing.
        updatePlaybackState(PlaybackStateCompat.STATE_ERROR, errorString, errorCode, diagnosticCode)
        updateState(com.symerex.client.connect.core.media.session.State.STOPPED, false)
    }

    fun onError(error: Throwable) {
        // The throwable is logged here, so handleError is called with report false to avoid a
        // second report.
        com.symerex.client.crashlytics.Crashlytics.logException(error)
        val message = DeviceCapabilities.errorMessage(session.activityRef.get(), error)
        // Uses the cause code when it is non-null and otherwise the error code. Errors that are
        // not PlaybackException use 0.
        val errorCode = when (error) {
            is PlaybackException -> error.getCauseCode() ?: error.getErrorCode().toLong()
            else -> 0L
        }
        val diagnosticCode = when (error) {
            is PlaybackException -> error.getDiagnosticCode()
            else -> null
        }

        handleError(message, errorCode, false, diagnosticCode)
    }

    fun setState(newState: com.symerex.client.connect.core.media.session.State) {
        // Always republishes the playback state when the state actually changes.
        updateState(newState, true)
    }

    // Changes the internal state (main thread only) and refreshes the published playback state.
    fun updateState(newState: com.symerex.client.connect.core.media.session.State, updateNotifications: Boolean) {
        if (Looper.getMainLooper() !== Looper.myLooper()) {
            throw AssertionError("May only set state from main thread")
        }
        // States are compared by identity, and setting the current state again neither logs nor
        // republishes.
        if (state !== newState) {
            Logger2.getInstance().log("SessionStateManager", LogLevel.VERBOSE, "set state $state -> $newState, current player ${session.player}")
            state = newState
            refreshPlaybackState(updateNotifications)
        }
    }

    // Refresh MediaSession playback status
    fun refreshPlaybackState(updateNotification: Boolean) {
        // Only PLAYING is published as STATE_PLAYING. Every other internal state is published as
        // STATE_STOPPED, with LOADING telling the transitional states apart.
        if (state === com.symerex.client.connect.core.media.session.State.PLAYING) {
            if (updateNotification) {
                updatePlaybackState(PlaybackStateCompat.STATE_PLAYING)
            }
        } else {
            // forget seeking position until playing again
            session.seekPosition = -1L
            if (updateNotification) {
                updatePlaybackState(PlaybackStateCompat.STATE_STOPPED)
            }
        }
    }
}
