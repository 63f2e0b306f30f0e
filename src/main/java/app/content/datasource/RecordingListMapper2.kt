package app.content.datasource

import com.symerex.client.connect.core.recording.RecordingManager
import h0.j0.f

class RecordingListMapper2(val owner: RecordingDataSource) : f {
    override fun call(o: Any?): Any? {
        val recordings = o as List<*>?
        owner.hasMore = owner.episodeCursor?.hasMore() == true
        return recordings?.let { RecordingManager.instance.mapRecordings(recordings) }
    }
}
