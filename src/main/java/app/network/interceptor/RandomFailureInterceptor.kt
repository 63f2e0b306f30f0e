/*
 * Changes real traffic for testing. Each request is first sent and answered, and then random draws
 * decide whether to keep that response, throw a SocketTimeoutException, or replace it with a
 * synthetic 500 page.
 */
package app.network.interceptor

import app.core.logging.Logger2
import com.symerex.client.connect.core.log.event.EventConstants
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.net.SocketTimeoutException
import java.util.Random

/**
 * We use this interceptor to test the timeout scenario as well as general failure scenario.
 * With 0.2 (20%) probability a request fails: about half of these fail with Socket TimeoutError and the
 * others with http error 500
 *
 */
class RandomFailureInterceptor() : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var response = chain.proceed(chain.request())
        // nextDouble returns a value in [0, 1), so draws up to 0.2 fall in the failing band; for
        // example, 0.15 fails and 0.35 passes.
        if (errorRandom.nextDouble() <= 0.2) {
            // A false draw throws, so the caller sees an IOException even though the server
            // answered. A true draw returns the fake 500 in place of the real response.
            if (!typeRandom.nextBoolean()) {
                Logger2.getInstance().log(
                        "RandomIOError",
                        EventConstants.LogLevel.ERROR,
                        "throwing fake socket timeout error for url : ${chain.request().url}"
                )
                throw SocketTimeoutException("FAKE IO ERROR")
            } else {
                Logger2.getInstance().log(
                        "RandomHttpError",
                        EventConstants.LogLevel.ERROR,
                        "throwing fake http 500 error for url : ${chain.request().url}"
                )
                var request = chain.request()
                // The synthetic response keeps the original request and carries Cache-Control:
                // no-cache and a text/html body.
                response = Response.Builder()
                        .request(request)
                        .protocol(Protocol.HTTP_1_1)
                        .code(500)
                        .message("FAKE Server Error")
                        .body(
                                "Fake 500 error for debugging purposes".toResponseBody(
                                        "text/html".toMediaTypeOrNull()
                                )
                        )
                        .addHeader("Cache-Control", "no-cache")
                        .build()

            }

        }
        return response
    }

    /**
     * Both Random sources are shared by every instance and thread. java.util.Random is
     * thread-safe, so concurrent calls only contend on it.
     */
    companion object {
        private val errorRandom = Random()
        private val typeRandom = Random()
    }

}
