package app.recording.seasons

import com.symerex.client.connect.core.datasources.ContentData
import rx.Observable

/**
 * Items move from pendingContent to loadedContent once their data is complete; the loader supplies
 * that data.
 */
abstract class ContentSection {
    /**
     * Content that is fully populated
     */
    @JvmField
    val loadedContent: MutableList<ContentData> = ArrayList()

    /**
     * Content that needs more information/complete data before it can be displayed
     */
    @JvmField
    val pendingContent: MutableList<ContentData> = ArrayList()

    /**
     * Create the loader for this section
     *
     * @return Observable<ContentData>
     */
    abstract fun createLoader(): Observable<ContentData>
}
