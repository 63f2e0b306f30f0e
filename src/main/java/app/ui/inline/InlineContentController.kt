package app.ui.inline

import androidx.leanback.widget.Action
import app.epg.ContentController
import app.recording.presenters.RecordingPresenterFactory
import app.recording.seasons.ChannelContentLoader
import app.recording.seasons.EpisodeLoader
import app.recording.seasons.MovieLoader
import app.tiles.playback.PlaybackLauncher
import app.tv.fragments.UiFragmentInterface
import app.tv.inlineinfo.EpisodeInlinePresenter
import app.tv.inlineinfo.InfoActionListener
import app.tv.inlineinfo.InfoModulePresenter
import app.tv.inlineinfo.InlineMovieInfoPresenter
import app.tv.inlineinfo.SeriesInlinePresenter
import app.tvcontroller.MainUiController
import app.tvcontroller.UiActionHandler
import com.symerex.client.connect.core.datasources.ContentData

/**
 * Fills the TV inline info panel with a loaded item: an episode, a movie or a series (or channel)
 * panel by the kind of load, each bound to the item. The panel's Play plays the item, More Info
 * opens its details screen.
 */
class InlineContentController(
    val uiFragmentInterface: UiFragmentInterface,
    val channelInterface: UiActionHandler
) : ContentController, InlineViewContract, InfoActionListener {

    private val recordPresenter = RecordingPresenterFactory(uiFragmentInterface, channelInterface)

    override fun render(view: InlineView, update: InlineViewUpdate) {
        val presenter = presenterFor(update) ?: return
        val holder = presenter.onCreateViewHolder(view.getView())
        presenter.onBindViewHolder(holder, update)
        view.clearInlineViews()
        view.addInlineView(holder.view)
    }

    override fun clear(view: InlineView) {
        view.clearInlineViews()
    }

    private fun presenterFor(update: InlineViewUpdate): InfoModulePresenter<*, *>? {
        val activity = (uiFragmentInterface as MainUiController).activity
        return when (update) {
            is EpisodeLoader -> EpisodeInlinePresenter(activity, recordPresenter, this, false)
            is MovieLoader -> InlineMovieInfoPresenter(activity, recordPresenter, this, false)
            is ChannelContentLoader -> SeriesInlinePresenter(activity, recordPresenter, this, false)
            else -> null
        }
    }

    /** 1 plays the item, 2 opens its details; 3 (its state changed) needs nothing here. */
    override fun onRowAction(action: Action, content: ContentData) {
        val controller = uiFragmentInterface as MainUiController
        when (action.id) {
            1L -> PlaybackLauncher.playContent(content, uiFragmentInterface, channelInterface)
            2L -> controller.createUiFragment(content, null)?.let { controller.pushFragment(it, true) }
        }
    }
}
