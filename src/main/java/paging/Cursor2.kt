package paging

/**
 * A cursor is an iterator over paged results. The client asks for one page at a time and
 * can process the results as one long list of items.
 */
interface Cursor2<T> {
    /**
     * Determine if there is another page of results available.
     */
    fun hasMore(): Boolean

    /**
     * Retrieve the next page of results.
     */
    operator fun next(): List<T>
}
