package app.recordings.screens.observers

import app.core.recordings.RecordingsViewModel
import com.symerex.client.connect.mobile.recordings.screens.ScheduledFragment
import androidx.lifecycle.Observer

/**
 * Shows the empty state of [ScheduledFragment.sectionHolder] when a recorded data update arrives.
 */
class ScheduledFragmentRefreshObserver<T>(val fragment: ScheduledFragment) :
    Observer<T> {
    override fun onChanged(t: T) {
        // This casts to RecordedDataUpdated, not ScheduledDataUpdated; values of any other type
        // make the cast throw.
        val model = t as RecordingsViewModel.RecordedDataUpdated?
        if (model != null) {
            fragment.sectionHolder?.updateEmptyState()
        }
    }
}
