/*
 * Rebinds an inline movie row when a recording action completes, then restores focus. On a forced
 * completion it reruns bindLogged and then bindContent, shows the inline player in place of both
 * images while the overlay's subscription is live, and reports row action 3 with the stored
 * content.
 */
package app.tv.inlineinfo

import android.view.View
import app.core.recordings.ActionCallback
import app.recording.seasons.MovieLoader
import com.symerex.client.connect.core.datasources.ContentData

/** Listens for state changes so the holder can be correctly updated. */
internal class ContentStateListener(
    private val presenter: InlineMovieInfoPresenter,
    private val holder: InlineMovieInfoPresenter.InlineMovieInfoViewHolder,
    private val loader: MovieLoader,
    private val content: ContentData
) : ActionCallback {
    override fun onActionComplete(force: Boolean, id: Int) {
        if (force) {
            presenter.bindLogged(holder, loader)
            presenter.bindContent(holder, loader)

            // A null subscription is not equal to false, so the images are swapped only when a
            // subscription exists and is still subscribed.
            if (holder.getOverlayHost().subscription?.isUnsubscribed == false) {
                holder.getLandscapeImage().visibility = View.GONE
                holder.getPosterImage().visibility = View.GONE
                holder.getInlinePlayer().visibility = View.VISIBLE
            }
            presenter.actionListener.onRowAction(androidx.leanback.widget.Action(3L), content)
        }

        // reset focus
        if (holder.recordButton.visibility == View.VISIBLE) {
            holder.playBtn.clearAnimation()
            holder.recordButton.requestFocus()
        } else if (holder.playBtn.visibility == View.VISIBLE) {
            holder.playBtn.requestFocus()
        } else if (holder.moreInfoButton.visibility == View.VISIBLE) {
            holder.moreInfoButton.requestFocus()
        }
    }
}
