/*
 * Success handler for a program lookup. It casts the emitted value to AssetHolder, adds the
 * program's live metadata to the contextData map, starts a linear video tracking session for the
 * program, and then releases the logger's event queue.
 */
package app.analytics

import com.adobe.primetime.va.simple.MediaHeartbeat
import com.symerex.client.connect.adobeanalyticslogger.AdobeAnalyticsLogger
import com.symerex.client.connect.core.log.event.EventConstants
import app.core.logging.Logger2
import app.epg.guide.AssetHolder
import rx.functions.Action1
import java.util.HashMap

class ProgramTracker(@JvmField val analyticsLogger: AdobeAnalyticsLogger, @JvmField val contextData: HashMap<String, String>) : Action1<Any?> {

    override fun call(`object`: Any?) {
        val program = `object` as AssetHolder
        Logger2.getInstance().log("AdobeAnalyticsProxy", EventConstants.LogLevel.DEBUG, "program data fetched")

        // Runs before trackSessionStart, which is given the same contextData map.
        analyticsLogger.addLiveProgramMetadata(contextData, program)
        val programData = program.programData
        // The media object takes the program name as its name, channel_id as its id and the
        // duration, converted to Double, as its length.
        analyticsLogger.trackSessionStart(MediaHeartbeat.createMediaObject(programData.name, programData.channel_id, programData.duration.toDouble(), "linear", MediaHeartbeat.MediaType.Video), contextData)

        AdobeAnalyticsLogger.releaseEventQueue(analyticsLogger)
    }
}
