package app.network.interceptor

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.Buffer

/**
 * Replays bytes already written into the buffer, which gives the request a known Content-Length.
 */
class BufferedRequestBody(private val delegate: RequestBody, private val buffer: Buffer) : RequestBody() {
    override fun contentType(): MediaType? {
        return delegate.contentType()
    }

    override fun contentLength(): Long {
        return buffer.size
    }

    override fun writeTo(sink: BufferedSink) {
        // snapshot leaves the buffer intact, so this body can be written more than once.
        sink.write(buffer.snapshot())
    }
}
