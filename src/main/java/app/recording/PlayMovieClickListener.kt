/*
 * Starts playback of the fragment's contentData from position 0 and makes the play button
 * unclickable while the request runs, so repeat taps are ignored. On success the details activity
 * finishes, and on error the button becomes clickable again.
 */
package app.recording

import android.view.View

import app.playback.controls2.PlaybackFlowController

class PlayMovieClickListener(private val detailsFragment: MovieRecordingDetailsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        detailsFragment.playMovieButton.isClickable = false
        PlaybackFlowController.startPlayback(detailsFragment.activity, detailsFragment.contentData, 0, object : PlaybackFlowController.PlaybackCallback {
            override fun onSuccess() {
                detailsFragment.activity?.finish()
            }

            override fun onError(e: Throwable?) {
                detailsFragment.playMovieButton.isClickable = true
            }

        }, true)
    }
}
