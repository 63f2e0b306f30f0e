/*
 * Streams the wrapped body through gzip compression. The compressed size is not known in advance,
 * so contentLength reports -1, and a null delegate writes only an empty gzip stream.
 */
package app.network.interceptor

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.GzipSink
import okio.buffer

class GzipRequestBody(private val delegate: RequestBody?): RequestBody() {
    override fun contentLength(): Long {
        return -1
    }

    override fun writeTo(sink: BufferedSink) {
        val gzipSink = GzipSink(sink).buffer()
        delegate?.writeTo(gzipSink)
        gzipSink.close()
    }

    override fun contentType(): MediaType? {
        return delegate?.contentType()
    }
}
