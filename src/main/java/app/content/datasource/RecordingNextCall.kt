/*
 * Fetches the next page from the owner's episode cursor, or null without one.
 */
package app.content.datasource

import java.util.concurrent.Callable

class RecordingNextCall(val owner: RecordingDataSource) : Callable<Any?> {
    override fun call(): Any? {
        return owner.episodeCursor?.next()
    }
}
