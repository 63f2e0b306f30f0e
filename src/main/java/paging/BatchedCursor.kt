package paging

/**
 * Cursor for aggregating objects until a minimum number of objects has been accrued.
 *
 */
class BatchedCursor<T>(
    val cursor: Cursor2<T>,
    val batchSize: Int
) : Cursor2<T> {
    /**
     * Holds items left over from the last upstream page beyond batchSize; it is served first on
     * the next call.
     */
    var buffer = mutableListOf<T>()

    override fun hasMore(): Boolean {
        // Leftover buffered items count as more, even when the wrapped cursor is exhausted.
        return buffer.isNotEmpty() || cursor.hasMore()
    }

    override fun next(): List<T> {
        val page = buffer
        // Pulls whole upstream pages, so a page may overshoot batchSize; the excess is split off
        // below.
        while (page.size < batchSize && cursor.hasMore()) {
            page.addAll(cursor.next())
        }

        // At this point page has all items that fit in page
        // Move remaining items to new buffer.
        return if (page.size > batchSize) {
            // Example: batchSize 10 with 14 accrued items returns the first 10 and keeps 4 here.
            buffer = page.subList(batchSize, page.size).toMutableList()
            page.take(batchSize)
        } else {
            // A fresh list is needed because the returned page is the old buffer object itself.
            buffer = mutableListOf()
            page
        }
    }
}
