/*
 * Rebinds an inline episode row after a recording action completes, then restores button focus. On
 * a forced completion it reruns bindLogged and bindContent on the same holder, shows the inline
 * player in place of both images while the holder's playerController subscription is live, and
 * reports row action 3 with the loader's content.
 */
package app.tv.inlineinfo

import android.view.View
import app.core.recordings.ActionCallback
import app.recording.seasons.EpisodeLoader

/** Listens for state changes so the holder can be correctly updated. */
internal class EpisodeStateListener(private val presenter: EpisodeInlinePresenter,
                           private val holder: EpisodeInlinePresenter.ViewHolder,
                           private val loader: EpisodeLoader) : ActionCallback {
    override fun onActionComplete(force: Boolean, id: Int) {
        if (force) {
            presenter.bindLogged(holder, loader)
            presenter.bindContent(holder, loader)

            if (holder.playerController.subscription?.isUnsubscribed == false) {
                holder.landscapeImage.visibility = View.GONE
                holder.posterImage.visibility = View.GONE
                holder.inlinePlayer.visibility = View.VISIBLE
            }
            // This is read after rebinding and throws if the loader's content is null.
            val content = loader.content!!
            presenter.actionListener.onRowAction(androidx.leanback.widget.Action(3L), content)
        }

        // reset focus
        if (holder.recordingButton.visibility == View.VISIBLE) {
            holder.recordingButton.requestFocus()
        } else if (holder.playButton.visibility == View.VISIBLE) {
            holder.playButton.requestFocus()
        } else if (holder.moreInfoButton.visibility == View.VISIBLE) {
            holder.moreInfoButton.requestFocus()
        }
    }
}
