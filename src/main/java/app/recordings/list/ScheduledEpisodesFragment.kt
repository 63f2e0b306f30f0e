/*
 * Fills the shared recordings list screen with the scheduled episodes from the view model's
 * scheduled items.
 */
package app.recordings.list

import app.core.recordings.RecordingsViewModel
import com.symerex.client.connect.core.datasources.ContentData

/** The full list of the scheduled episodes. */
class ScheduledEpisodesFragment : RecordingsBaseFragment() {
    override val detailsType: Int = 2

    /**
     * Until the scheduled items load their value is null, and the list is empty.
     */
    override fun itemsOf(viewModel: RecordingsViewModel): List<ContentData> = viewModel.scheduledItems.value?.episodes ?: emptyList()

    override fun getScreenName(): String = "Manage Recordings/Scheduled Episodes"
}
