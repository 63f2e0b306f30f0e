/*
 * Maps a page of loaded recordings to content items, and updates the owner's hasMore flag from its
 * episode cursor; a missing cursor counts as no more pages.
 */
package app.content.datasource

import com.symerex.client.connect.core.recording.RecordingManager
import rx.functions.Func1

class RecordingListMapper2(val owner: RecordingDataSource) : Func1<Any?, Any?> {
    override fun call(o: Any?): Any? {
        val recordings = o as List<*>?
        owner.hasMore = owner.episodeCursor?.hasMore() == true
        return recordings?.let { RecordingManager.mapRecordings(recordings) }
    }
}
