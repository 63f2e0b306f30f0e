/*
 * Fetches the next page from the owner's series cursor, or null without one.
 */
package app.content.datasource

import java.util.concurrent.Callable

class SeriesRecordingNextCall(val owner: RecordingDataSource) : Callable<Any?> {
    override fun call(): Any? {
        return owner.seriesCursor?.next()
    }
}
