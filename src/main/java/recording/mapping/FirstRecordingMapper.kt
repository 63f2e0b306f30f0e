package recording.mapping

import com.symerex.client.rest.data.Recording
import com.symerex.client.rest.data.RecordingsResponse
import h0.j0.f

object FirstRecordingMapper : f<RecordingsResponse, Recording?> {
    /**
     * Yields null both when the response has no recording list and when the list is empty.
     */
    override fun call(response: RecordingsResponse) = response.recording?.firstOrNull()
}
