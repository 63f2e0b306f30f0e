/*
 * Returns the next page from the data source's episode cursor, cast to the caller's type, or null
 * when no cursor is set.
 */
package app.content.datasource

import java.util.concurrent.Callable

class CursorNextCallable<R>(val recordingDataSource: RecordingDataSource) : Callable<R?> {
    @Suppress("UNCHECKED_CAST")
    override fun call(): R? {
        val episodeCursor = recordingDataSource.episodeCursor
        return if (episodeCursor == null) null else episodeCursor.next() as R
    }
}
