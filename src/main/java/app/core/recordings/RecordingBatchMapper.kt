/*
 * Turns one batch of series ids into a single guide request for their details, made with the
 * default cache time.
 */
package app.core.recordings

import com.symerex.client.connect.core.AppManager
import com.symerex.client.rest.MobiRestConnector
import com.symerex.client.rest.data.SeriesResponse
import rx.Observable
import rx.functions.Func1

/** Loads the series details of one batch of series ids. */
object RecordingBatchMapper : Func1<List<String?>, Observable<SeriesResponse>> {
    /**
     * Null ids are dropped and the rest are joined with commas; for example, ["a", null, "b"]
     * becomes "a,b".
     */
    override fun call(seriesIds: List<String?>): Observable<SeriesResponse> =
        AppManager.coreController.getGuideApi()
            .getSeriesDetails(MobiRestConnector.CACHE_TIME_DEFAULT, seriesIds.filterNotNull().joinToString(","))
}
