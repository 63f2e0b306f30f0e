/*
 * Reacts to each non-null recorded data update by asking the recorded fragment's section holder,
 * when one exists, to refresh its empty state.
 */
package app.recordings.screens.observers

import app.core.recordings.RecordingsViewModel
import com.symerex.client.connect.mobile.recordings.screens.RecordedFragment
import androidx.lifecycle.Observer

class RecordedFragmentRefreshObserver<T>(val fragment: RecordedFragment) :
    Observer<T> {
    override fun onChanged(t: T) {
        val model = t as RecordingsViewModel.RecordedDataUpdated?
        if (model != null) {
            fragment.sectionHolder?.updateEmptyState()
        }
    }
}
