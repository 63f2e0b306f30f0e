/*
 * Builds the payload for a blackout log event when the event is constructed: the builder's section
 * calls run in turn, the static flag is added, and the result becomes mPayload.
 */
package com.symerex.client.connect.core.log.event.media

import app.core.logging.LogEvent
import app.core.logging.Logger2
import com.symerex.client.connect.core.log.event.EventPayload

class BlackoutShownEvent(isStatic: Boolean) : LogEvent("Blackout Shown") {
    init {
        val builder = EventPayload.Builder("Blackout Shown")

        builder.userInfo()
        builder.put(Logger2.getInstance().logContext.deviceInfo)
        builder.put(Logger2.getInstance().logContext.appInfo)
        builder.mediaInfo()
        builder.mediaStats()
        builder.contentInfo()
        // The flag goes straight into the payload's container as the text "true" or "false", not
        // through a builder method.
        builder.payload.mPayloadContainer.put("static_blackout", isStatic.toString())

        mPayload = builder.payload
    }
}
