/*
 * Flattens a series-details response into a stream that emits each entry of its inventories list
 * in order, then completes.
 */
package app.core.recordings

import com.symerex.client.rest.data.SeriesData
import com.symerex.client.rest.data.SeriesResponse
import rx.Observable
import rx.functions.Func1

/** Emits each series of a series-details response. */
object RecordingBatchFlatMapper : Func1<SeriesResponse, Observable<SeriesData>> {
    override fun call(response: SeriesResponse): Observable<SeriesData> = Observable.from(response.inventories)
}
