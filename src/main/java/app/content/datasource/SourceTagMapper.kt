/*
 * Stamps each emitted content item with the recording data source's source type and passes the
 * same object on.
 */
package app.content.datasource

import com.symerex.client.connect.core.datasources.ContentData

class SourceTagMapper<T, R>(val recordingDataSource: RecordingDataSource) :
        rx.functions.Func1<T, R> {
    @Suppress("UNCHECKED_CAST")
    override fun call(content: T): R {
        (content as ContentData).sourceType = recordingDataSource.sourceType
        return content as R
    }
}
