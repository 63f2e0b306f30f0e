/*
 * Closes the details screen by finishing the fragment's activity, if one is still attached.
 */
package app.recording

import android.view.View

class DismissClickListener(private val detailsFragment: MovieRecordingDetailsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        detailsFragment.activity?.finish()
    }
}
