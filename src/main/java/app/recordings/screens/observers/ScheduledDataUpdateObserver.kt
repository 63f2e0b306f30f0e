/*
 * Turns a scheduled data update into the scheduled screen's list. The holder's items are cleared
 * first. If any list has content, three titled sections are added in order (series, individual
 * episodes, movies) and the adapter is told to redraw. If all three lists are empty, the holder
 * shows its empty state instead. Nothing happens when the fragment has no section holder.
 */
package app.recordings.screens.observers

import android.view.View
import app.core.content.ContentQuery
import app.core.logging.Logger2
import app.core.recordings.RecordingsViewModel
import com.itv.tv.platform.R
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel
import com.symerex.client.connect.mobile.recordings.screens.ScheduledFragment
import androidx.lifecycle.Observer

/**
 * Processes scheduled data updates and rebuilds the sections of
 * [ScheduledFragment.sectionHolder], or shows its empty state when there is nothing scheduled.
 */
class ScheduledDataUpdateObserver<T>(val scheduledFragment: ScheduledFragment) :
    Observer<T> {
    override fun onChanged(t: T) {
        // The value must be null or a ScheduledDataUpdated. A null value is ignored, and a value
        // of any other type makes the cast throw.
        val model = t as RecordingsViewModel.ScheduledDataUpdated?
        if (model != null) {
            update(model)
        }
    }

    private fun update(model: RecordingsViewModel.ScheduledDataUpdated) {
        Logger2.getInstance().log("ManageRecordings", LogLevel.DEBUG, "ScheduledDataUpdated: $model")
        // Without a holder there is no list to fill, so the update is dropped.
        val holder = scheduledFragment.sectionHolder ?: return
        // Clearing and notifying before the branch means the empty-state path also starts from an
        // empty list, not from the previous sections.
        holder.items.clear()
        holder.moduleAdapter?.notifyDataSetChanged()
        // One non-empty list is enough to build all three sections, so a section whose own list is
        // empty is still added. For example, if only movies are scheduled, the series and episodes
        // sections are still added.
        if (model.movies.isNotEmpty() || model.series.isNotEmpty() || model.episodes.isNotEmpty()) {
            holder.noDataText.visibility = View.GONE
            holder.items.clear()

            val series = model.series
            ScheduledFragment.run { scheduledFragment.logDebug("Show Scheduled Series") }
            val seriesSection = ContentQuery(
                scheduledFragment.component.getString(R.string.shows),
                "",
                "",
                series,
                "poster_horizontal"
            )
            seriesSection.contentDescription =
                scheduledFragment.component.getString(R.string.manage_recordings_scheduled_series_title)
            holder.addItem(seriesSection, "scheduled_series")

            val episodes = model.episodes
            ScheduledFragment.run { scheduledFragment.logDebug("Show Scheduled Individual Episodes") }
            val episodesSection = ContentQuery(
                scheduledFragment.component.getString(R.string.manage_recordings_scheduled_episodes_title),
                "",
                "",
                episodes,
                "poster_horizontal"
            )
            episodesSection.contentDescription =
                scheduledFragment.component.getString(R.string.manage_recordings_scheduled_episodes_title)
            holder.addItem(episodesSection, "scheduled_individual")

            val movies = model.movies
            ScheduledFragment.run { scheduledFragment.logDebug("Show Scheduled Movies") }
            val moviesSection = ContentQuery(
                scheduledFragment.component.getString(R.string.movies),
                "",
                "",
                movies,
                "poster_horizontal"
            )
            moviesSection.contentDescription =
                scheduledFragment.component.getString(R.string.manage_recordings_scheduled_movies_title)
            holder.addItem(moviesSection, "scheduled_movies")

            holder.moduleAdapter?.notifyDataSetChanged()
        } else {
            holder.updateEmptyState()
        }
    }
}
