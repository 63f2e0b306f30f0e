/*
 * Runs when the loading overlay's hide timer fires. It hides the fragment only if the media
 * controller reports playing, error or stopped.
 */
package e.a.a.a.a.playback

import android.support.v4.media.session.PlaybackStateCompat
import app.core.logging.Logger2
import com.symerex.client.connect.core.log.event.EventConstants
import rx.functions.Action1

class HideFragmentAction<T>(val fragment: LoadingFragment) : Action1<T> {
    override fun call(value: T) {
        Logger2.getInstance().log(LoadingFragment.TAG, EventConstants.LogLevel.DEBUG, "hide fragment timer fired")

        // Null if there is no controller or no playback state yet; both cases fall through to the
        // not-hiding branch.
        val playbackState = (fragment.mediaController?.playbackState)?.state

        // A later state change can still hide the overlay, because the playback callback schedules
        // a new timer.
        if (playbackState != null && (playbackState == PlaybackStateCompat.STATE_PLAYING ||
                playbackState == PlaybackStateCompat.STATE_ERROR ||
                playbackState == PlaybackStateCompat.STATE_STOPPED)) {

            Logger2.getInstance().log(LoadingFragment.TAG, EventConstants.LogLevel.DEBUG, "playback state {}, performing hide", playbackState)

            val fragmentManager = fragment.fragmentManager

            // A fragment no longer attached has no manager, so nothing is hidden.
            fragmentManager?.let {
                val transaction = it.beginTransaction()
                transaction.hide(fragment)
                // Allowing state loss keeps the commit from throwing when it runs after the host
                // has saved its state.
                transaction.commitAllowingStateLoss()
            }
        } else {
            Logger2.getInstance().log(LoadingFragment.TAG, EventConstants.LogLevel.DEBUG, "NOT hiding fragment because we are in state {}", playbackState)
        }
    }
}
