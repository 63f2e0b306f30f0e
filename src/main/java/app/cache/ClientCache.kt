package app.cache

import okhttp3.Response

/**
 * A store of successful REST responses, keyed by request URL, that the cache interceptor falls
 * back to when a fail-open call gets no usable answer from the server.
 */
interface ClientCache {
    /** The cached copy of the response's request, or null when none is fresh enough. */
    fun findMatchingResponse(originalResponse: Response): Response?

    /** Keeps the response and its body text for later lookups. */
    fun storeResponse(response: Response, body: String)

    /** Drops the entries that have outlived the cache time. */
    fun removeOldEntries()

    /** Drops every entry. */
    fun clear()
}
