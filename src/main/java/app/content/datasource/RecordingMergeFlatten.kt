package app.content.datasource

import com.symerex.client.connect.core.datasources.ContentData
import rx.functions.Func1

/** Emits the items of a sorted list one by one. */
object RecordingMergeFlatten : Func1<List<ContentData>, Iterable<ContentData>> {
    override fun call(list: List<ContentData>): Iterable<ContentData> = list
}
