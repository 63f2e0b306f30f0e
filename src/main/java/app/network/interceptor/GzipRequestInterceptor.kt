/*
 * Gzips request bodies before sending them, and skips requests that have no body or already
 * declare a Content-Encoding.
 */
package app.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

class GzipRequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        if (originalRequest.body == null
                || originalRequest.header("Content-Encoding") != null) {
            return chain.proceed(originalRequest)
        }

        val compressedRequest = originalRequest.newBuilder().run {
            header("Content-Encoding", "gzip")
            header("Content-Type", "application/gzip")
            val method = originalRequest.method
            val body = originalRequest.body

            val wrappedBody = GzipRequestBody(body)
            val buffer = Buffer()
            // Compressing into a Buffer up front gives the final body a known length, and lets
            // BufferedRequestBody write the same bytes more than once.
            wrappedBody.writeTo(buffer)

            method(method, BufferedRequestBody(wrappedBody, buffer))
            build()
        }

        return chain.proceed(compressedRequest)
    }
}
