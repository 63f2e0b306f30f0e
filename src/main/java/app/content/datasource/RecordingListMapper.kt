/*
 * Turns a page of recordings from the episode cursor into TV content, after first setting the data
 * source's hasMore from the cursor.
 */
package app.content.datasource

import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.rest.data.Recording

class RecordingListMapper<T, R>(val recordingDataSource: RecordingDataSource) :
        rx.functions.Func1<T, R?> {
    @Suppress("UNCHECKED_CAST")
    override fun call(recordings: T): R? {
        val episodeCursor = recordingDataSource.episodeCursor
        // With no cursor set, hasMore becomes false.
        recordingDataSource.hasMore = episodeCursor?.hasMore() ?: false
        return if (recordings != null) {
            RecordingManager.toTvContent(recordings as List<Recording>) as R
        } else null
    }
}
