/*
 * Builds the payload for a program-ended log event when the event is constructed, from buffering
 * data and the builder's section calls, then writes that payload to the logger at debug level.
 */
package com.symerex.client.connect.core.log.event.media

import app.core.logging.LogEvent
import app.core.logging.Logger2
import com.symerex.client.connect.core.log.event.EventConstants
import com.symerex.client.connect.core.log.event.EventPayload

class ProgramEndedEvent : LogEvent("Program Ended") {
    init {
        val builder = EventPayload.Builder("Program Ended")

        builder.put(Logger2.getInstance().bufferingInfo)
        builder.contentInfo()
        builder.mediaInfo()
        builder.mediaStats()
        builder.userInfo()

        mPayload = builder.payload
        // This must follow the mPayload assignment, because it logs mPayload's string form under
        // the "program_started_ended" tag.
        Logger2.getInstance().log(
            "program_started_ended",
            EventConstants.LogLevel.DEBUG,
            mPayload.toString()
        )
    }
}
