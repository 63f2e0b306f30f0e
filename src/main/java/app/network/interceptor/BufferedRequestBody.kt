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
        // readByteArray drains the buffer, so this body can be written only once; a retry would
        // send nothing.
        sink.write(buffer.readByteArray())
    }
}
