/*
 * Holds playable and upcoming episode lists; the single-list constructor pairs the episodes with a
 * new empty upcoming list.
 */
package app.recording.seasons

import com.symerex.client.connect.core.datasources.ContentData

class EpisodeQueue(@JvmField val playableEpisodes: List<ContentData>, @JvmField val upcomingEpisodes: List<ContentData>) {

    constructor(episodes: List<ContentData>) : this(episodes, ArrayList<ContentData>())
}
