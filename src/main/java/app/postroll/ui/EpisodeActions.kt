package app.postroll.ui

import com.symerex.client.connect.core.datasources.ContentData

/**
 * The actions that the post-roll screen can take on an episode.
 */
interface EpisodeActions {
    /**
     * Invoked when the user selects the "View All Episodes" button.
     *
     * @param episode The episode whose series should be shown.
     */
    fun onViewAllEpisodes(episode: ContentData?)

    /**
     * Invoked when the user selects the "Play Next Episode" button
     * or when the "Play Next Episode" countdown expires.
     *
     * @param episode The episode being navigated to.
     */
    fun onPlayNext(episode: ContentData)
}
