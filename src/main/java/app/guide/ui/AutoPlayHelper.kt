/*
 * Decides when the up-next button appears during playback by comparing elapsed playback time with
 * a countdown point near the end of the content. getCountdownSeconds gives that point, counted
 * from the start of the item, and updateVisibility calls it to show or hide the button and report
 * whether it should stay shown.
 */
package app.guide.ui

import android.support.v4.media.session.MediaControllerCompat
import android.view.View
import app.di.AppComponent2
import app.playback.model.PlaybackSession
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.ui.AnimatedButton

/**
 * A helper class dealing with Autoplay and upNext player logic
 */
class AutoPlayHelper(private val mediaController: MediaControllerCompat) {
    /**
     * Duration in whole seconds minus the configured countdown, with 10 used when the setting is
     * zero or negative; for example, a 1800 s item with a 20 s setting gives 1780, and with a
     * setting of 0 it gives 1790.
     */
    fun getCountdownSeconds(playbackSessionModel: PlaybackSession): Int {
        val durationInSecond = ContentUtils.getDurationMs(playbackSessionModel, mediaController) / 1000
        val clientConfig = (AppManager.dependencies as AppComponent2.ApiComponent).clientConfig
        val countdownTimer = clientConfig.getInt("next_episode_button_countdown_timer_secs")
        return durationInSecond - if (countdownTimer <= 0) 10 else countdownTimer
    }

    /**
     * This checks if autoplay button should be visible.
     */
    fun updateVisibility(progressTime: Long,
                               nextEpisodeFloatButton: AnimatedButton,
                               buttonClick: Boolean,
                               playbackSessionModel: PlaybackSession): Boolean {
        val playItem = playbackSessionModel.contentData
        // Recordings measure progress from the recording's own start time; other items use their
        // start time, so progressTime minus this is the elapsed time.
        val currentProgress: Long = if ("recording" == playItem.refType)
            playItem.recording.recording_start_time
        else playItem.startTime

        val nextItem = playbackSessionModel.nextEpisode

        // The button qualifies only when a next episode exists and the elapsed time has reached
        // the countdown point; with a 1780 countdown point, elapsed 1779 hides the button and
        // elapsed 1780 shows it.
        if (nextItem != null &&
                (getCountdownSeconds(playbackSessionModel) <= (progressTime - currentProgress)) &&
                (getCountdownSeconds(playbackSessionModel) <= ContentUtils.getDurationMs(playbackSessionModel, mediaController) / 1000)) {
            // If the user already clicked, visibility is left unchanged but the method still
            // returns true.
            if (!buttonClick) {
                nextEpisodeFloatButton.visibility = View.VISIBLE
            }
        } else {
            // Hiding also detaches the click listener, and the false result tells the caller the
            // button is not in play.
            nextEpisodeFloatButton.visibility = View.GONE
            nextEpisodeFloatButton.setOnClickListener(null)
            return false
        }
        return true
    }
}
