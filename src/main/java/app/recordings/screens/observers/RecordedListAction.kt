/*
 * Rebuilds the recorded sections of a RecordedFragment from a RecordedModel. It empties the
 * section holder and refreshes the adapter, then either shows the empty state when both the movie
 * and series lists are empty, or adds a series section followed by a movies section and refreshes
 * again. Nothing happens when the model or the fragment's sectionHolder is null.
 */
package app.recordings.screens.observers

import android.view.View
import androidx.lifecycle.Observer
import app.core.content.ContentQuery
import app.core.recordings.RecordingsViewModel
import com.itv.tv.platform.R
import com.symerex.client.connect.mobile.recordings.screens.RecordedFragment

class RecordedListAction(private val fragment: RecordedFragment) : Observer<Any?> {

    override fun onChanged(obj: Any?) {
        val model = obj as RecordingsViewModel.RecordedModel?

        model?.let {

            val section = fragment.sectionHolder
            section?.let {

                val sectionHolder = section
                // Clearing and notifying first means old rows disappear even when the empty-state
                // path returns early.
                sectionHolder.items.clear()
                sectionHolder.moduleAdapter?.notifyDataSetChanged()

                if (model.movies.isEmpty() && model.series.isEmpty()) {
                    // empty state
                    sectionHolder.updateEmptyState()
                    return
                }

                sectionHolder.noDataText.visibility = View.GONE
                sectionHolder.items.clear()

                // Generate the series section
                val series = model.series
                // The series section is added even when only movies exist, so either section may
                // carry an empty list.
                val seriesQuery = ContentQuery(fragment.getString(R.string.recorded_series_section_title), "", "", series, "poster_horizontal")
                seriesQuery.contentDescription = fragment.component.getString(R.string.manage_recordings_recorded_series_title)
                sectionHolder.addItem(seriesQuery, "recorded_series")

                // Generate the movies section
                val movies = model.movies
                val moviesQuery = ContentQuery(fragment.getString(R.string.recorded_movies_section_title), "", "", movies, "poster_horizontal")
                moviesQuery.contentDescription = fragment.component.getString(R.string.manage_recordings_recorded_movies_title)
                sectionHolder.addItem(moviesQuery, "recorded_movies")

                sectionHolder.moduleAdapter?.notifyDataSetChanged()
            }
        }
    }
}
