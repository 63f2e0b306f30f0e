package com.symerex.client.connect.core.recording

/**
 * A recording action the recording service refused or failed; when the stored recordings may have
 * changed on the way, the screens showing them should refresh.
 */
class RecordingException @JvmOverloads constructor(
    message: String?,
    cause: Throwable? = null,
    private val refresh: Boolean = false
) : RuntimeException(message, cause) {
    fun shouldRefresh(): Boolean = refresh
}
