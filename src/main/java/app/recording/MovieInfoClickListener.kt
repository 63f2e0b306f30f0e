/*
 * Opens the movie details deep link for the fragment's recording reference id, marked with source
 * "recording", then finishes the current activity so the details screen replaces it.
 */
package app.recording

import android.view.View

import app.deeplink.DeepLinks
import app.deeplink.Navigator2

class MovieInfoClickListener(private val detailsFragment: MovieRecordingDetailsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        Navigator2.openUrl(detailsFragment.activity, DeepLinks.buildMovieDetailsUrl(detailsFragment.recordingRefId, "recording", null))
        detailsFragment.activity?.finish()
    }
}
