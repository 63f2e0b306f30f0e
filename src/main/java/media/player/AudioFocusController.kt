/*
 * Requests music-stream audio focus and mirrors focus changes onto the media session as mute
 * custom actions: a loss mutes and a gain unmutes. The shared companion flag focusLost records
 * whether the last change was a loss, so requestAudioFocus and cleanup can unmute after it.
 */
package media.player

import android.content.Context
import android.media.AudioManager
import android.support.v4.media.session.MediaControllerCompat
import app.playback.MediaSessionHolder
import app.playback.session.CustomActionSender
import com.symerex.client.connect.core.AppManager

/**
 * Helper class to manage audio focus.
 */
class AudioFocusController(context: Context) : AudioManager.OnAudioFocusChangeListener {

    /**
     * Companion fields are static, so every instance reads and writes the same flags.
     */
    companion object {
        @JvmField
        var focusLost = false

        /** Whether a stopped playback gives the sound back (unmutes) when it lets go of focus. */
        @JvmField
        var cleanupEnabled = true
    }

    @JvmField
    val audioManager: AudioManager? =
        context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    @JvmField
    val mediaController: MediaControllerCompat? = MediaSessionHolder.getInstance().mediaController

    fun requestAudioFocus() {
        if (audioManager != null) {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        }
        // Unmutes when the config flag is unset or a loss is pending, then clears the pending
        // loss.
        if (!AppManager.isConfigFlagSet() || focusLost) {
            deactivateMediaController()
        }
        focusLost = false
    }

    /** After focus was abandoned: a mute left from a focus loss is lifted. */
    fun cleanup() {
        if (focusLost) {
            focusLost = false
            deactivateMediaController()
        }
    }

    fun deactivateMediaController() {
        if (mediaController != null) {
            CustomActionSender.sendMuteAction(mediaController, false)
        }
    }

    override fun onAudioFocusChange(focusChange: Int) {
        // AudioManager loss codes are negative, for example AUDIOFOCUS_LOSS_TRANSIENT is -2, while
        // gains such as AUDIOFOCUS_GAIN (1) are positive.
        focusLost = focusChange < 0
        if (focusLost) {
            if (mediaController != null) {
                CustomActionSender.sendMuteAction(mediaController, true)
            }
        } else {
            deactivateMediaController()
        }
    }
}
