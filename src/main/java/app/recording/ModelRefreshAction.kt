/*
 * Pushes the presenter's current model to its view, using series episodes in series mode and plain
 * episodes otherwise.
 */
package app.recording

import rx.functions.Action0

class ModelRefreshAction (private val presenter: RecordingListPresenter) : Action0 {

    override fun call() {

        val model = presenter.model
        if (presenter.isSeriesMode) {
            presenter.updateView(model.seriesEpisodes)
        } else {
            presenter.updateView(model.episodes)
        }
    }
}
