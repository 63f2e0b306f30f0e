package app.postroll.ui

import com.symerex.client.connect.core.datasources.ContentData

/**
 * A model object that describes the contents of a post roll screen.
 *
 * @param currentEpisode The episode that just played.
 * @param nextEpisode The next episode in the series, or `null` if the current episode is terminal.
 * @param displayEpisode The episode record that should be used to display data in the view.
 */
class PostRollModel(val currentEpisode: ContentData, val nextEpisode: ContentData?, val displayEpisode: ContentData?) {

    /**
     * Gets whether the post roll screen has a next episode.
     */
    fun hasNextEpisode(): Boolean {
        // Every next-episode UI element in the presenter (title, countdown, play button,
        // background choice) keys off this check.
        return nextEpisode != null
    }

    /**
     * Gets or sets whether the post roll screen countdown is hidden.
     * This only takes effect if the post roll screen has a next episode to count down to.
     */
    var countdownHidden: Boolean = false
}
