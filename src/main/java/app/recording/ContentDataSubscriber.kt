/*
 * Rx callback for a recording lookup. A non-null result is stored on the details fragment as its
 * ContentData, and a null result shows the fragment's not-found dialog.
 */
package app.recording

import com.symerex.client.connect.core.datasources.ContentData

import rx.functions.Action1

class ContentDataSubscriber<T>(private val detailsFragment: MovieRecordingDetailsFragment) : Action1<T?> {

    override fun call(contentData: T?) {
        if (contentData != null) {
            detailsFragment.contentData = contentData as ContentData
        } else {
            detailsFragment.showNotFoundDialog()
        }
    }
}
