/*
 * Turns a guide response into its programme list, giving an empty list when the response carries
 * none.
 */
package app.epg.guide

import com.symerex.client.rest.data.ProgramData
import com.symerex.client.rest.data.ProgramResponse
import rx.functions.Func1

/** The programmes of a guide response. */
object ResponseDataExtractor : Func1<ProgramResponse, List<ProgramData>> {
    override fun call(response: ProgramResponse): List<ProgramData> = response.programs ?: emptyList()
}
