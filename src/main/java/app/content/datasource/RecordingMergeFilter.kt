package app.content.datasource

import com.symerex.client.connect.core.datasources.ContentData
import rx.functions.Func2

/** Orders merged recordings by start time, earliest first. */
object RecordingMergeFilter : Func2<ContentData, ContentData, Int> {
    override fun call(a: ContentData, b: ContentData): Int = a.getStartTime().compareTo(b.getStartTime())
}
