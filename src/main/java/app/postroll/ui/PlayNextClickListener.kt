/*
 * Handles Play Next clicks by halting the countdown, then playing the model's next episode.
 */
package app.postroll.ui

import android.view.View

internal class PlayNextClickListener(private val presenter: PostRollPresenter, private val holder: PostRollPresenter.PostRollViewHolder, val actions: app.postroll.ui.EpisodeActions, private val model: PostRollModel) : View.OnClickListener {
    override fun onClick(v: View) {
        holder.countdownView.stop()
        // Not null here, because bind attaches this only when hasNextEpisode() is true.
        actions.onPlayNext(model.nextEpisode!!)
    }
}
