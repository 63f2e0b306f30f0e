package app.core.recordings

import com.symerex.client.connect.core.datasources.ContentData

/**
 * The recorded episodes that a recording list shows: the single episodes, the episodes of the
 * series, whether a load is running and the message to show with the list.
 */
open class RecordingModel {
    var episodes: MutableList<ContentData>? = null
    var seriesEpisodes: MutableList<ContentData>? = null
    var loading: Boolean = false
    var statusMessage: String = ""

    fun message(): String = statusMessage

    fun isLoading(): Boolean = loading

    /** Loads the list's episodes (here: the ones already set). */
    open fun load(): rx.Observable<MutableList<ContentData>> = rx.Observable.just(episodes ?: mutableListOf())
}
