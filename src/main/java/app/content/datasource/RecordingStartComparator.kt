package app.content.datasource

import com.symerex.client.connect.core.datasources.ContentData
import rx.functions.Func2

object RecordingStartComparator : Func2<Any?, Any?, Any?> {
    // Positive when the second item's recording started later than the first one's.
    override fun call(o: Any?, o1: Any?): Any? {
        val otherContentData = o as ContentData
        val contentData = o1 as ContentData
        // Start times are compared as longs, so very large gaps keep their sign.
        return contentData.recording!!.recording_start_time.compareTo(otherContentData.recording!!.recording_start_time)
    }
}
