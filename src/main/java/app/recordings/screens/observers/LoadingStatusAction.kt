/*
 * Shows the fragment's spinner for LoadingStatus.SHOW_LOADER and hides it as GONE for every other
 * status. Null values are ignored, and a null containerViews or spinner skips the update.
 */
package app.recordings.screens.observers

import android.view.View
import androidx.lifecycle.Observer
import com.symerex.client.connect.core.models.LoadingStatus
import com.symerex.client.connect.mobile.recordings.screens.ManageRecordingsFragment

class LoadingStatusAction(
        private val fragment: ManageRecordingsFragment
) : Observer<Any?> {

    override fun onChanged(statusObj: Any?) {
        val statusResult = statusObj as LoadingStatus?
        statusResult?.let {
            when (statusResult) {
                LoadingStatus.SHOW_LOADER -> {
                    fragment.containerViews?.spinner?.visibility = View.VISIBLE
                }
                else -> {
                    fragment.containerViews?.spinner?.visibility = View.GONE
                }
            }
        }
    }
}
