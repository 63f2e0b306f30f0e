package app.tv.inlineinfo

import app.core.recordings.ActionCallback
import app.recording.seasons.ChannelContentLoader
import com.symerex.client.connect.core.datasources.ContentData

/**
 * Told when a record action on the series panel completes: a forced change rebinds the panel and
 * reports action 3 (state changed) for the series.
 */
class SeriesActionCallback(
    private val presenter: SeriesInlinePresenter,
    private val holder: SeriesInlinePresenter.SeriesViewHolder,
    private val loader: ChannelContentLoader,
    private val content: ContentData
) : ActionCallback {

    override fun onActionComplete(force: Boolean, id: Int) {
        if (force) {
            presenter.bindLogged(holder, loader)
            presenter.bindContent(holder, loader)
            presenter.actionListener.onRowAction(androidx.leanback.widget.Action(3L), content)
        }
    }
}
