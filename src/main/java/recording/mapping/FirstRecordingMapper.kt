/*
 * Picks the first recording from a response, or null when the list is null or empty.
 */
package recording.mapping

import com.symerex.client.rest.data.Recording
import com.symerex.client.rest.data.RecordingsResponse
import rx.functions.Func1

object FirstRecordingMapper : Func1<RecordingsResponse, Recording?> {
    override fun call(response: RecordingsResponse) = response.recording?.firstOrNull()
}
