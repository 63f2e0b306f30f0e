/*
 * Gives a deferred source for an Observable over a snapshot of the shared cache's episode list;
 * each subscription copies the list again.
 */
package app.recordings.list

import app.core.recordings.RecordingsViewModel
import com.symerex.client.connect.core.datasources.ContentData

/** The full list of the recorded series. */
class RecordedSeriesFragment : RecordingsBaseFragment() {
    override val detailsType: Int = 1

    /**
     * Empty while recordedItems holds no value yet.
     */
    override fun itemsOf(viewModel: RecordingsViewModel): List<ContentData> = viewModel.recordedItems.value?.series ?: emptyList()

    override fun getScreenName(): String = "Manage Recordings/Recorded Series"
}
