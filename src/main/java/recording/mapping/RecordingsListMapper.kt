/*
 * Turns a recordings response into its recording list, giving an empty list when the response or
 * list is null.
 */
package recording.mapping

import com.symerex.client.rest.data.Recording
import com.symerex.client.rest.data.RecordingsResponse
import rx.functions.Func1

object RecordingsListMapper: Func1<RecordingsResponse?, List<Recording>> {

    override fun call(response: RecordingsResponse?): List<Recording> {
        return response?.recording ?: emptyList()
    }
}
