/*
 * Handles View All Episodes clicks; bind passes the model's displayEpisode as episode.
 */
package app.postroll.ui

import android.view.View
import com.symerex.client.connect.core.datasources.ContentData

internal class ViewAllClickListener(private val episode: ContentData?, private val actions: app.postroll.ui.EpisodeActions, private val model: PostRollModel) : View.OnClickListener {
    override fun onClick(v: View) {
        // A null displayEpisode makes clicks do nothing.
        if (episode != null) {
            actions.onViewAllEpisodes(model.displayEpisode)
        }
    }
}
