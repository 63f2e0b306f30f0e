/*
 * Adds mobile behavior to the shared playback controls presenter. On attach it tells the media
 * session whether captions are on. Refreshing the controls also sets the fast-forward and rewind
 * buttons, but only while the playback header is shown.
 */
package app.playback.controls2

import android.content.Context
import android.support.v4.media.session.MediaControllerCompat
import app.media.CcManager
import app.playback.controls.PlaybackControlsPresenter
import app.playback.controls.PlaybackControlsView
import app.playback.session.CustomActionSender
import com.symerex.client.connect.mobile.playback.MobilePlaybackControlsView

open class MobilePlaybackControlsPresenter constructor(context: Context,
                                                       val mobilePlaybackControllersView: PlaybackControlsView,
                                                       mediaController: MediaControllerCompat)
    : PlaybackControlsPresenter(context, mobilePlaybackControllersView, mediaController) {

    override fun attach() {
        super.attach()
        // Captions count as on only when CcManager is enabled and its ccEnabled flag is set;
        // enabled = false with ccEnabled = true sends false.
        val ccEnabled = when (CcManager.INSTANCE.enabled) {
            true -> CcManager.INSTANCE.ccEnabled
            false -> false
        }
        CustomActionSender.sendCcAction(mediaController, ccEnabled)
    }

    /** After a seek: plays on unless the user had paused before seeking. */
    fun resumePlayback(wasPaused: Boolean) {
        if (!wasPaused) {
            mediaController.transportControls.play()
        }
    }

    override fun updateControls() {
        super.updateControls()
        // The view must be a MobilePlaybackControlsView or this cast throws. While the header is
        // hidden, both buttons are left as they are.
        if (!(mobilePlaybackControllersView as MobilePlaybackControlsView).isPlaybackHeaderHidden()) {
            mobilePlaybackControllersView.setFastForwardBtnVisibility(canFastForward())
            mobilePlaybackControllersView.setRewindBtnVisibility(canSeek())
        }
    }
}
