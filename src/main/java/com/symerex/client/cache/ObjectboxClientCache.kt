/*
 * Caches HTTP response bodies, headers and status messages in an ObjectBox store, keyed by the MD5
 * hex of the request URL. All database work runs on a two-thread pool. Lookups and clears block
 * the caller until they finish, while stores and expiry deletions are submitted without waiting,
 * so a lookup straight after storeResponse can still miss. Freshness is judged against the
 * original response's receive time for lookups and against the wall clock for removal.
 */
package com.symerex.client.cache

import android.content.Context
import android.util.Log
import app.cache.ClientCache
import app.util.CountingThreadFactory
import io.objectbox.Box
import io.objectbox.BoxStore
import io.objectbox.query.Query
import io.objectbox.query.QueryBuilder
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.ByteString.Companion.encodeUtf8
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * A cache built on ObjectBox.
 **/
class ObjectboxClientCache(
    context: Context,
    /**
     * The time-to-live in seconds for each cached object
     */
    cacheTimeoutSeconds: Int
) : ClientCache {

    // ObjectBox store(DB) for storing the cache
    private val store: BoxStore = MyObjectBox.builder()
        .name("client-cache") // this is the directory name
        .androidContext(context)
        .build()
    /**
     * For example, 60 seconds becomes 60000 ms; lookups and removal share this window.
     */
    private val maxAgeMillis = TimeUnit.SECONDS.toMillis(cacheTimeoutSeconds.toLong())

    private val entryBox: Box<ClientCacheEntry> = store.boxFor(ClientCacheEntry::class.java)

    private val executor =
        Executors.newFixedThreadPool(2, CountingThreadFactory(ClientCache::class.java.simpleName))

    override fun findMatchingResponse(originalResponse: Response): Response? {
        val getCallable = Callable<Response?> {
            val cacheKey = computeCacheKey(originalResponse)

            // Matches the exact key and a timestamp strictly newer than receive time minus max
            // age: received at 1000000 with 60000 ms, only entries stored after 940000 qualify.
            val query: Query<ClientCacheEntry> = entryBox
                .query()
                .equal(ClientCacheEntry_.KEY, cacheKey, QueryBuilder.StringOrder.CASE_SENSITIVE)
                .greater(ClientCacheEntry_.TIMESTAMP, originalResponse.receivedResponseAtMillis - maxAgeMillis)
                .build()

            val cacheEntry = query.findFirst()

            if (cacheEntry != null) {
                val headersBuilder = Headers.Builder()
                // Splitting on newline leaves an empty trailing piece, which the isNotEmpty check
                // skips.
                cacheEntry.header.split(LINE_BREAK).forEach { headerLine ->
                    if (headerLine.isNotEmpty()) {
                        val index: Int = headerLine.indexOf(':')
                        // Throws IllegalArgumentException inside the callable, which get() below
                        // rethrows as ExecutionException.
                        require(index != -1) { "Unexpected header: $headerLine" }
                        val name: String = headerLine.substring(0, index).trim()
                        // Only the first colon splits, so colons inside the value stay in the
                        // value.
                        val value: String = headerLine.substring(index + 1)
                        headersBuilder.add(name, value)
                    }
                }

                // The content type is not stored, so it is borrowed from the live response's body.
                val contentType: MediaType? = originalResponse.body?.contentType()

                // Status is forced to 200 because no code is stored, and the receive time is the
                // cached one.
                val response: Response = originalResponse
                    .newBuilder()
                    .code(200)
                    .message(cacheEntry.message)
                    .headers(headersBuilder.build())
                    .receivedResponseAtMillis(cacheEntry.timestamp)
                    .networkResponse(null)
                    .body(cacheEntry.body.toResponseBody(contentType))
                    .build()

                response
            } else {
                null
            }
        }

        // Blocks the calling thread until the worker thread returns the rebuilt response or null.
        return executor.submit(getCallable).get()
    }

    /**
     * Removes all entries which are older than `maxAgeMillis`.
     */
    override fun removeOldEntries() {
        val deleteRunnable = Runnable {
            // With max age 60000 ms at clock 1000000, entries stamped before 940000 are deleted.
            val cutoff = System.currentTimeMillis() - maxAgeMillis

            val query = entryBox.query()
                .less(ClientCacheEntry_.TIMESTAMP, cutoff)
                .build()

            val removedCount = query.remove()
            Log.d(
                "ClientCache",
                "Deleting older than $cutoff. Total removed: $removedCount"
            )
        }
        // Not awaited, so the caller continues before deletion finishes.
        executor.submit(deleteRunnable)
    }

    override fun storeResponse(response: Response, body: String) {
        val store = Runnable {
            val cacheKey = computeCacheKey(response)
            val query = entryBox.query().equal(ClientCacheEntry_.KEY, cacheKey, QueryBuilder.StringOrder.CASE_SENSITIVE).build()

            // An id of 0 makes put insert a new row, and an existing id overwrites that row, so
            // one key keeps a single entry.
            val idToUpdate = query.findIds().firstOrNull() ?: 0L
            val cachedEntity =
                ClientCacheEntry(
                    id = idToUpdate,
                    key = cacheKey,
                    timestamp = response.receivedResponseAtMillis,
                    body = body,
                    header = response.headers.toString(),
                    message = response.message
                )

            entryBox.put(cachedEntity)
        }
        // Fire-and-forget, so failures inside the runnable are not reported to the caller.
        executor.submit(store)
    }

    override fun clear() {
        val callable: Callable<Unit> = Callable {
            Log.d("ClientCache", "Deleting all entries from client cache")
            entryBox.removeAll()
        }
        // Waits for removeAll so the cache is empty when clear returns.
        executor.submit(callable).get()
    }

    companion object {
        /**
         * LITERAL matches the newline as plain text rather than as a pattern.
         */
        private val LINE_BREAK = Regex("\n", RegexOption.LITERAL)

        /**
         * The key used for the client cache is an md5 hash of the request URL
         */
        private fun computeCacheKey(response: Response): String {
            // Only the URL feeds the key, so different methods or headers for one URL share an
            // entry.
            return response.request.url.toString().encodeUtf8().md5().hex()
        }
    }
}
