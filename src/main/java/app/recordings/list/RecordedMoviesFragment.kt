/*
 * Fills the shared recordings grid with the movies of the view model's current recorded items,
 * with clicks opening the recorded details.
 */
package app.recordings.list

import app.core.recordings.RecordingsViewModel
import com.symerex.client.connect.core.datasources.ContentData

/** The full list of the recorded movies. */
class RecordedMoviesFragment : RecordingsBaseFragment() {
    override val detailsType: Int = 1

    /**
     * Empty while recordedItems holds no value yet.
     */
    override fun itemsOf(viewModel: RecordingsViewModel): List<ContentData> = viewModel.recordedItems.value?.movies ?: emptyList()

    override fun getScreenName(): String = "Manage Recordings/Recorded Movies"
}
