/*
 * Wraps a cursor and returns pages holding only items that subclasses accept.
 */
package paging

/**
 * A base cursor that filters objects based on an accept function.
 *
 */
abstract class FilteringCursor<T>(
    val cursor: Cursor2<T>,
    val pageSize: Int
) : Cursor2<T> {

    abstract fun accept(item: T): Boolean

    override fun hasMore(): Boolean {
        return cursor.hasMore()
    }

    override fun next(): List<T> {
        val collection = mutableListOf<T>()
        // Whole filtered pages are added, so pageSize 10 with pages giving 6 then 7 accepted items
        // returns 13.
        while (collection.size < pageSize && hasMore()) {
            val page = cursor.next()
                .filterTo(mutableListOf(), { accept(it) })

            collection.addAll(page)
        }
        return collection
    }
}
