package app.recording.seasons

import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.recording.RecordingUtils
import com.symerex.client.rest.data.Recording
import app.content.util.ContentUtils as ContentDataFactory
import rx.Single
import rx.functions.Func1

/**
 * Combine the content with its recording (if available) into a list of ContentData objects
 *
 * @param mContent ContentData
 */
class RecordingContentMapper
internal constructor(val mContent: ContentData) : Func1<Any?, Any?> {

    // The result always starts with the content itself, followed by the recording only when one is
    // given and available.
    override fun call(recording: Any?): Any {
        val content = ArrayList<ContentData>()

        content.add(mContent)

        // A null recording is allowed and yields a one-item list.
        val realRecording = recording as Recording?
        if (realRecording != null && RecordingUtils.isAvailable(realRecording)) {
            content.add(ContentDataFactory.fromRecording(realRecording))
        }

        return Single.just(content)
    }
}
