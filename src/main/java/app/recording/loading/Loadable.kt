package app.recording.loading

import app.ui.inline.InlineViewUpdate
import com.symerex.client.connect.core.datasources.ContentData
import rx.Completable

/**
 * A content item that loads its details on demand; once load() completes, content holds them.
 */
interface Loadable : InlineViewUpdate {
    override var content: ContentData?
    val isForceReload: Boolean
    val hashKey: Int
    fun load(): Completable
}
