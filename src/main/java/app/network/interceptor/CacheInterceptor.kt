/*
 * Adds a cache fallback to calls whose Retrofit method carries FailOpen, found through the
 * Invocation tag on the request; all other requests pass straight through. For FailOpen calls,
 * successful bodies are saved to ClientCache. A 404, 408 or 5xx reply, or an IOException, is
 * answered from a matching cached response when one exists.
 */
package app.network.interceptor

import app.cache.ClientCache
import app.core.logging.Logger2
import com.symerex.client.connect.core.log.event.EventConstants
import com.symerex.client.rest.FailOpen
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Invocation
import java.io.IOException

class CacheInterceptor(private val cache: ClientCache) : Interceptor {

    /**
     * Chooses by status. 404, 408 and any code from 500 up try the cache, other non-2xx codes pass
     * through unchanged, and 2xx responses are stored.
     */
    private fun Response.throughCache(): Response {
        return when {
            this.code == 404 || this.code == 408 || this.code >= 500 -> {
                val response = cache.findMatchingResponse(this).also { logCacheLookup(this, it, null) }
                // A cache hit replaces the live reply, so the live body is closed first; with no
                // hit, the error response itself is returned.
                response?.also { this.body?.close() } ?: this
            }
            this.isSuccessful.not() -> this
            else -> {
                body?.let {
                    // string() reads the body to its end and closes it, so the response must be
                    // rebuilt with a new body made from the same text and content type.
                    val bodyAsString = it.string()
                    cache.storeResponse(this, bodyAsString)
                    val bodyAsResponseBody: ResponseBody = bodyAsString.toResponseBody(it.contentType())
                    Logger2.getInstance().log(
                            "ClientCacheInterceptor",
                            EventConstants.LogLevel.DEBUG,
                            "Stored to cache. Response: $this"
                    )
                    return newBuilder().body(bodyAsResponseBody).build()
                }
                // A success without a body is neither stored nor rebuilt.
                this
            }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val invocation : Invocation? = request.tag(Invocation::class.java)
        if(invocation?.method()?.getAnnotation(FailOpen::class.java) != null) {
            var response = try {
                chain.proceed(request).throughCache()
            } catch (e: IOException) {
                // The cache lookup needs a Response, so the network failure becomes a synthetic
                // 500 for this request. If the cache has no match, the original IOException is
                // rethrown.
                val fakeResponse = Response.Builder()
                        .request(request)
                        .protocol(Protocol.HTTP_1_1)
                        .sentRequestAtMillis(System.currentTimeMillis())
                        .code(500) // status code
                        .message(e.message ?: "") // status message
                        .body("Fake 500 error for fetching cached response".toResponseBody(
                                "text/html".toMediaTypeOrNull()
                        ))
                        .addHeader("Cache-Control", "no-cache")
                        .build()
                cache.findMatchingResponse(fakeResponse).also { logCacheLookup(fakeResponse, it, e) } ?: throw e
            }
            return response
        }
        return chain.proceed(request)
    }

    private fun logCacheLookup(
            response: Response,
            entry: Response?,
            e: Exception?
    ) {
        Logger2.getInstance().log(
                "ClientCacheInterceptor",
                EventConstants.LogLevel.DEBUG,
                "Searched in cache. Response: $response. " +
                        "Entry in cache: $entry. " +
                        "${if (e != null) "Exception: $e" else ""}"
        )

    }
}
