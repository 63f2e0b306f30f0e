package app.recording

import app.core.recordings.RecordingModel
import app.episodes.sort.ContentStartComparator
import app.tvcontroller.StringUtils
import com.symerex.client.connect.core.datasources.ContentData
import rx.Subscription
import java.util.Collections

class RecordingListPresenter(
        val isSeriesMode: Boolean,
        val view: RecordingEpisodesView
) {

    var subscription: Subscription? = null
    lateinit var model: RecordingModel

    /** Loads the model's episodes and shows them (or the failure); an earlier load is dropped. */
    fun load() {
        dispose()
        view.onLoadingStarted()
        subscription = model.load()
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ updateView(it) }, { view.onFailure(it) })
    }

    /** Drops the load under way, so its result reaches no view. */
    fun dispose() {
        subscription?.unsubscribe()
        subscription = null
    }

    fun updateView(data: MutableList<ContentData>?) {

        // Sort content by start time if possible
        if (!isSeriesMode) {

            // The list may be null or empty
            if (StringUtils.isNotEmpty(data)) {
                // Sorts the caller's list in place, so the caller sees the new order.
                Collections.sort(data, ContentStartComparator())
            }

            // Only set the message when not in series mode
            view.showMessage(model.message())
        }

        // Send data to the view
        view.onEpisodesLoaded(data)
        // Loading state is set after the data so the view already holds the list when loading
        // ends.
        view.setLoading(model.isLoading())
    }
}
